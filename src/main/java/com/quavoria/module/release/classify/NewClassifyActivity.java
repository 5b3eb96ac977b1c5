/*
 * Shows a two-pane category picker and turns the chosen leaf into navigation or a result. Loading
 * takes two presenter calls: initView asks for a version, then showVersion requests the category
 * tree with it, and showClassify fills both panes. Tapping a left row swaps the right pane's data.
 * Tapping a tag posts a ClassifyEvent over EventBus, which onEvent turns into an Intent whose
 * target depends first on fromHome, then on isTalent.
 */
package com.quavoria.module.release.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.ClassifyTalentActivity_;
import com.quavoria.module.release.classify.data.model.ClassifyEvent;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.release_classify_new_activity) public class NewClassifyActivity extends BaseActivity
        implements ClassifyContract.View {

    @ViewById(R.id.listView_classify) ListView listView;
    @ViewById(R.id.recyclerView_classify) RecyclerView recyclerView;
    @Extra boolean isTalent;//是否是发布个人才艺的分类选择
    /**
     * When true the screen was opened from the home page: the title, the tag list and onEvent all
     * switch to browse mode, and this flag wins over isTalent.
     */
    @Extra boolean fromHome;

    @ViewById Toolbar toolbar;
    @ViewById TextView textViewTitle;
    NewClassifyMainAdapter mainAdapter;
    NewClassifySubAdapter subAdapter;
    LinearLayoutManager layoutManager;

    ClassifyContract.Presenter mPresenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing here keeps the new presenter; mPresenter is filled only through setPresenter,
        // which must have run before initView calls into it.
        new ClassifyPresenter(new ClassifySource(), this);
        // Registered for the activity's whole life so that ClassifyEvents posted by
        // NewClassifySubAdapter reach onEvent; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews void initView() {
        if(fromHome){
            textViewTitle.setText("全部分类");
        }else{
            if (isTalent) {
                textViewTitle.setText("发布才艺");
            } else {
                textViewTitle.setText("选择需求类型");
            }
        }

        initToolbar(toolbar);
        mainAdapter = new NewClassifyMainAdapter(this);
        listView.setAdapter(mainAdapter);

        layoutManager = new LinearLayoutManager(this);

        subAdapter = new NewClassifySubAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(subAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.selected(position);
                // The sub adapter receives fromHome with the data so it knows whether to add the
                // extra "全部" tag.
                subAdapter.setData(mainAdapter.getSelected(position).getChild(),fromHome);
            }
        });

        showLoading();
        mPresenter.getClassifyVersion();
    }

    @Subscribe public void onEvent(ClassifyEvent event) {
        Intent intent = new Intent();
        if(fromHome){
            // "全部" is the tag NewClassifySubAdapter prepends in home mode, and it carries the
            // second-level id; e.g. group "Music" with id 12 gives isSecond "1", classifyName
            // "Music" and classifyId "12".
            if ("全部".equals(event.getThirdName())) {
                intent.putExtra("isSecond", "1");//当点击了二级分类下面的"全部"按钮
                intent.putExtra("classifyName", event.getSecondName());//二级分类名
            } else {
                intent.putExtra("classifyName", event.getThirdName());//三级分类名
            }
        }else{
            // Outside home mode the name joins both levels, e.g. "Music-Guitar".
            intent.putExtra("classifyName", event.getSecondName() + "-" + event.getThirdName());
        }

        intent.putExtra("classifyId", "" + event.getThirdId());
        if (fromHome) {
            intent.setClass(NewClassifyActivity.this, ClassifyTalentActivity_.class);
            startActivity(intent);
        } else if (isTalent) {
            intent.setClass(NewClassifyActivity.this, NewReleaseTalentActivity_.class);
            startActivity(intent);
        } else {
            // In picker mode the Intent goes back to the caller; finish below then closes the
            // screen in every branch.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override public void showVersion(Response<String> response) {
        // This is the second loading step: the version string from the first call becomes the
        // request for the category tree.
        mPresenter.getClassify(new ClassifyRequest(response.getResult()));
    }

    @Override public void showClassify(Response<List<ClassifyResponse>> response) {
        stopLoading();
        // Loading stops on any reply, but the panes change only for a successful, non-empty
        // result. The right pane shows group 0 because the main adapter's selection index starts
        // at 0.
        if (response.isSuccess() && response.getResult() != null && !response.getResult().isEmpty()) {
            mainAdapter.setData(response.getResult());
            subAdapter.setData(response.getResult().get(0).getChild(),fromHome);
        }
    }

    @Override public void setPresenter(ClassifyContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
