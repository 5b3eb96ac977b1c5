/*
 * Lets the user pick a category at three levels: a list of top-level categories, a grid of the
 * chosen one's children, and a dialog listing the children of a grid item. The data loads through
 * the presenter in two steps, the category version first and then the tree for that version. The
 * results come back through showVersion and showClassify. Depending on the isTalent extra, the
 * dialog's choice goes on to the talent release screen or back to the caller as the activity
 * result.
 */
package com.quavoria.module.release.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.data.model.ClassifyRequest;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.quavoria.module.release.classify.data.source.ClassifySource;
import com.quavoria.module.release.newTalent.NewReleaseTalentActivity_;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_classify_activity)
public class ClassifyActivity extends BaseActivity implements ClassifyContract.View{

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textViewTitle;

    @ViewById(R.id.listView_classify)
    ListView listView;

    @ViewById(R.id.gridView_classify)
    GridView gridView;

    /**
     * The generated subclass fills this from the intent extra of the same name. It stays false
     * when the caller leaves the extra out, which selects the return-a-result path.
     */
    @Extra
    boolean isTalent;

    ClassifyContract.Presenter mPresenter;

    ClassifyMainAdapter mainAdapter;

    ClassifySubAdapter subAdapter;

    ClassifyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the presenter hands it back through setPresenter. This has to happen here
        // because the generated subclass sets the layout and runs initView only after this method,
        // and initView already calls mPresenter.
        new ClassifyPresenter(new ClassifySource(),this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the version or category request still running, so it does not reach the
        // destroyed activity.
        mPresenter.unSubscribe();
    }

    @AfterViews
    void initView() {
        textViewTitle.setText("选择需求类型");
        initToolbar(toolbar);
        mainAdapter = new ClassifyMainAdapter(this);
        listView.setAdapter(mainAdapter);
        subAdapter = new ClassifySubAdapter(this);
        gridView.setAdapter(subAdapter);
        dialog = new ClassifyDialog(this, new ClassifyDialog.OnItemClickedListener() {
            @Override
            public void onItemClicked(int id, String name) {
                Intent intent = new Intent();
                intent.putExtra("classifyName", name);
                // The id goes out as a string, so 12 arrives as "12".
                intent.putExtra("classifyId", "" + id);
                // In the talent flow the choice goes straight to the release screen; otherwise it
                // becomes RESULT_OK data for whichever screen started this one, and the activity
                // finishes in both cases.
                if (isTalent) {
                    intent.setClass(ClassifyActivity.this, NewReleaseTalentActivity_.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped top-level row and fills the grid with its children.
                mainAdapter.selected(position);
                subAdapter.setData(mainAdapter.getSelected(position).getChild());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the dialog with the tapped item's children, titled with that item's name,
                // which the dialog later puts in front of its own selection.
                ClassifyResponse classify = subAdapter.getSelected(position);
                dialog.setData(classify.getChild(), classify.getName());
                dialog.show();
            }
        });
        // The loading state stays shown through both requests and ends in showClassify.
        showLoading();
        mPresenter.getClassifyVersion();
    }

    @Override
    public void showVersion(Response<String> response) {
        // Wraps the version string from the first call in the request for the category tree.
        mPresenter.getClassify(new ClassifyRequest(response.getResult()));
    }

    @Override
    public void showClassify(Response<List<ClassifyResponse>> response) {
        stopLoading();
        // A failed, null or empty result leaves both lists unchanged once loading stops. Otherwise
        // the grid starts with the first category's children, which matches the main adapter's
        // initial selection of row 0.
        if (response.isSuccess() && response.getResult() != null && !response.getResult().isEmpty()) {
            mainAdapter.setData(response.getResult());
            subAdapter.setData(response.getResult().get(0).getChild());
        }
    }

    @Override
    public void setPresenter(ClassifyContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
