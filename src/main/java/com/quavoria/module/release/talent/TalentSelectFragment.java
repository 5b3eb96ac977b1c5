/*
 * Shows talent tags grouped under their parent tags and acts on the user's choice. setPresenter
 * must be called before views are injected, because initViews calls getTalents. The presenter
 * answers through showTalents, which builds TalentGroup objects for TalentSelectAdapter. A tag
 * chosen in the adapter arrives through EventBus in onEvent, which either returns it to the caller
 * or opens NewReleaseTalentActivity_, depending on the "forResult" argument.
 */
package com.quavoria.module.release.talent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.release.newTalent.NewReleaseTalentActivity_;
import com.quavoria.module.release.talent.data.model.TalentGroup;
import com.quavoria.module.release.talent.data.model.TalentTagResponse;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.release_talent_select_fragment)
public class TalentSelectFragment extends BaseFragment implements TalentSelectContract.View{
    @ViewById(R.id.recyclerView_talent_select) RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TalentSelectAdapter adapter;

    private TalentSelectContract.Presenter mPresenter;

    private List<TalentGroup> groups = new ArrayList<>();

    /**
     * The flag is stored in the arguments because onEvent reads it from there when a tag is
     * chosen.
     */
    public static TalentSelectFragment_ newInstance(boolean forResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("forResult",forResult);
        TalentSelectFragment_ fragment = new TalentSelectFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    void initViews(){
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        adapter = new TalentSelectAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mPresenter.getTalents();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView limits tag events to the time the
        // view exists. Returning null leaves the layout to @EFragment.
        EventBus.getDefault().register(this);
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showTalents(List<TalentTagResponse.TalentTag> talents) {
        // A tag with pid 0 starts a group. Any other tag is added to each group already built
        // whose id equals its pid, so a child listed before its parent is dropped. For example,
        // [{id 1, pid 0}, {id 5, pid 1}, {id 6, pid 9}] yields group 1 holding tag 5, and tag 6 is
        // skipped.
        groups.clear();
        for (TalentTagResponse.TalentTag talentTag: talents) {
            if(talentTag.getPid()==0){
                groups.add(new TalentGroup(talentTag.getId(),talentTag.getName()));
            }else {
                for (TalentGroup talentGroup: groups) {
                    if(talentTag.getPid()==talentGroup.getId()){
                        talentGroup.getTags().add(talentTag);
                    }
                }
            }
        }

        // The adapter keeps this same list object, so the clear above also empties the adapter's
        // data before this call refreshes it.
        adapter.setData(groups);
    }


    @Override
    public void setPresenter(TalentSelectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Subscribe
    public void onEvent(TalentTagResponse.TalentTag talentTag){
        Bundle bundle = new Bundle();
        // Both values are passed as strings built by concatenation, under the keys "classifyId"
        // and "classifyName".
        bundle.putString("classifyId",""+talentTag.getId());
        bundle.putString("classifyName",""+talentTag.getName());
        Intent intent = new Intent(getActivity(),NewReleaseTalentActivity_.class);
        intent.putExtras(bundle);
        // With forResult the choice is returned to the caller as the result intent's extras.
        // Otherwise NewReleaseTalentActivity_ is started. Either way this screen closes.
        if(getArguments().getBoolean("forResult")){
            getActivity().setResult(Activity.RESULT_OK,intent);
        }else{
            startActivity(intent);
        }
        getActivity().finish();
    }
}
