/*
 * Takes user 3 through setting a pay password from the wallet with the SMS captcha, then changing
 * it from the manage page. The backend is checked after each step. The stored payPassword must
 * equal StringUtils.encrypt of the accepted password, and after a refusal it must be absent or
 * unchanged. set builds a PayPasswordSetActivity_ from an intent and enters one password. enter
 * types six digits and presses confirm, first asserting that confirm is enabled.
 */
package com.quavoria.module.me.wallet;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaro.library.util.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jungly.gridpasswordview.GridPasswordView;
import com.quavoria.AppTestCase;
import com.quavoria.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user without a pay password sets one with the SMS captcha (a wrong captcha is refused), then changes it (a wrong old one is refused). */
public class PayPasswordTest extends AppTestCase {

    @Test
    public void setWithCaptchaThenChange() {
        user(3).addProperty("token", "seed-token-3"); // user 3 has no pay password; let it log in like 1 and 2
        logIn(3);
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        // The wallet's balance text filling in shows that its data has loaded.
        waitUntil(() -> ((TextView) wallet.findViewById(R.id.textView_wallet_money)).getText().length() > 0);
        wallet.findViewById(R.id.layout_wallet_password).performClick();
        PayPasswordCaptchaActivity_ captcha = Robolectric.buildActivity(PayPasswordCaptchaActivity_.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        // The mobile number is shown masked.
        assertEquals("138****0003", ((TextView) captcha.findViewById(R.id.textView_wallet_password_mobile)).getText().toString());
        captcha.findViewById(R.id.btn_wallet_password_captcha).performClick();
        // The captcha button makes the backend issue a code for the number, which the test then
        // reads and types in.
        waitUntil(() -> backend.captcha("13800000003") != null);
        ((EditText) captcha.findViewById(R.id.editText_wallet_password_captcha)).setText(backend.captcha("13800000003"));
        captcha.findViewById(R.id.btn_wallet_password_next).performClick();
        Intent next = shadowOf(captcha).getNextStartedActivity();

        // a wrong captcha is refused and nothing is stored
        PayPasswordSetActivity_ wrong = set(new Intent(next).putExtra("captcha", "000000"), "222222");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertFalse(user(3).has("payPassword"));

        PayPasswordSetActivity_ right = set(next, "222222");
        waitUntil(right::isFinishing);
        assertEquals("设置支付密码成功", ShadowToast.getTextOfLatestToast());
        // The password is stored as StringUtils.encrypt of the digits, so the check compares
        // encrypted forms.
        assertEquals(StringUtils.encrypt("222222"), user(3).get("payPassword").getAsString());

        PayPasswordManageActivity_ manage = Robolectric.buildActivity(PayPasswordManageActivity_.class).setup().get();
        manage.findViewById(R.id.layout_wallet_password_alter).performClick();
        Intent alter = shadowOf(manage).getNextStartedActivity();
        // The first six digits go in as the old password, and the same page then asks for the new
        // one; the wrong old password is refused only on that second confirm.
        PayPasswordSetActivity_ guess = enter(set(alter, "999999"), "444444");
        waitUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(guess.isFinishing());
        // The refusal leaves the stored password as it was.
        assertEquals(StringUtils.encrypt("222222"), user(3).get("payPassword").getAsString());

        PayPasswordSetActivity_ change = set(alter, "222222");
        // After a right old password, the page switches its title to ask for the new password.
        assertEquals("请输入新支付密码", ((TextView) change.findViewById(R.id.textView_wallet_password_title)).getText().toString());
        // six digits, then one deleted: confirm is off again
        GridPasswordView password = change.findViewById(R.id.pswView_wallet_password);
        password.setPassword("333333");
        // Entering five digits after six disables confirm again.
        password.setPassword("33333");
        assertFalse(change.findViewById(R.id.btn_wallet_password_confirm).isEnabled());
        enter(change, "333333");
        waitUntil(change::isFinishing);
        assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());
        // 333333 is now stored in encrypted form.
        assertEquals(StringUtils.encrypt("333333"), user(3).get("payPassword").getAsString());
    }

    private static PayPasswordSetActivity_ set(Intent intent, String password) {
        // Returns the page so callers can check whether it finished.
        return enter(Robolectric.buildActivity(PayPasswordSetActivity_.class, intent).setup().get(), password);
    }

    private static PayPasswordSetActivity_ enter(PayPasswordSetActivity_ activity, String password) {
        ((GridPasswordView) activity.findViewById(R.id.pswView_wallet_password)).setPassword(password);
        // An enabled confirm means six digits were accepted.
        assertTrue(activity.findViewById(R.id.btn_wallet_password_confirm).isEnabled());
        activity.findViewById(R.id.btn_wallet_password_confirm).performClick();
        return activity;
    }

    /**
     * Returns the backend's own user object, so edits such as adding a token reach the backend.
     */
    static JsonObject user(int id) {
        for (JsonElement u : backend.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }
}
