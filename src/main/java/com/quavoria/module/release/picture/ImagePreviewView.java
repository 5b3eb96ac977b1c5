/*
 * A ViewPager that shows one picture per page and loads each picture with Glide when its page is
 * created. setDataNet swaps in the list and builds a fresh adapter, then jumps to the requested
 * page. setOnChangeListener reports each newly selected page index.
 */
package com.quavoria.module.release.picture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures (URLs or local paths), one a page.
 */
public class ImagePreviewView extends ViewPager {

    public interface OnChangeListener {
        void onChange(int curItem);
    }

    private List<String> paths = new ArrayList<>();
    private boolean fit;

    public ImagePreviewView(Context context) {
        super(context);
    }

    public ImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param fit     true shows each whole picture, false fills the page with it
     * @param current the page shown first
     */
    public void setDataNet(List<String> urls, boolean fit, int current) {
        // The list is held by reference, and getCount reads its size each time, so it should not
        // be changed while it is shown.
        paths = urls;
        this.fit = fit;
        // A new adapter is built on every call, so the pages are rebuilt for the new list.
        setAdapter(new PreviewAdapter());
        setCurrentItem(current);
    }

    public void setOnChangeListener(final OnChangeListener listener) {
        // Each call adds one more page listener; earlier ones stay registered.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onChange(position);
            }
        });
    }

    class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            // FIT_CENTER keeps the whole picture visible, and CENTER_CROP fills the page and cuts
            // the edges.
            imageView.setScaleType(fit ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(paths.get(position)).into(imageView);
            container.addView(imageView, new LayoutParams());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the page's view when the pager drops it, so only the pages the pager
            // keeps stay attached.
            container.removeView((View) object);
        }
    }
}
