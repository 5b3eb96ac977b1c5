/*
 * Lists square entries in a RecyclerView, in a mode read from the host activity's "isSubject"
 * extra. initViews creates the presenter, which wires itself back through setPresenter, then
 * requests either subjects or label channels for AppSettings.userId. Results arrive in showSquare
 * or showSubject, which keep the last successful list and fill the adapter. Taps come back as
 * NewSquareEvent on the EventBus, registered in onCreate and unregistered in onDestroy, and are
 * resolved against that kept list.
 */
package com.quavoria.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.NewSquareEvent;
import com.quavoria.module.discover.data.model.NewSquareRequest;
import com.quavoria.module.discover.data.model.NewSquareResponse;
import com.quavoria.module.discover.data.source.DiscoverSource;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.label.LabelSetActivity_;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 广场: every label channel (a tap opens the label page), or with the host's "isSubject" extra
 * the featured subjects (a tap opens the subject's target).
 */
@EFragment(R.layout.discover_square_fragment)
public class NewSquareFragment extends BaseFragment implements NewSquareContract.View {
    @ViewById(R.id.recyclerView_square)
    RecyclerView recyclerView;
    @ViewById(R.id.textView_square_empty)
    TextView textViewEmpty;

    private NewSquareContract.Presenter mPresenter;
    private NewSquareAdapter adapter;
    private boolean isSubject;
    /**
     * Both lists start empty, so a failed first load shows the empty text. A list is replaced only
     * on success, so a failed reload keeps showing the earlier one.
     */
    private List<NewSquareResponse> squares = new ArrayList<>();
    private List<SubjectResponse> subjects = new ArrayList<>();

    public static NewSquareFragment_ newInstance() {
        return new NewSquareFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @AfterViews
    void initViews() {
        // The presenter's constructor calls setPresenter, so mPresenter is set before the requests
        // below use it; the fragment keeps the presenter only through that field.
        new NewSquarePresenter(new DiscoverSource(), new HomeSource(), this);
        // The mode comes from the host activity's intent, not from fragment arguments.
        isSubject = getActivity().getIntent().getBooleanExtra("isSubject", false);
        adapter = new NewSquareAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Both showSquare and showSubject call stopLoading, whether the request succeeded or
        // failed.
        showLoading();
        if (isSubject) {
            mPresenter.getSubject(new UserIdRequest(AppSettings.userId));
        } else {
            mPresenter.getSquare(new NewSquareRequest(AppSettings.userId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the presenter's subscriptions drops pending answers, so none of them reaches
        // this view after it is destroyed.
        mPresenter.unSubscribe();
    }

    @Subscribe
    public void onEvent(NewSquareEvent event) {
        // The event position indexes subjects or squares directly. This works because the adapter
        // rows are built in the same order as those lists.
        if (isSubject) {
            // the home tab, alive under this screen, opens a subject's target
            EventBus.getDefault().post(subjects.get(event.getPosition()));
        } else {
            // The label page gets the channel id as a String extra under "id".
            Intent intent = new Intent(getActivity(), LabelSetActivity_.class);
            intent.putExtra("id", squares.get(event.getPosition()).getId() + "");
            startActivity(intent);
        }
    }

    @Override
    public void showSquare(Response<List<NewSquareResponse>> response) {
        stopLoading();
        if (response.isSuccess() && response.getResult() != null) {
            squares = response.getResult();
        }
        adapter.setData(squares);
        textViewEmpty.setVisibility(squares.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSubject(Response<List<SubjectResponse>> response) {
        stopLoading();
        if (response.isSuccess() && response.getResult() != null) {
            subjects = response.getResult();
        }
        // shown with the channel rows: picture and name
        List<NewSquareResponse> rows = new ArrayList<>();
        // Each subject becomes a row with only its name and picture, so row i always matches
        // subjects.get(i), which onEvent relies on.
        for (SubjectResponse subject : subjects) {
            NewSquareResponse row = new NewSquareResponse();
            row.setName(subject.getName());
            row.setPicture(subject.getPicture());
            rows.add(row);
        }
        adapter.setData(rows);
        textViewEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(NewSquareContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
