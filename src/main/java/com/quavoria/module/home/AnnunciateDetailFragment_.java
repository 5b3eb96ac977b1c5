/*
 * Subclass of AnnunciateDetailFragment that supplies the screen's layout, fills its widget fields
 * and routes the clicks of six views to the parent's click method. During onCreate it makes its
 * own OnViewChangedNotifier the current one, so init_ registers this fragment as a listener on it.
 * onViewCreated later fires that notifier, which calls onViewChanged to look up every field and
 * then call initViews. findViewById searches only contentView_, so lookups before onCreateView or
 * after onDestroyView return null. FragmentBuilder_ creates instances with an argument bundle.
 */
package com.quavoria.module.home;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quavoria.R;
import com.fenlaro.library.view.CircleImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnunciateDetailFragment_ extends AnnunciateDetailFragment implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; findViewById searches only inside it, and onDestroyView
     * clears it so the fragment holds no part of the old hierarchy.
     */
    private View contentView_;
    /**
     * Per-fragment notifier: it is the current notifier only while onCreate runs, so registration
     * lands here, and it is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one and keeps the previous one so it can be
        // put back at the end; init_ registers against whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs between the swap and the restore, so the listener lands on this fragment's notifier
        // rather than the one restored afterwards.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so registrations made after this fragment's onCreate do
        // not go to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, so onViewChanged's lookups must allow null; the click
        // bindings below check for it.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent's onCreateView takes priority; the fixed layout is inflated only
        // when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.home_new_annunciate_detail_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound widget once the view is destroyed, because the fragment
        // can outlive its view; the next onViewCreated binds them again.
        contentView_ = null;
        toolbar = null;
        appBarLayout = null;
        textViewTitle = null;
        imageViewRight = null;
        toolbarLayout = null;
        banner = null;
        recyclerView = null;
        imageViewAvatar = null;
        textViewName = null;
        textViewFollow = null;
        textViewAnnunciateTitle = null;
        textViewDuration = null;
        textViewAddress = null;
        textViewDeadline = null;
        textViewApply = null;
        textViewIntroduce = null;
        linearLayoutApply = null;
        textViewConsult = null;
        layoutToApply = null;
        textViewToApply = null;
    }

    /**
     * Called from onCreate while this fragment's notifier is current; savedInstanceState is not
     * used.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, once contentView_ exists, so the lookups in
        // onViewChanged can reach the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * builder().build() yields this subclass with the builder's argument bundle set.
     */
    public static AnnunciateDetailFragment_.FragmentBuilder_ builder() {
        return new AnnunciateDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through hasViews, which searches contentView_; an id missing from the
        // layout leaves its field null.
        toolbar = ((Toolbar) hasViews.findViewById( R.id.toolbar));
        appBarLayout = ((AppBarLayout) hasViews.findViewById( R.id.appBarLayout));
        textViewTitle = ((TextView) hasViews.findViewById( R.id.textViewTitle));
        imageViewRight = ((ImageView) hasViews.findViewById( R.id.imageViewRight));
        toolbarLayout = ((CollapsingToolbarLayout) hasViews.findViewById( R.id.toolbarLayout));
        banner = ((ConvenientBanner) hasViews.findViewById( R.id.banner_annunciate));
        recyclerView = ((RecyclerView) hasViews.findViewById( R.id.recyclerView_annunciate_detail));
        imageViewAvatar = ((CircleImageView) hasViews.findViewById( R.id.imageView_annunciate_detail_avatar));
        textViewName = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_name));
        textViewFollow = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_follow));
        textViewAnnunciateTitle = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_title));
        textViewDuration = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_duration));
        textViewAddress = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_address));
        textViewDeadline = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_deadline));
        textViewApply = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_apply));
        textViewIntroduce = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_introduce));
        linearLayoutApply = ((LinearLayout) hasViews.findViewById( R.id.layout_annunciate_detail_apply));
        textViewConsult = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_consult));
        layoutToApply = ((LinearLayout) hasViews.findViewById( R.id.layout_annunciate_detail_toApply));
        textViewToApply = ((TextView) hasViews.findViewById( R.id.textView_annunciate_detail_toApply));
        {
            // All six click bindings share one handler, the parent's click method, which must tell
            // the sources apart by the view it receives; a binding is skipped when its view is
            // absent.
            View view = hasViews.findViewById( R.id.textView_annunciate_detail_follow);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnnunciateDetailFragment_.this.click(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById( R.id.textView_annunciate_detail_consult);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnnunciateDetailFragment_.this.click(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById( R.id.textView_annunciate_detail_apply);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnnunciateDetailFragment_.this.click(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById( R.id.imageView_annunciate_detail_avatar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnnunciateDetailFragment_.this.click(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById( R.id.imageViewRight);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnnunciateDetailFragment_.this.click(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById( R.id.textView_annunciate_detail_toApply);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnnunciateDetailFragment_.this.click(view);
                    }
                }
                );
            }
        }
        // Runs last, so initViews sees every field and click listener already set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AnnunciateDetailFragment_.FragmentBuilder_, AnnunciateDetailFragment>
    {


        @Override
        public AnnunciateDetailFragment build() {
            // Creates the subclass rather than the parent, so the layout and binding above take
            // effect; args holds whatever the builder collected.
            AnnunciateDetailFragment_ fragment_ = new AnnunciateDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
