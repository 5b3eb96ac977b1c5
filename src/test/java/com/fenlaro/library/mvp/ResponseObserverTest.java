package com.fenlaro.library.mvp;

import com.quavoria.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ResponseObserverTest extends AppTestCase {

    private Response<String> result;

    private final ResponseObserver<String> observer = new ResponseObserver<String>() {
        @Override
        public void onResult(Response<String> response) {
            result = response;
        }
    };

    private static Response<String> failure(String code, String global) {
        Response<String> response = new Response<>();
        response.setSuccess(false);
        response.setCode(code);
        response.setErrMsg(global);
        return response;
    }

    @Test
    public void failuresShowTheirMessageAndReachOnResult() {
        observer.onNext(failure("WeiguanException", "已删除"));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(result.isSuccess());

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
        assertEquals("onError", result.getErrMsg().getGlobal());
    }
}
