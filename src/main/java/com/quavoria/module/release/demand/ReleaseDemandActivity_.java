/*
 * Extends ReleaseDemandActivity and does its setup wiring. It copies the optional "id" intent
 * extra into the parent's id field, binds the parent's view fields once a content view is set, and
 * makes listed views forward clicks to the parent's click method before calling initView. Callers
 * launch it through the static intent builders. In onCreate, extras are injected and the listener
 * registered before super.onCreate, and the layout is set only after the previous notifier is
 * restored.
 */
package com.quavoria.module.release.demand;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.view.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReleaseDemandActivity_ extends ReleaseDemandActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the id in the launching intent; id(String) writes it and injectExtras_ reads it.
     */
    public final static String ID_EXTRA = "id";
    /**
     * Notifier owned by this instance; each setContentView fires it, so onViewChanged binds views
     * only once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ lands on it; the
        // previous notifier is kept so it can be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs with id already read from the extras, but before this class
        // has bound any views.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations do not attach to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which runs onViewChanged and then the parent's
        // initView.
        setContentView(R.layout.release_demand_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is attached; a second setContentView call binds
        // again and runs initView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Launch entry points; pick the overload for the caller so startForResult delivers results to
     * that fragment or activity.
     */
    public static ReleaseDemandActivity_.IntentBuilder_ intent(Context context) {
        return new ReleaseDemandActivity_.IntentBuilder_(context);
    }

    public static ReleaseDemandActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ReleaseDemandActivity_.IntentBuilder_(fragment);
    }

    public static ReleaseDemandActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ReleaseDemandActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; fields are assigned anyway, while
        // listeners below attach only to views that were found.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        textViewTitle = ((TextView) hasViews.findViewById(R.id.textViewTitle));
        textViewRight = ((TextView) hasViews.findViewById(R.id.textViewRight));
        imageViewCover = ((ImageView) hasViews.findViewById(R.id.imageView_demand));
        editTextTitle = ((EditText) hasViews.findViewById(R.id.editText_demand_title));
        textViewTitleWords = ((TextView) hasViews.findViewById(R.id.textView_demand_title));
        layoutDetail = ((LinearLayout) hasViews.findViewById(R.id.layout_demand_detail));
        listViewDetail = ((NoScrollListView) hasViews.findViewById(R.id.listView_demand_detail));
        textViewStart = ((TextView) hasViews.findViewById(R.id.textView_demand_start));
        textViewEnd = ((TextView) hasViews.findViewById(R.id.textView_demand_end));
        textViewDeadline = ((TextView) hasViews.findViewById(R.id.textView_demand_deadline));
        editTextContent = ((EditText) hasViews.findViewById(R.id.editText_demand_content));
        textViewContent = ((TextView) hasViews.findViewById(R.id.textView_demand_content));
        radioGroupType = ((RadioGroup) hasViews.findViewById(R.id.radioGroup_demand_type));
        radioGroupCity = ((RadioGroup) hasViews.findViewById(R.id.radioGroup_demand_city));
        textViewCity = ((TextView) hasViews.findViewById(R.id.textView_demand_city));
        // These views are kept only as locals, needed just to attach click listeners.
        View view_layout_demand_picture = hasViews.findViewById(R.id.layout_demand_picture);
        View view_textView_demand_add = hasViews.findViewById(R.id.textView_demand_add);
        View view_textView_demand_edit = hasViews.findViewById(R.id.textView_demand_edit);
        View view_layout_demand_start = hasViews.findViewById(R.id.layout_demand_start);
        View view_layout_demand_end = hasViews.findViewById(R.id.layout_demand_end);
        View view_layout_demand_deadline = hasViews.findViewById(R.id.layout_demand_deadline);
        View view_radioButton_demand_city = hasViews.findViewById(R.id.radioButton_demand_city);
        // Every listener forwards to the same parent click method, which must branch on the
        // clicked view.
        if (textViewRight!= null) {
            textViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        if (view_layout_demand_picture!= null) {
            view_layout_demand_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        if (view_textView_demand_add!= null) {
            view_textView_demand_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        if (view_textView_demand_edit!= null) {
            view_textView_demand_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        if (view_layout_demand_start!= null) {
            view_layout_demand_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        if (view_layout_demand_end!= null) {
            view_layout_demand_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        if (view_layout_demand_deadline!= null) {
            view_layout_demand_deadline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        // textViewCity is both a bound field and a click source, next to the city radio button
        // below.
        if (textViewCity!= null) {
            textViewCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        if (view_radioButton_demand_city!= null) {
            view_radioButton_demand_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseDemandActivity_.this.click(view);
                }
            });
        }
        // Runs last so the parent's setup sees every field and listener in place.
        initView();
    }

    private void injectExtras_() {
        // No extras, or no id key, leaves id as it was instead of clearing it.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ID_EXTRA)) {
                id = ((String) extras_.getString(ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the intent and starts this activity, remembering a fragment when one is the caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReleaseDemandActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReleaseDemandActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, so the fragment should be attached
         * when this is built.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReleaseDemandActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ReleaseDemandActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support-fragment branch passes no options; lastOptions is used only by the
                // other branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Chained setter; the value is read back by injectExtras_ when the activity starts.
         */
        public ReleaseDemandActivity_.IntentBuilder_ id(String id) {
            return ((ReleaseDemandActivity_.IntentBuilder_) super.extra(ID_EXTRA, id));
        }

    }

}
