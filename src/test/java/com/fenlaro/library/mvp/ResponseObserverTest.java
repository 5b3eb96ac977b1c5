/*
 * Robolectric tests of ResponseObserver, driven directly through onNext and onError. They check
 * which toast each failure code produces and that onResult is still called with an unsuccessful
 * response. Network errors are also tested on a device that has no mobile network info.
 */
package com.fenlaro.library.mvp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavoria.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ResponseObserverTest extends AppTestCase {

    /**
     * Written by the observer's onResult, so each assertion can see the last response passed on.
     */
    private Response<String> result;

    private final ResponseObserver<String> observer = new ResponseObserver<String>() {
        @Override
        public void onResult(Response<String> response) {
            result = response;
        }
    };

    /**
     * Builds an unsuccessful response carrying the given code and global error message.
     */
    private static Response<String> failure(String code, String global) {
        Response<String> response = new Response<>();
        response.setSuccess(false);
        response.setCode(code);
        response.setErrMsg(global);
        return response;
    }

    @Test
    public void failuresShowTheirMessageAndReachOnResult() {
        // A WeiguanException shows the server's own message as the toast.
        observer.onNext(failure("WeiguanException", "已删除"));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Failures still reach onResult, so callers can react to them.
        assertFalse(result.isSuccess());

        // A plain "Exception" code replaces the server text with a generic message. Validation
        // errors and any other code each get their own fixed text.
        observer.onNext(failure("Exception", "Internal Server Error"));
        assertEquals("请求异常", ShadowToast.getTextOfLatestToast());

        observer.onNext(failure("WeiguanValidationException", "x"));
        assertEquals("参数校验失败, 请重新录入", ShadowToast.getTextOfLatestToast());

        observer.onNext(failure("Other", "x"));
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkErrorStillGivesAReadableMessage() {
        observer.onError(new IOException("refused"));
        assertFalse(result.isSuccess());
        // onError turns the throwable into an unsuccessful response whose global message is
        // "onError".
        assertEquals("onError", result.getErrMsg().getGlobal());

        // a Wi-Fi-only device has no mobile network info
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile info is set to null and Wi-Fi to connected, so the error handling must cope with
        // a missing mobile network info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // result is cleared so the next assertion proves this second onError call sets it again.
        result = null;
        observer.onError(new IOException("refused"));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(result.isSuccess());
    }
}
