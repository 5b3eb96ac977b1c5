package com.fenlaro.library.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenlaro.library.R;
import com.fenlaro.library.view.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the screens. The layout is set by the AndroidAnnotations subclass, not here.
 * The loading methods may be called from any thread.
 */
public class BaseActivity extends RxAppCompatActivity {

    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // Back key on the dialog: the user gave up waiting
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogDismissed();
            }
        });
    }

    /**
     * Back arrow that closes the screen.
     */
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showLoading() {
        showLoading(false);
    }

    /**
     * @param percent true shows a progress bar at 0%, moved on by setDialogProgress
     */
    public void showLoading(final boolean percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                loadingDialog.reset(percent);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    public void stopLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void setDialogMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setMessage(msg);
            }
        });
    }

    public void setDialogProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setProgress(progress);
            }
        });
    }

    /**
     * Called when the user dismisses the loading dialog with the back key.
     */
    protected void dialogDismissed() {
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
