/*
 * Signs text with an RSA private key. It decodes the Base64 PKCS#8 key through the project's
 * Base64 class, signs the content bytes in the given charset with SIGN_ALGORITHMS, and returns the
 * signature Base64-encoded. Any failure, such as a malformed key or an unknown charset name, is
 * printed and the method returns null.
 */
package midavel.android.amstory.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSA {

    /**
     * RSA签名
     *
     * @param content       待签名数据
     * @param privateKey    私钥，pkcs8格式，Base64编码
     * @param input_charset 编码格式
     * @return 签名值，失败时为null
     */
    public static String sign(String content, String privateKey,
                              String input_charset) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(keySpec);

            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes(input_charset));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
}
