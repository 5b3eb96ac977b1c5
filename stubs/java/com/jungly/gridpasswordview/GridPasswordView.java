// Stand-in for com.jungly.gridpasswordview.GridPasswordView: 6 masked digit cells over one hidden EditText.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * The length is fixed at 6 in this stub, and the XML attributes are not read, while the
     * library's view takes its password length and look from XML attributes.
     */
    private static final int PASSWORD_LENGTH = 6;
    private final EditText editText;
    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke((int) dp, 0xFFCCCCCC);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(1, 1));
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextSize(20);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setBackground(border.getConstantState().newDrawable());
            addView(cells[i], new LayoutParams(0, (int) (44 * dp), 1));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    cells[i].setText(i < psw.length() ? "●" : "");
                }
                if (listener != null) {
                    listener.onTextChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Types a password as the keyboard would (digits only, at most 6). */
    public void setPassword(String password) {
        editText.setText(password == null ? "" : password.replaceAll("[^0-9]", ""));
    }

    public void clearPassword() {
        editText.setText("");
    }

    public String getPassWord() {
        return editText.getText().toString();
    }
}
