/*
 * Collects a trend's text, pictures and labels, then publishes it. The pictures start with those
 * handed over from the picker and live in a list that the grid adapter shares. The picker and
 * label screens are opened for results that replace the pictures or the labels. Publishing uploads
 * every picture through UploadChain, passes the returned ids to the presenter, and handles the
 * server's answer in showResult.
 */
package com.quavoria.module.release.picture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.quavoria.R;
import com.quavoria.module.label.LabelSelectActivity_;
import com.quavoria.module.label.data.model.LabelsResponse;
import com.quavoria.module.release.picture.data.model.TrendsReleaseEvent;
import com.quavoria.module.release.picture.data.model.UpLoadRequest;
import com.quavoria.module.release.picture.data.source.ReleasePictureSource;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 发布图片动态: text, up to 9 pictures and labels; the pictures go up through OssService, then
 * dynamic/create, and TrendsReleaseEvent tells the app.
 */
@EActivity(R.layout.release_picture_activity)
public class ReleasePictureActivity extends BaseActivity implements ReleasePictureContract.View,
        View.OnClickListener {
    /**
     * These request codes tell a picker result from a label result in onActivityResult. MAX caps
     * both the grid and the picker at 9 pictures.
     */
    private static final int PICTURE = 0x3a1;
    private static final int LABEL = 0x3a2;
    private static final int MAX = 9;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;
    @ViewById(R.id.editText_release_picture_text)
    EditText editTextText;
    @ViewById(R.id.recyclerView_release_picture)
    RecyclerView recyclerView;
    @ViewById(R.id.textView_release_picture_label)
    TextView textViewLabel;

    private ReleasePictureContract.Presenter mPresenter;
    private ReleasePictureAdapter adapter;
    /**
     * The adapter stores this same list in setData, so it is only changed in place, each time
     * followed by notifyDataSetChanged.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private ArrayList<LabelsResponse> labels = new ArrayList<>();
    private LabelsResponse extraLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, so mPresenter is set before any view or
        // click exists.
        new ReleasePicturePresenter(new ReleasePictureSource(), this);
        pictures.addAll(BGAPhotoPickerActivity.getSelectedImages(getIntent()));
        // a trend posted from a label page carries that label
        extraLabel = (LabelsResponse) getIntent().getSerializableExtra("label");
        if (extraLabel != null) {
            labels.add(extraLabel);
        }
    }

    @AfterViews
    void initViews() {
        textViewTitle.setText("编辑动态");
        textViewRight.setText("发布");
        initToolbar(toolbar);
        adapter = new ReleasePictureAdapter(this, MAX, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setData(pictures);
        showLabels();
    }

    /**
     * A picture opens the preview, its mark removes it, the add cell opens the picker.
     */
    @Override
    public void onClick(View view) {
        // The adapter tags each cell's picture and delete mark with its position under this id.
        int position = (int) view.getTag(R.id.imageView_release_picture_item);
        if (view.getId() == R.id.imageView_release_picture_delete) {
            // The picture is removed by index; the adapter sees the change at once because it
            // shares the list.
            pictures.remove(position);
            adapter.notifyDataSetChanged();
        } else if (position == pictures.size()) {
            // The current pictures are passed so that the picker opens with them already selected;
            // its result comes back under PICTURE.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, AppSettings.CACHE_DIRECTORY,
                    MAX, true, pictures, 10, 10), PICTURE);
        } else {
            Intent intent = new Intent(this, ImagePreviewActivity_.class);
            intent.putStringArrayListExtra("Images", pictures);
            intent.putExtra("currentItem", position);
            startActivity(intent);
        }
    }

    @Click({R.id.textViewRight, R.id.textView_release_picture_label})
    void click(View view) {
        if (view.getId() == R.id.textView_release_picture_label) {
            Intent intent = new Intent(this, LabelSelectActivity_.class);
            // The screen gets the label the trend came with and the current selection, and its
            // result replaces labels.
            intent.putExtra("extraLabel", extraLabel);
            intent.putExtra("selected", labels);
            startActivityForResult(intent, LABEL);
        } else if (pictures.isEmpty()) {
            WgUtils.showToast("请至少选择一张图片");
        } else {
            // The loading state lasts until either onFailed or showResult stops it.
            showLoading();
            UploadChain chain = new UploadChain(new UploadChain.Callback() {
                @Override
                public void onUploaded(List<String> ids) {
                    // This runs on the main thread because UploadChain posts its callbacks there,
                    // so reading the text field is allowed. For ids ["a","b"] the cover is "a" and
                    // the picture list is "a,b"; the label ids are null when no label is chosen.
                    mPresenter.upLoad(new UpLoadRequest(AppSettings.userId, editTextText.getText().toString().trim(),
                            ids.get(0), null, labelIds(labels), "1", TextUtils.join(",", ids)));
                }

                @Override
                public void onFailed() {
                    stopLoading();
                    WgUtils.showToast("网络异常, 请稍后重试");
                }
            });
            // The pictures are added in grid order, and UploadChain returns their ids in that same
            // order.
            for (String path : pictures) {
                chain.addPicture(path);
            }
            chain.start();
        }
    }

    /**
     * "3,7" from the labels, null for none.
     */
    public static String labelIds(List<LabelsResponse> labels) {
        List<String> ids = new ArrayList<>();
        for (LabelsResponse label : labels) {
            ids.add(label.getId() + "");
        }
        // No labels give null rather than an empty string.
        return ids.isEmpty() ? null : TextUtils.join(",", ids);
    }

    /**
     * "#a# #b#" from the labels.
     */
    public static String labelText(List<LabelsResponse> labels) {
        StringBuilder text = new StringBuilder();
        for (LabelsResponse label : labels) {
            text.append("#").append(label.getName()).append("# ");
        }
        // The trim drops the trailing space: names a and b build "#a# #b# ", which becomes "#a#
        // #b#"; no labels give "".
        return text.toString().trim();
    }

    private void showLabels() {
        textViewLabel.setText(labelText(labels));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing intent leaves both the pictures and the labels
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICTURE) {
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this exact list.
            pictures.clear();
            pictures.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
            adapter.notifyDataSetChanged();
        } else if (requestCode == LABEL) {
            // Swapping the reference is enough here: only showLabels and publishing read labels.
            labels = (ArrayList<LabelsResponse>) data.getSerializableExtra("selected");
            showLabels();
        }
    }

    @Override
    public void showResult(Response<String> response) {
        stopLoading();
        // On failure the screen stays open with its pictures, so the user can publish again;
        // loading stops in both cases.
        if (response.isSuccess()) {
            WgUtils.showToast("发布成功");
            EventBus.getDefault().post(new TrendsReleaseEvent());
            finish();
        } else {
            WgUtils.showToast("发送失败, 请稍后重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions keeps a late answer from reaching a destroyed
        // activity.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(ReleasePictureContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
