/*
 * Shows works in a vertical RecyclerView through NewTalentWorksAdapter and opens
 * NewTalentImagePreviewActivity_ when a picture row reports a tap. setData may come before or
 * after the views exist: mData keeps the works so initViews can hand them to the adapter, and
 * later calls push them straight through. The fragment is registered with EventBus from onCreate
 * to onDestroy to receive TalentPicturePreviewEvent.
 */
package com.quavoria.module.release.newTalent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.release.newTalent.data.model.TalentPicturePreviewEvent;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.release_talent_works_fragment)
public class NewTalentWorksFragment extends BaseFragment {

    @ViewById(R.id.recyclerView_talent_works)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private NewTalentWorksAdapter adapter;
    private List<WorksResponse> mData = new ArrayList<>();


    /**
     * Returns the generated NewTalentWorksFragment_ subclass.
     */
    public static NewTalentWorksFragment_ newInstance() {
        NewTalentWorksFragment_ instance = new NewTalentWorksFragment_();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @AfterViews
    void initViews() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new NewTalentWorksAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Passes on whatever setData stored before the views were ready.
        adapter.setData(mData);
    }

    @Subscribe
    public void onEvent(TalentPicturePreviewEvent event) {
        Intent intent = new Intent(getActivity(), NewTalentImagePreviewActivity_.class);
        // The event position indexes mData, which holds the same works as the adapter; the
        // sub-position sets which picture the preview opens on.
        intent.putExtra("Images", mData.get(event.getPosition()).getList());
        intent.putExtra("currentItem", event.getSubPosition());
        startActivity(intent);
    }

    /**
     * Before initViews the works are kept for it.
     */
    public void setData(List<WorksResponse> data) {
        mData.clear();
        mData.addAll(data);
        // Adapter is null until initViews has run.
        if (adapter != null) {
            adapter.setData(mData);
        }
    }
}
