package midavel.android.amstory.net.pay.bean;

import java.util.Map;

import lombok.Getter;

/**
 * The answer of Alipay's PayTask.payV2, read from its map: "resultStatus" ("9000" is paid),
 * "result" and "memo".
 */
@Getter
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
