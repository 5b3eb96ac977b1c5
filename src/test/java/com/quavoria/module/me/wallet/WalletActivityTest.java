/*
 * Covers the wallet screens for users 1 and 2 against backend.state(): the balance, the bill list
 * with its month headers, withdrawals confirmed by the pay password dialog, and the account
 * binding page. withdrawWith presses a withdraw button, then fills and confirms the password
 * dialog it opens. header binds a bill header holder off-screen to read its text. Two tests
 * replace RxJava's IO scheduler. One holds the work in a list and runs it after the screen is
 * destroyed; the other makes the work run at once on the calling thread.
 */
package com.quavoria.module.me.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jungly.gridpasswordview.GridPasswordView;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.me.order.PayActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, bills under month headers, withdraw with the pay password; binding an account is not reached, a re-check shows WeChat bound. */
public class WalletActivityTest extends AppTestCase {

    @Test
    public void balanceBillsAndWithdraw() {
        logIn(1);
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        TextView money = wallet.findViewById(R.id.textView_wallet_money);
        // The balance loads asynchronously, and user 1 starts at 520.
        waitUntil(() -> money.getText().toString().startsWith("¥520"));

        wallet.findViewById(R.id.layout_wallet_bill).performClick();
        BillActivity_ bills = Robolectric.buildActivity(BillActivity_.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView_bill);
        // The seed holds two bills for user 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        BillAdapter adapter = (BillAdapter) list.getAdapter();
        // Different header ids put the two bills under separate headers, one per month.
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertTrue(header(adapter, 0).endsWith("06月"));
        assertTrue(header(adapter, 1).endsWith("05月"));
        // Lays the list out so that the second row has a view holder.
        layOut(list, 3000);
        View withdrawRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("账户提现", ((TextView) withdrawRow.findViewById(R.id.textView_wallet_bill_nickname)).getText().toString());

        wallet.findViewById(R.id.btn_wallet_withdraw).performClick();
        WithdrawActivity_ withdraw = Robolectric.buildActivity(WithdrawActivity_.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        EditText amount = withdraw.findViewById(R.id.editText_withdraw_alipay_money);
        // The amount field's hint states the balance the withdrawal can draw from.
        assertTrue(amount.getHint().toString().startsWith("账户余额520"));
        amount.setText("100");
        ((EditText) withdraw.findViewById(R.id.editText_withdraw_alipay_account)).setText("lin@example.com");
        ((EditText) withdraw.findViewById(R.id.editText_withdraw_alipay_name)).setText("林小雨");
        // six digits, then one deleted: the dialog's confirm is off again
        withdraw.findViewById(R.id.btn_withdraw_alipay_confirm).performClick();
        // The withdrawal reuses the pay password dialog.
        GridPasswordView password = ShadowDialog.getLatestDialog().findViewById(R.id.pswView_order_pay);
        password.setPassword("123456");
        password.setPassword("12345");
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.textView_order_pay_confirm).isEnabled());
        // 000000 is not user 1's pay password.
        withdrawWith(withdraw, R.id.btn_withdraw_alipay_confirm, "000000");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing());
        // The refusal keeps the page open and the balance at 520.
        assertEquals(520, PayActivityTest.balance(1), 0.001);

        withdrawWith(withdraw, R.id.btn_withdraw_alipay_confirm, "123456");
        waitUntil(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The backend balance drops from 520 by 100 to 420.
        assertEquals(420, PayActivityTest.balance(1), 0.001);
        // The wallet, still open, re-reads its balance and shows 420.
        waitUntil(() -> money.getText().toString().startsWith("¥420"));
    }

    /** Withdrawals still held when the user leaves the screen are dropped: nothing reaches the closed screen. */
    @Test
    public void leavingBeforeTheWithdrawalsAreAnswered() {
        logIn(1);
        List<Runnable> held = new ArrayList<>();
        // Installed before the page is built, so the IO work of both withdrawals goes into held
        // instead of running.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(held::add));
        ActivityController<WithdrawActivity_> controller = Robolectric.buildActivity(WithdrawActivity_.class).setup();
        WithdrawActivity_ withdraw = controller.get();
        ((EditText) withdraw.findViewById(R.id.editText_withdraw_alipay_money)).setText("100");
        ((EditText) withdraw.findViewById(R.id.editText_withdraw_alipay_account)).setText("lin@example.com");
        ((EditText) withdraw.findViewById(R.id.editText_withdraw_alipay_name)).setText("林小雨");
        // Two withdrawals, one by Alipay and one by WeChat, are queued before the page is
        // destroyed.
        withdrawWith(withdraw, R.id.btn_withdraw_alipay_confirm, "123456");
        ((EditText) withdraw.findViewById(R.id.editText_withdraw_wechat_money)).setText("50");
        ((EditText) withdraw.findViewById(R.id.editText_withdraw_wechat_name)).setText("林小雨");
        withdrawWith(withdraw, R.id.btn_withdraw_wechat_confirm, "123456");
        controller.pause().stop().destroy();
        // Runs both held requests after destroy.
        held.forEach(Runnable::run);
        // The condition is always true, so this call only lets queued results reach the main
        // thread before the toast count is read.
        waitUntil(() -> true);
        // Neither a success nor a failure toast was shown.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void bindingAnAccountIsNotReached() {
        logIn(2);
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        waitUntil(() -> ((TextView) wallet.findViewById(R.id.textView_wallet_money)).getText().toString().startsWith("¥3000"));
        wallet.findViewById(R.id.layout_wallet_binding).performClick();
        BindingAccountActivity_ binding = Robolectric.buildActivity(BindingAccountActivity_.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        TextView state = binding.findViewById(R.id.textView_wallet_binding_state);
        // Lets the binding check's answer arrive before the state is read.
        waitUntil(() -> true);
        assertEquals("去绑定", state.getText().toString());
        binding.findViewById(R.id.relativeLayout_wallet_binding).performClick();
        // The sign-in cannot start in the test, so a connection toast appears and the state stays
        // unbound.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("无法连接"));
        assertEquals("去绑定", state.getText().toString());

        // coming back from the sign-in re-checks the binding (answered at once here): a QQ account alone
        // leaves WeChat to bind; then WeChat is bound
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The IO scheduler now runs work at once, so the re-check completes within
        // onActivityResult.
        JsonObject binds = new JsonObject();
        // The binds object is attached to the backend user, so keys added to it later are seen by
        // the next check.
        PayPasswordTest.user(2).add("binds", binds);
        binds.add("1", new JsonObject());
        // Called directly, as on return from the sign-in, even with RESULT_CANCELED.
        binding.onActivityResult(0, Activity.RESULT_CANCELED, null);
        waitUntil(() -> true);
        // Key "1" alone leaves the state unbound.
        assertEquals("去绑定", state.getText().toString());
        binds.add("2", new JsonObject());
        binding.onActivityResult(0, Activity.RESULT_OK, null);
        waitUntil(() -> true);
        // Once key "2" is present, the state reads bound.
        assertEquals("已绑定", state.getText().toString());
        // a bound account starts no other sign-in
        ShadowToast.reset();
        // Toasts were reset, so any toast now would come from a new sign-in attempt.
        binding.findViewById(R.id.relativeLayout_wallet_binding).performClick();
        waitUntil(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static void withdrawWith(WithdrawActivity_ withdraw, int button, String password) {
        withdraw.findViewById(button).performClick();
        // The latest dialog is the password dialog that the button opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridPasswordView) dialog.findViewById(R.id.pswView_order_pay)).setPassword(password);
        dialog.findViewById(R.id.textView_order_pay_confirm).performClick();
    }

    private static String header(BillAdapter adapter, int position) {
        // The header holder is created under a new FrameLayout, with no list involved.
        BillAdapter.BillHeaderViewHolder holder = adapter.onCreateHeaderViewHolder(new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()));
        adapter.onBindHeaderViewHolder(holder, position);
        // The header holder's itemView is itself the TextView.
        return ((TextView) holder.itemView).getText().toString();
    }
}
