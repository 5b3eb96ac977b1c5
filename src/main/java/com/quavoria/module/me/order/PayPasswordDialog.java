/*
 * Asks for a six-digit payment password in a dialog and hands it, passed through
 * StringUtils.encrypt, to the listener given at construction. Confirm is turned off while fewer
 * than six digits are entered and on when input finishes with six. The forgot link opens the
 * password reset screen only when a mobile number is on record. Every button ends by dismissing
 * the dialog, except the forgot link without a mobile number, and each dismissal clears the
 * entered digits.
 */
package com.quavoria.module.me.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.wallet.PayPasswordCaptchaActivity_;
import com.quavoria.setting.AppSettings;
import com.jungly.gridpasswordview.GridPasswordView;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;

public class PayPasswordDialog extends Dialog implements View.OnClickListener {
    public interface OnPayPasswordConfirmListener {
        /**
         * Called with the encrypted password from the confirm button.
         */
        void onPayPasswordConfirm(String password);
    }

    private Context mContext;

    private GridPasswordView passwordView;

    private TextView textViewConfirm;

    private OnPayPasswordConfirmListener mListener;


    public PayPasswordDialog(Activity context, OnPayPasswordConfirmListener listener) {
        super(context, R.style.AppTheme_Dialog);
        mContext = context;
        mListener = listener;
        initDialog(context);
    }

    public PayPasswordDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog(context);
    }

    protected PayPasswordDialog(Activity context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initDialog(context);
    }

    private void initDialog(Activity context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.me_order_password_dialog, null);
        passwordView = (GridPasswordView) view.findViewById(R.id.pswView_order_pay);
        textViewConfirm = (TextView) view.findViewById(R.id.textView_order_pay_confirm);
        textViewConfirm.setOnClickListener(this);
        view.findViewById(R.id.textView_order_pay_forgot).setOnClickListener(this);
        view.findViewById(R.id.textView_order_pay_cancel).setOnClickListener(this);

        setContentView(view);

        // A tap outside leaves the dialog open; only the buttons or a cancel close it.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.UpDownAnimation);


        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // a deleted digit turns confirm off again
                if (psw.length() < 6) {
                    textViewConfirm.setEnabled(false);
                }
            }

            @Override
            public void onInputFinish(String psw) {
                if (psw.length() < 6) {
                    textViewConfirm.setEnabled(false);
                } else {
                    textViewConfirm.setEnabled(true);
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the digits on every dismissal, so a reopened dialog starts empty for the
                // next attempt.
                passwordView.clearPassword();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_order_pay_forgot:
                // Resetting needs a bound mobile number. Without one the toast shows, and the
                // early return leaves the dialog open.
                if (TextUtils.isEmpty(AppSettings.mobile)) {
                    WgUtils.showToast("请先绑定手机");
                    return;
                }

                Intent resetIntent = new Intent(mContext, PayPasswordCaptchaActivity_.class);
                resetIntent.putExtra("type", 1);
                mContext.startActivity(resetIntent);
                break;

            case R.id.textView_order_pay_confirm:
                // Hands over the encrypted password; the network request and loading state are the
                // listener's job.
                mListener.onPayPasswordConfirm(StringUtils.encrypt(passwordView.getPassWord()));
                break;

            default:
                break;
        }
        // Shared exit: cancel, confirm, and forgot with a mobile number all close the dialog here.
        dismiss();
    }
}
