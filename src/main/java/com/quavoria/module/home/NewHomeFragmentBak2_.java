/*
 * Inflates the layout when the base class returns no view, binds each @ViewById field and click
 * target, then calls initView. onCreate registers this object with its own notifier, and
 * onViewCreated fires it, so binding runs only once the view exists. onDestroyView clears the view
 * fields again. The nested builder makes instances carrying the given arguments.
 */
package com.quavoria.module.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quavoria.R;
import com.fenlaro.library.view.CustomNestedScrollView;
import com.fenlaro.library.view.CustomSwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewHomeFragmentBak2_ extends NewHomeFragmentBak2
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, then puts the earlier
        // notifier back so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed, so binding done at
        // those times would leave fields null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base onCreateView returns null, so the layout is inflated here with attachToRoot
        // false and the container handles attaching.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_new_fragment_bak2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields frees the old views; the null checks in scroll2Top and the show*
        // methods depend on this.
        viewPager = null;
        tabs = null;
        banner = null;
        recyclerView = null;
        recyclerViewTalent = null;
        swipeRefreshLayout = null;
        statusView = null;
        scrollView = null;
        relativeLayoutGradient = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this object, which binds the fields and runs initView once per
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        tabs = ((TabLayout) hasViews.findViewById(R.id.tabs));
        banner = ((ConvenientBanner) hasViews.findViewById(R.id.banner_home_new));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView_home_new));
        recyclerViewTalent = ((RecyclerView) hasViews.findViewById(R.id.recyclerView_home_talent));
        swipeRefreshLayout = ((CustomSwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefresh_home_new));
        statusView = ((View) hasViews.findViewById(R.id.view_status_home));
        scrollView = ((CustomNestedScrollView) hasViews.findViewById(R.id.scrollView_home));
        relativeLayoutGradient = ((RelativeLayout) hasViews.findViewById(R.id.layout_home_banner_gradient));
        View view_imageView_home_search = hasViews.findViewById(R.id.imageView_home_search);
        View view_imageView_home_talent_more = hasViews.findViewById(R.id.imageView_home_talent_more);
        View view_imageView_home_label_more = hasViews.findViewById(R.id.imageView_home_label_more);
        // A click target missing from the layout is skipped without error; the ones present all
        // route to the base click method.
        if (view_imageView_home_search!= null) {
            view_imageView_home_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewHomeFragmentBak2_.this.click(view);
                }
            }
            );
        }
        if (view_imageView_home_talent_more!= null) {
            view_imageView_home_talent_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewHomeFragmentBak2_.this.click(view);
                }
            }
            );
        }
        if (view_imageView_home_label_more!= null) {
            view_imageView_home_label_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewHomeFragmentBak2_.this.click(view);
                }
            }
            );
        }
        // Runs last, so every field that initView touches is already bound.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewHomeFragmentBak2> {


        @Override
        public NewHomeFragmentBak2 build() {
            // Builds this subclass, not the base class, so the base receives its layout and
            // bindings; args is whatever the caller put into the builder.
            NewHomeFragmentBak2_ fragment_ = new NewHomeFragmentBak2_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
