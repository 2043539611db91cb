/*
 * Prepares request parameters and signs them. paraFilter drops empty values and the sign fields.
 * The two link builders join pairs in sorted key order, with or without quotes around values.
 * buildRequestMySign does not filter, so sign and sign_type must be removed beforehand with
 * paraFilter, or they are signed too.
 */
package midavel.android.amstory.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlipayCore {
    /**
     * 除去数组中的空值和签名参数
     *
     * @param sArray 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {

        Map<String, String> result = new HashMap<String, String>();

        // Null or empty input gives a new empty map, never null.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // The key match ignores case, so "SIGN" or "Sign_Type" are dropped too; values equal
            // to "" are also dropped.
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
                    || key.equalsIgnoreCase("sign_type")) {
                continue;
            }
            result.put(key, value);
        }

        return result;
    }

    /**
     * 把数组所有元素排序，并按照“参数="参数值"”的模式用“&”字符拼接成字符串
     *
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    public static String createLinkString(Map<String, String> params) {

        // params must not be null; an empty map yields an empty string.
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones;
        // this makes the output independent of map iteration order. Example: {b=2, a=1} gives
        // a="1"&b="2".
        Collections.sort(keys);

        String prestr = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);

            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                prestr = prestr + key + "=\"" + value + "\"";
            } else {
                prestr = prestr + key + "=\"" + value + "\"&";
            }
        }

        return prestr;
    }

    /**
     * 把数组所有元素排序，并按照“参数=参数值”的模式用“&”字符拼接成字符串
     *
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    public static String createLinkStringNoYinHao(Map<String, String> params) {

        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        String prestr = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);

            // Same sorting as createLinkString but without quotes: {b=2, a=1} gives a=1&b=2.
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }

        return prestr;
    }

    /**
     * 生成请求参数的签名
     *
     * @param sPara 请求前的参数数组
     * @return 签名结果
     */
    public static String buildRequestMySign(Map<String, String> sPara) {
        //生成签名结果
        String mysign = "";
        //把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
        String prestr = AlipayCore.createLinkStringNoYinHao(sPara);
        // Only the "RSA" setting produces a signature; any other sign_type returns the empty
        // string.
        if (AlipayConfig.sign_type.equals("RSA")) {
            mysign = RSA.sign(prestr, AlipayConfig.ali_private_key, AlipayConfig.input_charset);
        }
        return mysign;
    }
}
