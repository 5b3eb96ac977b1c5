/*
 * Full-screen preview of a notice's pictures, taken from the "Images" intent extra and opened at
 * the "currentItem" page. The user can page through them, delete the current picture, or select
 * it, which moves it to the front of the list. curIndex follows the visible page through the
 * pager's change listener, and getPaths turns each picture into a loadable URI string. The edited
 * list is posted on the default EventBus from onStop, so whoever opened the screen gets the result
 * after it closes.
 */
package com.quavoria.module.release.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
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

@EActivity(R.layout.release_image_preview_activity)
public class NoticeImagePreviewActivity extends BaseActivity {

    @ViewById
    ImagePreviewView imagePreview;
    @ViewById(R.id.textView_release_preview_title)
    TextView textViewTitle;
    private int curIndex;
    private List<AnnunciateDetailResponse.Picture> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the @AfterViews initViews, so paths and curIndex are set before
        // initViews reads paths.size() and uses curIndex as the start page.
        paths = (List<AnnunciateDetailResponse.Picture>) getIntent().getSerializableExtra("Images");
        curIndex = getIntent().getIntExtra("currentItem", 0);
    }

    @Click({R.id.textView_release_preview_delete, R.id.textView_release_preview_selected})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_release_preview_delete:
                paths.remove(curIndex);
                // After a removal the index steps back one so it stays in range. For example,
                // deleting index 2 of three pictures leaves two, with index 1 shown as "2/2".
                // Deleting at index 0 keeps index 0, which now shows the former second picture.
                if (curIndex > 0) {
                    Log.i("viewPager",curIndex + "");
                    curIndex--;
                }
                Log.i("viewPager",curIndex + "*******");
                if (paths.size() > 0) {
                    imagePreview.setDataNet(getPaths(paths), true, curIndex);
                    textViewTitle.setText((curIndex+1) + "/" + paths.size());
                } else finish();
                break;
            case R.id.textView_release_preview_selected:
                // move the chosen picture to the front of the list
                AnnunciateDetailResponse.Picture path = paths.get(curIndex);
                // For example, selecting index 2 of [a, b, c] gives [c, a, b] before the screen
                // closes.
                paths.remove(curIndex);
                paths.add(0, path);
                finish();
                break;
        }
    }

    private List<String> getPaths(List<AnnunciateDetailResponse.Picture> pictures) {
        List<String> paths = new ArrayList<>();
        for (AnnunciateDetailResponse.Picture picture : pictures) {
            if (picture.getId() != -1 && !TextUtils.isEmpty(picture.getUrl()))
                paths.add(AppSettings.constants.getImageUrlPrefix() + picture.getUrl() + "@.webp");
            else if (!TextUtils.isEmpty(picture.getPath()))
                paths.add("file:///" + picture.getPath());
        }
        return paths;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs every time the activity stops, including after finish(). Subscribers receive
        // the same list object, with any deletions or reordering already applied.
        EventBus.getDefault().post(paths);
    }

    @AfterViews
    void initViews() {
        textViewTitle.setText((curIndex+1) + "/" + paths.size());
        imagePreview.setDataNet(getPaths(paths), true, curIndex);
        this.imagePreview.setOnChangeListener(new ImagePreviewView.OnChangeListener() {
            @Override
            public void onChange(int curItem) {
                curIndex = curItem;
                textViewTitle.setText((curItem+1) + "/" + paths.size());
            }
        });
    }
}
