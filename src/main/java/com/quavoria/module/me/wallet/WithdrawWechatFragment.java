/*
 * Works like the Alipay form but has only an amount field and a name field, and sends type code
 * "1". A presenter is created in onCreateView and hands itself back through setPresenter. A
 * TextWatcher enables confirm only while both fields hold text. The name field only gates the
 * button: click checks just the trimmed amount, and the request passes null for account and name.
 * After the pay-password dialog confirms, the request goes through the presenter, and on success
 * the activity closes and a WithdrawEvent is posted.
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

@EFragment(R.layout.me_wallet_withdraw_wechat_fragment)
public class WithdrawWechatFragment extends BaseFragment implements WithdrawContract.View {

    @ViewById(R.id.editText_withdraw_wechat_money)
    EditText editTextMoney;

    @ViewById(R.id.editText_withdraw_wechat_name)
    EditText editTextName;

    @ViewById(R.id.btn_withdraw_wechat_confirm)
    Button buttonConfirm;

    private PayPasswordDialog dialog;

    private WithdrawContract.Presenter mPresenter;

    private String money;

    /**
     * Returns the generated subclass that performs injection, with the balance stored under
     * "money" for the hint in initView.
     */
    public static WithdrawWechatFragment_ newInstance(double money) {
        Bundle bundle = new Bundle();
        bundle.putDouble("money", money);

        WithdrawWechatFragment_ fragment = new WithdrawWechatFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter sets mPresenter through setPresenter; returning null lets the generated
        // subclass inflate the layout.
        new WithdrawPresenter(new WalletSource(),this);

        return null;
    }

    @AfterViews
    void initView(){
        // The hint shows the balance from the arguments, formatted by Utils.doubleFormat.
        editTextMoney.setHint("账户余额"+ Utils.doubleFormat(getArguments().getDouble("money"))+"元");

        // The callback uses the money value stored by click, so the amount sent is the one that
        // was checked.
        dialog = new PayPasswordDialog(getActivity(), new PayPasswordDialog.OnPayPasswordConfirmListener() {
            @Override
            public void onPayPasswordConfirm(String password) {
                showLoading();
                // The password is also placed in shared static settings, where other code reads
                // it.
                AppSettings.loginHeaderParam = password;
                // Type "1" marks this channel; account and name are passed as null.
                mPresenter.withdraw(new WithdrawRequest(AppSettings.userId,money,"1",null,null,password));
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
                // This length check counts untrimmed characters, so spaces alone enable confirm;
                // click then rejects a blank amount.
                if (editTextName.length() > 0 && editTextMoney.length() > 0){
                    buttonConfirm.setEnabled(true);
                }else {
                    buttonConfirm.setEnabled(false);
                }
            }
        };

        editTextMoney.addTextChangedListener(textWatcher);
        editTextName.addTextChangedListener(textWatcher);
    }

    @Click(R.id.btn_withdraw_wechat_confirm)
    void click(){
        // Stored in a field because the dialog callback runs after this method returns.
        money = editTextMoney.getText().toString().trim();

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
        // The loading indicator is cleared for failures too, which leave the form open.
        stopLoading();
        if (response.isSuccess()){
            WgUtils.showToast("提现成功");
            // The activity is finished before the WithdrawEvent is posted to the default EventBus.
            getActivity().finish();
            EventBus.getDefault().post(new WithdrawEvent());
        }
    }

    @Override
    public void setPresenter(WithdrawContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
