/*
 * Manages an editable list of talent entries for an invite form, shown through InviteTalentAdapter
 * in a non-scrolling list, plus an announcement panel that can be shown and hidden. The fragment
 * owns the talents list and passes that same list to the adapter after every change. While the
 * list is empty the adapter shows a single add row. Tapping it creates the first entry and reveals
 * the add-more text, which appends further entries. A long press on a row removes it, and the
 * add-more text hides again once the list is empty.
 */
package com.quavoria.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.home_invite_fragment)
public class InviteFragment extends BaseFragment {
    @ViewById(R.id.listView_invite_talent)
    NoScrollListView listView;
    private InviteTalentAdapter adapter;
    private List<String> talents = new ArrayList<>();
    /**
     * Counter for the names of entries added through the add-more text. It starts at 0 and only
     * grows, even after removals.
     */
    private int nameSuffix = 0;

    @ViewById(R.id.textView_invite_talent_add)
    TextView textViewAddTalent;
    @ViewById(R.id.layout_invite_show_annunciate)
    RelativeLayout layoutAnnunciate;

    /**
     * Returns the generated InviteFragment_ subclass, which holds the view injection and handler
     * wiring that AndroidAnnotations generates.
     */
    public static InviteFragment_ newInstance() {
        InviteFragment_ fragment = new InviteFragment_();
        return fragment;
    }

    @AfterViews
    void initViews() {
        adapter = new InviteTalentAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @ItemClick(R.id.listView_invite_talent)
    void onItemClick(int position) {
        // With an empty list the only row is the adapter's add row, so a tap here creates the
        // first entry; taps on real rows change nothing.
        if (talents.isEmpty()) {
            talents.add("title1");
            adapter.setData(talents);
            textViewAddTalent.setVisibility(View.VISIBLE);
        }
    }

    @ItemLongClick(R.id.listView_invite_talent)
    void onItemLongClick(int position) {
        if (!talents.isEmpty()) {
            // position indexes talents directly, because the adapter draws one row per entry
            // whenever the list is non-empty. The guard keeps a long press on the add row from
            // removing anything.
            talents.remove(position);
            adapter.setData(talents);
            if (talents.isEmpty()) {
                textViewAddTalent.setVisibility(View.GONE);
            }
        }
    }

    @Click({R.id.layout_invite_add_annunciate, R.id.textView_invite_talent_add})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_invite_add_annunciate:
                layoutAnnunciate.setVisibility(View.VISIBLE);
                break;
            case R.id.textView_invite_talent_add:
                // Post-increment names the first added entry "title0", then "title1". The second
                // can match the text of the entry made in onItemClick, and the adapter tells the
                // two apart by object identity.
                talents.add("title" + nameSuffix++);
                adapter.setData(talents);
                break;
        }
    }

    @LongClick(R.id.layout_invite_show_annunciate)
    void loneClick() {
        layoutAnnunciate.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }
}
