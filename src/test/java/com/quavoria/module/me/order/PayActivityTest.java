/*
 * Pays an accepted order through the buyer's list and PayActivity_, checking three outcomes in
 * turn against backend.state(). The order is moved to 220 in the backend before login, so the
 * buyer's row offers pay. The pay page is built from the intent that the tap starts. A
 * java.lang.reflect.Proxy wraps the activity's presenter, recording each PayParamsRequest passed
 * to it while forwarding every call to the original. balance reads a user's stored balance and is
 * shared with the wallet tests.
 */
package com.quavoria.module.me.order;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jungly.gridpasswordview.GridPasswordView;
import com.quavoria.AppTestCase;
import com.quavoria.R;
import com.quavoria.module.me.order.data.model.PayParamsRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay an accepted order from the buyer's list: WeChat and Alipay are asked for its total, Alipay answers unpaid, a wrong pay password is refused, the wallet pays. */
public class PayActivityTest extends AppTestCase {

    @Test
    public void alipayUnpaidWrongPasswordRefusedWalletPays() {
        OrderActivityTest.order("202406010001").addProperty("status", 220); // the seller accepted it
        logIn(2);
        OrderActivity_ orders = Robolectric.buildActivity(OrderActivity_.class).setup().get();
        // Identity 1 is the page user 2 uses as buyer.
        OrderActivityTest.row(OrderActivityTest.list(orders, 1, 0), "202406010001")
                .findViewById(R.id.textView_order_state_pay).performClick();
        PayActivity_ pay = Robolectric.buildActivity(PayActivity_.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        TextView balance = pay.findViewById(R.id.textView_order_pay_balance);
        // The balance arrives asynchronously, and user 2 starts with 3000.
        waitUntil(() -> balance.getText().toString().startsWith("3000"));
        assertTrue(((TextView) pay.findViewById(R.id.textView_order_pay_total)).getText().toString().startsWith("800"));

        // what the app asks Alipay and WeChat to charge: the order's total
        List<PayParamsRequest> asked = new ArrayList<>();
        // The original presenter is read from the private mPresenter field so the proxy can
        // forward calls to it.
        PayContract.Presenter presenter = ReflectionHelpers.getField(pay, "mPresenter");
        pay.setPresenter((PayContract.Presenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PayContract.Presenter.class}, (proxy, method, args) -> {
                    // Only calls whose first argument is a PayParamsRequest are recorded, and
                    // calls without arguments pass straight through.
                    if (args != null && args[0] instanceof PayParamsRequest) {
                        asked.add((PayParamsRequest) args[0]);
                    }
                    // Every call, recorded or not, reaches the original presenter with the same
                    // arguments.
                    return method.invoke(presenter, args);
                }));
        pay.findViewById(R.id.layout_order_pay_wechat).performClick();
        pay.findViewById(R.id.btn_order_pay).performClick();
        pay.findViewById(R.id.layout_order_pay_alipay).performClick();
        // WeChat and then Alipay are each asked once for pay parameters, giving two requests of
        // 800.
        pay.findViewById(R.id.btn_order_pay).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay reports the payment as not made, so the order stays at 220.
        assertEquals(220, OrderActivityTest.status("202406010001"));
        assertEquals(2, asked.size());
        assertEquals(800, asked.get(0).getMoney(), 0.001);
        assertEquals(800, asked.get(1).getMoney(), 0.001);

        pay.findViewById(R.id.layout_order_pay_wallet).performClick();
        payWith(pay, "111111");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // A wrong password leaves the page open and the balance untouched.
        assertEquals(3000, balance(2), 0.001);

        payWith(pay, "654321");
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The wallet payment takes the 800 total, so 3000 - 800 = 2200, and the order moves to
        // 230.
        assertEquals(2200, balance(2), 0.001);
        assertEquals(230, OrderActivityTest.status("202406010001"));
    }

    private static void payWith(PayActivity_ pay, String password) {
        pay.findViewById(R.id.btn_order_pay).performClick();
        // With the wallet chosen, the pay button opens a password dialog, which is the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridPasswordView) dialog.findViewById(R.id.pswView_order_pay)).setPassword(password);
        dialog.findViewById(R.id.textView_order_pay_confirm).performClick();
    }

    public static double balance(int user) {
        for (JsonElement u : backend.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == user) {
                return u.getAsJsonObject().get("balance").getAsDouble();
            }
        }
        throw new AssertionError("no user " + user);
    }
}
