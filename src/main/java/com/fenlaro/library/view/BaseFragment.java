package com.fenlaro.library.view;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the fragments. The view is inflated by the AndroidAnnotations subclass, not here.
 */
public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    public void showLoading() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onDetach drops the dialog, so it always belongs to the current activity
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.reset(false);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    public void stopLoading() {
        Activity activity = getActivity();
        // Without an activity onDetach has already closed the dialog
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reloads the first page; overridden by the list fragments.
     */
    public void refresh() {
    }

    /**
     * Scrolls the content back to the top; overridden by the list fragments.
     */
    public void scroll2Top() {
    }

    @Override
    public void onDetach() {
        dismissLoading();
        loadingDialog = null;
        super.onDetach();
    }
}
