/*
 * Shows the application list in a vertical RecyclerView with pull-to-refresh. The layout manager
 * and adapter are attached once the views are bound. A refresh only hides the spinner and loads
 * nothing new.
 */
package com.quavoria.module.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 查看报名情况界面fragment
 */

@EFragment(R.layout.me_annunciate_fragment)
public class AnnunciateApplyFragment extends BaseFragment {
  @ViewById(R.id.swipeRefresh_me_annunciate)
  SwipeRefreshLayout swipeRefreshLayout;
  @ViewById(R.id.recyclerView_me_annunciate)
  RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private AnnunciateApplyAdapter adapter;

  /**
   * Returns the subclass generated by AndroidAnnotations, which binds the views and runs
   * initViews; a plain instance of this class would leave them unset.
   */
  public static AnnunciateApplyFragment_ newInstance() {
    AnnunciateApplyFragment_ fragment = new AnnunciateApplyFragment_();
    return fragment;
  }

  @AfterViews
  void initViews() {
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
    swipeRefreshLayout.setEnabled(true);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Stops the spinner right away, because nothing is fetched and nothing else would ever end
        // the refresh.
        swipeRefreshLayout.setRefreshing(false);
      }

    });

    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    adapter = new AnnunciateApplyAdapter(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Returning null lets the generated subclass inflate the layout named in @EFragment itself.
    return null;
  }

}
