/*
 * Lets the user pick labels from a tag cloud and returns the choice to the calling screen.
 * onCreate creates the presenter, which registers itself through setPresenter; after the views are
 * bound, the activity reads the preselected labels and an optional extra label from the intent and
 * asks the presenter to load the list. showLabels builds the tags, puts the extra label first if
 * the list lacks it, and marks the preselected ones. The confirm button turns the checked
 * positions back into labels and finishes with them in the "selected" extra.
 */
package com.quavoria.module.label;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.label.data.model.LabelsResponse;
import com.quavoria.module.label.data.source.LabelSource;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.label_select_activity)
public class LabelSelectActivity extends BaseActivity implements LabelSelectContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.tags_label)
    TagFlowLayout tagLayout;
    private LabelSelectContract.Presenter mPresenter;
    /**
     * Holds the list the tag layout shows; tag positions index into it, so save depends on it
     * matching the adapter.
     */
    private List<LabelsResponse> labels = new ArrayList<>();
    private ArrayList<LabelsResponse> selecteds = new ArrayList<>();

    private TagAdapter adapter;
    private LabelsResponse extraLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LabelSelectPresenter(new LabelSource(), this);
    }

    @AfterViews
    void initView() {
        initToolbar(toolbar);
        textViewTitle.setText("选择分类");
        textViewRight.setText("确定");
        // Both extras are read before getLabels so showLabels can use them when the response
        // arrives.
        extraLabel =(LabelsResponse) getIntent().getSerializableExtra("extraLabel");
        selecteds=(ArrayList<LabelsResponse>) getIntent().getSerializableExtra("selected");
        mPresenter.getLabels();
    }

    @Click(R.id.textView_right)
    void save() {
        // Reuses the list passed in, emptying it so only the positions checked now are returned.
        selecteds.clear();
        for (Integer position : tagLayout.getSelectedList()) {
            selecteds.add(labels.get(position));
        }
        Intent data = new Intent();
        data.putExtra("selected", selecteds);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showLabels(Response<List<LabelsResponse>> response) {
        // A failed or empty response leaves the tag layout untouched.
        if (response.isSuccess() && response.getResult() != null && !response.getResult().isEmpty()) {
            labels = response.getResult();
            // contains relies on LabelsResponse equality; when the extra label is prepended every
            // loaded label moves up one position, e.g. the first loaded label goes from index 0 to
            // 1.
            if (extraLabel != null && !labels.contains(extraLabel)) {
                labels.add(0, extraLabel);
            }
            adapter = new TagAdapter<LabelsResponse>(labels) {
                @Override
                public View getView(FlowLayout parent, int position, LabelsResponse tag) {
                    TextView tv = (TextView) LayoutInflater.from(LabelSelectActivity.this).inflate(
                            R.layout.label_item, parent, false);
                    tv.setText("#" + tag.getName() + "#");
                    return tv;
                }
            };
            tagLayout.setAdapter(adapter);
            // Preselection is by position: the index of each label found in selecteds is marked
            // checked.
            Set<Integer> set = new HashSet<>();
            for (int i = 0; i < labels.size(); i++) {
                if (selecteds.contains(labels.get(i))) {
                    set.add(i);
                }
            }
            adapter.setSelectedList(set);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending requests so a late response is not delivered to this destroyed activity.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(LabelSelectContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
