/*
 * Collects an amount, account and holder name for a withdrawal sent with type code "2".
 * onCreateView creates a WithdrawPresenter, which hands itself back through setPresenter. A shared
 * TextWatcher enables the confirm button only while all three fields hold text. Clicking confirm
 * trims and checks the fields, stores them, then opens a pay-password dialog whose callback sends
 * the request through the presenter. On a successful result, withdrawResult closes the host
 * activity and posts a WithdrawEvent.
 */
package com.quavoria.module.me.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quavoria.R;
import com.quavoria.module.me.order.PayPasswordDialog;
import com.quavoria.module.me.wallet.data.WithdrawEvent;
import com.quavoria.module.me.wallet.data.model.WithdrawRequest;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.me_wallet_withdraw_alipay_fragment)
public class WithdrawAlipayFragment extends BaseFragment implements WithdrawContract.View {

    @ViewById(R.id.editText_withdraw_alipay_money)
    EditText editTextMoney;

    @ViewById(R.id.editText_withdraw_alipay_account)
    EditText editTextAccount;

    @ViewById(R.id.editText_withdraw_alipay_name)
    EditText editTextName;

    @ViewById(R.id.btn_withdraw_alipay_confirm)
    Button buttonConfirm;

    private WithdrawContract.Presenter mPresenter;

    private PayPasswordDialog dialog;

    private String account,name,money;

    /**
     * Returns the generated subclass, which performs view injection; the balance goes into the
     * arguments under "money" and is read back in initView.
     */
    public static WithdrawAlipayFragment_ newInstance(double money) {
        Bundle bundle = new Bundle();
        bundle.putDouble("money", money);
        WithdrawAlipayFragment_ fragment = new WithdrawAlipayFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter's constructor calls setPresenter(this), which is the only way mPresenter
        // gets set. Returning null lets the generated subclass inflate the annotated layout.
        new WithdrawPresenter(new WalletSource(),this);

        return null;
    }

    @AfterViews
    void initView(){
        editTextMoney.setHint("账户余额"+ Utils.doubleFormat(getArguments().getDouble("money"))+"元");

        // The callback reads the fields stored at click time, not the current text, so click must
        // run before the dialog appears.
        dialog = new PayPasswordDialog(getActivity(), new PayPasswordDialog.OnPayPasswordConfirmListener() {
            @Override
            public void onPayPasswordConfirm(String password) {
                showLoading();
                // The password is also written to shared static settings, where other code can
                // read it.
                AppSettings.loginHeaderParam = password;
                // Type "2" marks this channel; the WeChat form sends "1".
                mPresenter.withdraw(new WithdrawRequest(AppSettings.userId,money,"2",account,name,password));
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is on untrimmed text, so input made only of spaces enables the button;
                // click re-checks the trimmed values.
                if (editTextMoney.getText().length() >= 1 && editTextAccount.getText().length() >= 1 && editTextName.getText().length() >= 1){
                    buttonConfirm.setEnabled(true);
                }else {
                    buttonConfirm.setEnabled(false);
                }
            }
        };

        editTextMoney.addTextChangedListener(textWatcher);
        editTextName.addTextChangedListener(textWatcher);
        editTextAccount.addTextChangedListener(textWatcher);
    }

    @Click(R.id.btn_withdraw_alipay_confirm)
    void click(){
        // Kept in fields because the dialog callback runs later and needs these exact values.
        account = editTextAccount.getText().toString().trim();
        name = editTextName.getText().toString().trim();
        money = editTextMoney.getText().toString().trim();

        if (TextUtils.isEmpty(account)){
            WgUtils.showToast("请填写支付宝账号");
            return;
        }

        if (TextUtils.isEmpty(name)){
            WgUtils.showToast("请填写支付宝姓名");
            return;
        }

        if (TextUtils.isEmpty(money)){
            WgUtils.showToast("请填写提现金额");
            return;
        }

        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending withdrawal so its answer never reaches a fragment without an activity.
        mPresenter.unSubscribe();
    }

    @Override
    public void withdrawResult(Response<String> response) {
        // The loading indicator is cleared whatever the outcome; on failure the form simply stays
        // open.
        stopLoading();
        if (response.isSuccess()){
            WgUtils.showToast("提现成功");
            // The activity is finished first, then a WithdrawEvent goes to the default EventBus
            // for any registered subscribers.
            getActivity().finish();
            EventBus.getDefault().post(new WithdrawEvent());
        }
    }

    @Override
    public void setPresenter(WithdrawContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
