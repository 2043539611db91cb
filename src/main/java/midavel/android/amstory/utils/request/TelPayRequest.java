/*
 * Holds the fields of a phone top-up request and turns them into a signed string through the
 * AlipayCore helpers. getTelResponse puts mobile, time_noncr and extern_token into a map, passes
 * it through paraFilter and then buildRequestMySign, and returns whatever that yields.
 */
package midavel.android.amstory.utils.request;

import midavel.android.amstory.utils.AlipayConfig;
import midavel.android.amstory.utils.AlipayCore;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机充值请求参数
 */

public class TelPayRequest {

    private String mobile;          //手机号码

    private String time_noncr;      //时间戳

    /**
     * Only read and written through its accessors; getParams never puts it into the map, so it
     * plays no part in getTelResponse.
     */
    private String sign;

    private String extern_token;


    public TelPayRequest(String mobile, String time_noncr, String extern_token) {
        this.mobile = mobile;
        this.time_noncr = time_noncr;
        this.extern_token = extern_token;
    }

    private Map<String, String> getParams() {

        Map<String, String> map = new HashMap<>();

        map.put("mobile", mobile);
        map.put("time_noncr", time_noncr);
        map.put("extern_token", extern_token);

        return map;
    }

    public String getTelResponse() {
        // Uses the current field values on each call, so setter calls made earlier are reflected
        // in the result.
        return AlipayCore.buildRequestMySign(AlipayCore.paraFilter(getParams()));
    }


    @Override
    public String toString() {
        // Prints sign_type from AlipayConfig in place of this object's sign field.
        return "TelPayRequest{" +
                "mobile='" + mobile + '\'' +
                ", time_noncr='" + time_noncr + '\'' +
                ", sign_type='" + AlipayConfig.sign_type + '\'' +
                ", extern_token='" + extern_token + '\'' +
                '}';
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime_noncr() {
        return time_noncr;
    }

    public void setTime_noncr(String time_noncr) {
        this.time_noncr = time_noncr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtern_token() {
        return extern_token;
    }

    public void setExtern_token(String extern_token) {
        this.extern_token = extern_token;

    }

}
