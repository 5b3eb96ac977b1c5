/*
 * Shows a web page in a bottom sheet dialog that fills the screen below the status bar and first
 * opens at three quarters of the screen height. The two public constructors build the view in
 * initView, which has to run before setContent or setBottomSheetCallback because it creates the
 * WebView and looks up the sheet behavior. setContent then loads a URL and keeps later link clicks
 * inside the same WebView. Any dismissal, by the close icon or otherwise, resets the sheet to
 * collapsed so the next show starts at its peek height.
 */
package com.quavoria.module.label;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetBehavior.BottomSheetCallback;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoria.R;
import com.quavoria.setting.AppSettings;
import com.fenlaro.library.util.ScreenUtils;

/**
 * 标签描述弹出太对话框 <p>
 */
public class LabelDescribeDialog extends BottomSheetDialog {

    private Context mContext;
    private WebView webViewContent;
    /**
     * Behavior of the sheet container, looked up in initView after setContentView; it stays null
     * if initView never ran, which setBottomSheetCallback checks for.
     */
    private BottomSheetBehavior behavior;
    private ImageView imageViewClose;
    private NestedScrollView scrollView;

    public LabelDescribeDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LabelDescribeDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    protected LabelDescribeDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void setContent(String url){
        webViewContent.loadUrl(url);
        webViewContent.getSettings().setJavaScriptEnabled(true);
        // With this client a clicked link is loaded by this WebView itself, and returning true
        // tells the WebView the URL has already been handled.
        webViewContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen height less the status bar, e.g. 1920 - 72 = 1848 pixels; if that comes to 0 the
        // window falls back to MATCH_PARENT.
        int height = ScreenUtils.getHeight(mContext) - ScreenUtils.getStatusBarHeight(getContext());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
    }
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.label_bottom_sheet_dialog, null);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView_label_dialog);
        webViewContent = (WebView) view.findViewById(R.id.webView_label_bottomSheet_content);
        imageViewClose = (ImageView) view.findViewById(R.id.imageView_label_dialog_close);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The scroll view gets the same height as the window so the page area spans the usable
        // screen, with its width taken from AppSettings.width.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(AppSettings.width,
                ScreenUtils.getHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext)));
        setContentView(view);
        // The parent exists only after setContentView, since BottomSheetDialog wraps the view in
        // its own sheet container; BottomSheetBehavior.from and the CoordinatorLayout cast below
        // both depend on that container.
        View parent = (View) view.getParent();
        behavior = BottomSheetBehavior.from(parent);

        // The sheet first opens to three quarters of the screen height, e.g. 1920 * 3 / 4 = 1440
        // pixels, with integer division dropping any remainder.
        behavior.setPeekHeight(ScreenUtils.getHeight(mContext) * 3 / 4);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Pins the sheet to the top of the CoordinatorLayout, centered horizontally.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the sheet after it closes, so a later show starts collapsed at the peek
                // height instead of where the user left it.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Clears the window background so only the sheet's own layout is drawn.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Replaces the sheet's state callback, and does nothing when behavior was never set.
     */
    public void setBottomSheetCallback(BottomSheetCallback bottomSheetCallback
            ) {
        if (behavior != null) {
            behavior.setBottomSheetCallback(bottomSheetCallback);
        }
    }

    /**
     * Dismisses the dialog when the sheet reaches STATE_HIDDEN, so swiping it away also closes the
     * window; other states and slide offsets are ignored.
     */
    private BottomSheetCallback bottomSheetBehaviorCallback = new BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View panel, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    break;
                case BottomSheetBehavior.STATE_DRAGGING:
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    dismiss();
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
