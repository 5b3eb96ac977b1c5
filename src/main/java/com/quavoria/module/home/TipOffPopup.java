/*
 * A full-screen, focusable PopupWindow over a dimmed backdrop. Any tap routed to onClick dismisses
 * it first, and only the report button goes further. showButton must have stored the user id
 * before a report can carry one.
 */
package com.quavoria.module.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavoria.R;
import com.quavoria.module.account.LoginUtils;

/**
 * Bottom menu over a user's page with "report" and "cancel". Report asks for a login first, then
 * opens TipOffActivity for the user given to showButton.
 */
public class TipOffPopup extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private String userId;

    public TipOffPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.home_tip_off_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mActivity = activity;
        View view = getContentView();
        // The root listens too, so a tap on the dimmed area around the menu also reaches onClick
        // and closes the popup.
        view.setOnClickListener(this);
        view.findViewById(R.id.textView_tip_off_report).setOnClickListener(this);
        view.findViewById(R.id.textView_tip_off_cancel).setOnClickListener(this);
        // A translucent backdrop drawn behind the menu.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setOutsideTouchable(true);
    }

    /**
     * Call after showAtLocation: sets the user the report is about.
     */
    public void showButton(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes before branching, so the popup closes whether a login is needed or the
        // report screen opens.
        dismiss();
        if (view.getId() == R.id.textView_tip_off_report) {
            if (!LoginUtils.isLogin()) {
                LoginUtils.checkAndLogin(mActivity);
            } else {
                Intent intent = new Intent(mActivity, TipOffActivity_.class);
                intent.putExtra("userId", userId);
                // For a user report the reported item is the user itself, so id repeats userId and
                // type is "1".
                intent.putExtra("id", userId);
                intent.putExtra("type", "1");
                mActivity.startActivity(intent);
            }
        }
    }
}
