// Stand-in for com.alipay.sdk.app.PayTask: Alipay is not reached, so payV2 answers at once as not paid ("6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Test-only: true makes payV2 answer paid ("9000"); a test that sets it must set it back. */
    public static boolean testOnlyAnswerPaid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testOnlyAnswerPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", testOnlyAnswerPaid ? "" : "用户中途取消");
        return result;
    }
}
