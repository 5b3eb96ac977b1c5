/*
 * Shows a swipeable full-screen preview of talent pictures and keeps a "current/total" title in
 * step with the visible page. The picture list and starting index are read from the intent in
 * onCreate, before the views are bound. initViews then gives the preview view the full image URLs.
 * Each time the screen stops, the same list object is posted on the default EventBus.
 */
package com.quavoria.module.release.newTalent;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.release.picture.ImagePreviewView;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.release_talent_image_preview_activity)
public class NewTalentImagePreviewActivity extends BaseActivity {

    @ViewById(R.id.textView_release_preview_title)
    TextView textViewTitle;
    @ViewById
    ImagePreviewView imagePreview;

    private List<WorksResponse.Picture> paths;
    private int curIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast: the "Images" extra must hold a serializable list of
        // WorksResponse.Picture, and it must be present because initViews calls size on it.
        paths = (List<WorksResponse.Picture>) getIntent().getSerializableExtra("Images");
        curIndex = getIntent().getIntExtra("currentItem", 0);
    }

    /**
     * Each full URL is the configured prefix, then the stored url, then "@.webp". Pictures with an
     * empty url are skipped.
     */
    private List<String> getPaths(List<WorksResponse.Picture> list) {
        List<String> paths = new ArrayList<>();
        for (WorksResponse.Picture picture : list) {
            if (!TextUtils.isEmpty(picture.getUrl())) {
                paths.add(AppSettings.constants.getImageUrlPrefix() + picture.getUrl() + "@.webp");
            }
        }
        return paths;
    }

    @Click(R.id.textView_release_preview_back)
    public void click() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The post happens on every onStop, whether the user finished the screen or only left it.
        EventBus.getDefault().post(paths);
    }

    @AfterViews
    void initViews() {
        // curIndex is zero-based, so index 0 of 5 pictures shows "1/5".
        textViewTitle.setText((curIndex + 1) + "/" + paths.size());
        imagePreview.setDataNet(getPaths(paths), true, curIndex);
        imagePreview.setOnChangeListener(new ImagePreviewView.OnChangeListener() {
            @Override
            public void onChange(int curItem) {
                // Keeps the index current so the title stays correct on later swipes.
                curIndex = curItem;
                textViewTitle.setText((curIndex + 1) + "/" + paths.size());
            }
        });
    }
}
