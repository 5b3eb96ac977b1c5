/*
 * Shows a new version's number and its log, with scrolling, in a dialog four fifths of the screen
 * wide. The update button calls the listener and closes the dialog unless it has been made forced.
 * setNoCancel sets that forced state, blocks the back key and hides the cancel button.
 */
package com.fenlaro.library.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlaro.library.R;

/**
 * New version notice: version, update log and an update button.
 */
public class UpdateDialog extends Dialog {

    private TextView textViewVersion;
    private TextView textViewContent;
    private TextView textViewCancel;
    /**
     * Set only by setNoCancel and read by the update button's click handler.
     */
    private boolean force;

    public UpdateDialog(Context context, final OnUpdateClickListener listener) {
        super(context, R.style.LibraryDialog);
        setContentView(R.layout.library_update_dialog);
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewVersion = (TextView) findViewById(R.id.textView_update_dialog_version);
        textViewContent = (TextView) findViewById(R.id.textView_update_dialog_content);
        // The movement method lets a long log scroll inside its fixed text view.
        textViewContent.setMovementMethod(new ScrollingMovementMethod());
        textViewCancel = (TextView) findViewById(R.id.textView_update_dialog_cancel);
        findViewById(R.id.textView_update_dialog_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update stays on screen
                if (!force) {
                    dismiss();
                }
                // The listener may be null; it runs after the dialog decides whether to close.
                if (listener != null) {
                    listener.onUpdateClick();
                }
            }
        });
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Forced update: no way to close the dialog.
     */
    public void setNoCancel() {
        force = true;
        // setCancelable(false) blocks the back key, and the cancel view is hidden below, so the
        // update button is the only control left.
        setCancelable(false);
        textViewCancel.setVisibility(View.GONE);
    }

    public void setVersion(String version) {
        // The version goes into a formatted string resource, not straight into the view.
        textViewVersion.setText(getContext().getString(R.string.library_update_version, version));
    }

    public void setContent(String content) {
        textViewContent.setText(content);
    }

    public interface OnUpdateClickListener {
        void onUpdateClick();
    }
}
