/*
 * Subclass of ReleaseNoticeFragment that binds its form views and click handlers. During onCreate
 * it swaps in its own OnViewChangedNotifier so that registering itself as a listener lands on this
 * instance, then restores the previous notifier. onCreateView inflates the layout when the
 * superclass supplies none. onViewCreated fires the notifier, which calls onViewChanged to look up
 * views, attach listeners and finally run initViews. onDestroyView drops every view reference so
 * they are looked up again when the view is recreated.
 */
package com.quavoria.module.release.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.view.NoScrollGridView;
import com.fenlaro.library.view.NoScrollListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReleaseNoticeFragment_
    extends ReleaseNoticeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier here is what makes init_'s static registerOnViewChangedListener
        // attach this fragment to onViewChangedNotifier_. Restoring the previous notifier
        // afterwards lets any outer setup keep its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // There is no content view before onCreateView or after onDestroyView, so lookups return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout from the superclass wins if it returns one. Otherwise release_notice_fragment
        // is inflated with attachToRoot false, because the fragment manager attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.release_notice_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops the fragment from holding the destroyed view hierarchy;
        // onViewChanged assigns them again on the next onViewCreated.
        contentView_ = null;
        gridView = null;
        listView = null;
        editTextTitle = null;
        textViewStartTime = null;
        textViewEndTime = null;
        textViewDeadline = null;
        textViewCity = null;
        editTextAddress = null;
        editTextContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must come after super.onViewCreated and after contentView_ is set, because
        // onViewChanged finds views through findViewById, which reads contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((NoScrollGridView) hasViews.findViewById(R.id.gridView_notice_picture));
        listView = ((NoScrollListView) hasViews.findViewById(R.id.listView_notice_recruit));
        editTextTitle = ((EditText) hasViews.findViewById(R.id.editText_notice_title));
        textViewStartTime = ((TextView) hasViews.findViewById(R.id.textView_notice_startTime));
        textViewEndTime = ((TextView) hasViews.findViewById(R.id.textView_notice_endTime));
        textViewDeadline = ((TextView) hasViews.findViewById(R.id.textView_notice_deadline));
        textViewCity = ((TextView) hasViews.findViewById(R.id.textView_notice_city));
        editTextAddress = ((EditText) hasViews.findViewById(R.id.editText_notice_address));
        editTextContent = ((EditText) hasViews.findViewById(R.id.textView_notice_content));
        {
            View view = hasViews.findViewById(R.id.textView_notice_submit);
            // The submit button has no field, so it is looked up locally. Each click target is
            // null-checked, so a layout without one simply gets no listener.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ReleaseNoticeFragment_.this.click(view);
                    }

                }
                );
            }
        }
        if (textViewStartTime!= null) {
            textViewStartTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ReleaseNoticeFragment_.this.click(view);
                }

            }
            );
        }
        if (textViewEndTime!= null) {
            textViewEndTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ReleaseNoticeFragment_.this.click(view);
                }

            }
            );
        }
        if (textViewDeadline!= null) {
            textViewDeadline.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ReleaseNoticeFragment_.this.click(view);
                }

            }
            );
        }
        if (textViewCity!= null) {
            textViewCity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ReleaseNoticeFragment_.this.click(view);
                }

            }
            );
        }
        // initViews runs last, after every view field is bound and every listener is attached.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReleaseNoticeFragment>
    {


        @Override
        public ReleaseNoticeFragment build() {
            // The builder creates this subclass, not the base class, so view binding happens; the
            // arguments collected by the builder become the fragment's arguments.
            ReleaseNoticeFragment_ fragment_ = new ReleaseNoticeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
