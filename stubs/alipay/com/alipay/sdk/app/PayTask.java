// Stand-in for the Alipay SDK (com.alipay.sdk.app): PayTask. Payment stand-in: never pays.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers every payment "not paid": resultStatus "6001" (the payer left without paying), empty
 * result. Only a test may set another answer, through {@link #setAnswerForTest}.
 */
public class PayTask {
    private static volatile Map<String, String> answerForTest;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = answerForTest;
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid");
        return result;
    }

    /** For tests only: the answer payV2 gives from now on; null restores "not paid". */
    public static void setAnswerForTest(Map<String, String> answer) {
        answerForTest = answer;
    }
}
