/*
 * Builds a titled message dialog with a confirm button and an optional cancel button; any type
 * other than 1 keeps both. Clicking either button closes the dialog first, and then only the
 * confirm button calls the listener, which may be null or replaced after construction.
 */
package com.fenlaro.library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlaro.library.R;

/**
 * A message with buttons. Type 1 has only the confirm button, type 3 confirm and cancel.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private static final int TYPE_CONFIRM = 1;

    private TextView textViewTitle;
    private TextView textViewPositive;
    private TextView textViewNegative;
    private ConfirmButtonOnClickListener listener;

    /**
     * A null title leaves whatever text the layout gives the title view.
     */
    public CustomDialog(Context context, int type, String title, ConfirmButtonOnClickListener listener) {
        super(context, R.style.LibraryDialog);
        this.listener = listener;
        setContentView(R.layout.library_custom_dialog);
        // Four fifths of the screen width in integer arithmetic: 1080 px gives 1080 * 4 / 5 = 864
        // px; the height wraps the content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewTitle = (TextView) findViewById(R.id.textView_custom_dialog_title);
        textViewPositive = (TextView) findViewById(R.id.textView_custom_dialog_positive);
        textViewNegative = (TextView) findViewById(R.id.textView_custom_dialog_negative);
        // Hiding the divider along with the cancel button leaves the confirm button alone in the
        // row.
        if (type == TYPE_CONFIRM) {
            textViewNegative.setVisibility(View.GONE);
            findViewById(R.id.view_custom_dialog_divider).setVisibility(View.GONE);
        }
        textViewPositive.setOnClickListener(this);
        textViewNegative.setOnClickListener(this);
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        textViewTitle.setText(title);
    }

    public void setPositiveText(String text) {
        textViewPositive.setText(text);
    }

    public void setNegativeText(String text) {
        textViewNegative.setText(text);
    }

    public void setConfirmButtonOnClickListener(ConfirmButtonOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dismissal comes before the callback, so the dialog is already closing whichever
        // button was pressed.
        dismiss();
        if (v == textViewPositive && listener != null) {
            listener.confirmButtonOnClick();
        }
    }

    public interface ConfirmButtonOnClickListener {
        void confirmButtonOnClick();
    }
}
