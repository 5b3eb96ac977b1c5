/*
 * Lets the user edit a list of recruit requests, with one DemandDetailView per request. The views
 * sit in a container whose last child is not a detail view, and the loops over children skip it.
 * Requests passed in are copied into data and shown, and if none arrive one blank view is added.
 * Type and delete taps come in as EventBus events; a type tap opens the classify screen, and its
 * result is written back to the view that was tapped. The confirm button gathers every view's
 * request and returns them as the result.
 */
package com.quavoria.module.release.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.NewClassifyActivity_;
import com.quavoria.module.release.demand.data.model.DemandClickEvent;
import com.quavoria.module.release.notice.data.model.RecruitRequest;
import com.fenlaro.library.activity.BaseActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.release_demand_detail_activity)
public class ReleaseDemandDetailActivity extends BaseActivity {
    @Extra("demand")
    ArrayList<RecruitRequest> demands;
    @Extra("position")
    int position;
    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.layout_demand_detail_container)
    LinearLayout layoutContainer;

    /**
     * Working copy of the passed-in requests; rebuilt from the views on confirm and returned as
     * the data extra.
     */
    private ArrayList<RecruitRequest> data = new ArrayList<>(); //该数据为内部存储用
    /**
     * Index of the view whose type tap opened the classify screen, read back in onActivityResult.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive DemandClickEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void initView() {
        textViewTitle.setText("招募需求");
        textViewRight.setText("确定");
        initToolbar(toolbar);
        if (demands != null) {
            data.addAll(demands);
        }
        // With no requests passed in, one empty view is shown so there is still something to edit.
        if (data.isEmpty()) {
            DemandDetailView detailView = new DemandDetailView(this, 0, position);
            layoutContainer.addView(detailView, 0);
        }
        for (int i = 0; i < data.size(); i++) {
            DemandDetailView detailView = new DemandDetailView(this, i);
            detailView.setData(data.get(i));
            layoutContainer.addView(detailView, i);
        }
    }

    @Click({R.id.textViewRight, R.id.textView_demand_detail_add})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_demand_detail_add:
                // Child count minus one is both the number of detail views and the slot just
                // before the trailing child. For example, two views plus that child gives 2, so
                // the new view goes third, ahead of it. At most 100 views can be added this way.
                int position = layoutContainer.getChildCount() - 1;
                if (position < 100) {
                    DemandDetailView detailView = new DemandDetailView(this, position, this.position);
                    layoutContainer.addView(detailView, position);
                }

                break;
            case R.id.textViewRight:
                // Rebuilt from scratch so deleted views leave no stale entries.
                data.clear();
                for (int i = 0; i < layoutContainer.getChildCount() - 1; i++) {
                    RecruitRequest request = ((DemandDetailView) layoutContainer.getChildAt(i)).getData();
                    // If any view returns no request, the list is emptied and the activity stays
                    // open without setting a result.
                    if (request == null) {
                        data.clear();
                        return;
                    }
                    data.add(((DemandDetailView) layoutContainer.getChildAt(i)).getData());
                }
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Subscribe
    public void onEvent(DemandClickEvent event) {
        switch (event.getClickId()) {
            case R.id.textView_demand_detail_type:
                index = event.getPosition();
                // Request code 123 is matched in onActivityResult, and index remembers which view
                // to update.
                startActivityForResult(new Intent(this, NewClassifyActivity_.class), 123);
                break;
            case R.id.textView_demand_detail_delete:
                // The event position is used as the child index. After the removal, the remaining
                // views are renumbered so their titles match their new places.
                layoutContainer.removeViewAt(event.getPosition());
                for (int i = 0; i < layoutContainer.getChildCount() - 1; i++) {
                    DemandDetailView detailView = (DemandDetailView) layoutContainer.getChildAt(i);
                    detailView.setTitle(i, position);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            String id = data.getStringExtra("classifyId");
            String name = data.getStringExtra("classifyName");
            // index was set by the last type tap, so the chosen classify id and name go to that
            // view.
            DemandDetailView detailView = (DemandDetailView) layoutContainer.getChildAt(index);
            detailView.setType(id, name);
        }
    }

}
