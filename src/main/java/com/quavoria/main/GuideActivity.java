/*
 * Runs a full-screen pager over three guide pictures and shows the start text only on the last
 * page. Tapping that text opens the main screen and closes this one. The pager adapter builds one
 * ImageView per page when the pager asks for it and removes it when the page is dropped. A
 * page-change listener shows or hides the start text. onCreate hides the status bar before the
 * views are injected and initViews runs.
 */
package com.quavoria.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ScreenUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shown once, on the first launch. The start text on the last page opens MainActivity_.
 */
@EActivity(R.layout.guide_activity)
public class GuideActivity extends BaseActivity {

  /**
   * The array length sets both the page count and the last-page check, so adding a picture here
   * lengthens the guide without any other change.
   */
  private final int[] pictures = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};

  @ViewById(R.id.viewPager_guide)
  ViewPager viewPager;
  @ViewById(R.id.textView_guide_start)
  TextView textViewStart;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtils.noStatusBar(this);
  }

  @AfterViews
  void initViews() {
    viewPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return pictures.length;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough to match a page to its view.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(GuideActivity.this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(pictures[position]);
        container.addView(imageView);
        return imageView;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // With three pictures only position 2 shows the text. ViewPager does not call
        // onPageSelected for the page shown at start, so the text's first visibility comes from
        // the layout.
        textViewStart.setVisibility(position == pictures.length - 1 ? View.VISIBLE : View.GONE);
      }
    });
  }

  @Click(R.id.textView_guide_start)
  void start() {
    startActivity(new Intent(this, MainActivity_.class));
    // Finishing removes the guide from the back stack, so Back on the main screen does not return
    // here.
    finish();
  }
}
