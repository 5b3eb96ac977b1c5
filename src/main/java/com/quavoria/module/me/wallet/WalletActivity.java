/*
 * Wallet home screen. It loads the balance and two flags, whether a pay password exists and
 * whether an account is bound, through the presenter. It shows the balance and routes taps to the
 * bill, password, binding and withdraw screens. The stored flags and balance decide where the
 * password tap goes and what the binding and withdraw screens receive. A WithdrawEvent from the
 * EventBus triggers a fresh load.
 */
package com.quavoria.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.wallet.data.WithdrawEvent;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.quavoria.module.me.wallet.data.source.WalletSource;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.me_wallet_activity)
public class WalletActivity extends BaseActivity implements WalletContract.View {
    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.textView_wallet_money)
    TextView textViewMoney;

    //MVP Presenter
    private WalletContract.Presenter mPresenter;
    /**
     * money, hasPassword and hasBind keep their defaults (0 and false) until a load succeeds, and
     * a failed load leaves them unchanged.
     */
    private double money;
    private boolean hasPassword;
    private boolean hasBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor sets mPresenter through setPresenter, which the next line and later view
        // setup depend on.
        new WalletPresenter(new WalletSource(), this);
        mPresenter.subscribe();
        // Registered for the screen's whole life so withdrawals made on other screens refresh the
        // balance here. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any info request still in flight so no result arrives after the screen is gone.
        mPresenter.unSubscribe();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("我的钱包");
        showLoading();
        // The loading indicator shown just before this call is stopped in showInfo.
        mPresenter.getInfo(new UserIdRequest(AppSettings.userId));
    }

    @Click({R.id.layout_wallet_bill, R.id.layout_wallet_password, R.id.layout_wallet_binding, R.id.btn_wallet_withdraw})
    void click(View view) {
        //交互
        switch (view.getId()) {
            case R.id.layout_wallet_bill:
                startActivity(new Intent(this, BillActivity_.class));
                break;
            case R.id.layout_wallet_password:
                Intent intent;
                // Before the first successful load hasPassword is false, so the tap opens the
                // captcha screen to set a new password.
                if (hasPassword) {
                    intent = new Intent(this, PayPasswordManageActivity_.class);
                } else {
                    intent = new Intent(this, PayPasswordCaptchaActivity_.class);
                }
                startActivity(intent);
                break;
            case R.id.layout_wallet_binding:
                Intent bindIntent = new Intent(this, BindingAccountActivity_.class);
                // The binding screen gets the last loaded bind flag.
                bindIntent.putExtra("hasBind", hasBind);
                startActivity(bindIntent);
                break;
            case R.id.btn_wallet_withdraw:
                Intent withdrawIntent = new Intent(this, WithdrawActivity_.class);
                // The withdraw screen gets the last loaded balance.
                withdrawIntent.putExtra("money", money);
                startActivity(withdrawIntent);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(WithdrawEvent event) {
        showLoading();
        mPresenter.getInfo(new UserIdRequest(AppSettings.userId));
    }

    @Override
    public void showInfo(Response<WalletResponse> response) {
        // The indicator stops on every response, but the fields change only on success.
        stopLoading();
        if (response.isSuccess()) {
            money = response.getResult().getBalance();
            textViewMoney.setText("¥" + Utils.doubleFormat(money));
            // Only a value of 1 counts as true, and any other value means false. The same applies
            // to isBinding.
            hasPassword = response.getResult().getIsPayPassword() == 1;
            hasBind = response.getResult().getIsBinding() == 1;
        }
    }

    @Override
    public void setPresenter(WalletContract.Presenter presenter) {
        //初始化mPresenter
        mPresenter = presenter;
    }
}
