/*
 * Static signing settings read by AlipayCore: the private key, the charset, and the signature type
 * that selects RSA signing.
 */
package midavel.android.amstory.utils;

public class AlipayConfig {
    /**
     * 商户私钥，PKCS8格式
     */
    public static String ali_private_key = "YOUR_PRIVATE_KEY";

    /**
     * 编码
     */
    public static String input_charset = "utf-8";

    /**
     * 签名方式
     */
    public static String sign_type = "RSA";


    /**
     * 日志文件夹路径
     */
    public static String log_path = "D:\\";

}
