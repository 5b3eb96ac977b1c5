package com.fenlaro.library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlaro.library.R;

/**
 * The loading dialog of BaseActivity and BaseFragment: a spinner with a message and, in percent
 * mode, a progress bar.
 */
public class LoadingDialog extends Dialog {

    private ProgressBar progressBarPercent;
    private TextView textViewMsg;

    public LoadingDialog(Context context) {
        super(context, R.style.LibraryDialog);
        setContentView(R.layout.library_loading_dialog);
        progressBarPercent = (ProgressBar) findViewById(R.id.progressBar_loading_dialog_percent);
        textViewMsg = (TextView) findViewById(R.id.textView_loading_dialog_msg);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Resets the dialog: with percent the bar is shown at 0%, otherwise only the default message.
     */
    public void reset(boolean percent) {
        if (percent) {
            setProgress(0);
        } else {
            progressBarPercent.setVisibility(View.GONE);
            textViewMsg.setText(R.string.library_loading);
        }
    }

    public void setMessage(String msg) {
        textViewMsg.setText(msg);
    }

    public void setProgress(int progress) {
        progressBarPercent.setVisibility(View.VISIBLE);
        progressBarPercent.setProgress(progress);
        textViewMsg.setText(getContext().getString(R.string.library_percent, progress));
    }
}
