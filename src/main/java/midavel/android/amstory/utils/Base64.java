/*
 * Decodes with DEFAULT flags and encodes with NO_WRAP, so encoded strings have no line breaks,
 * while decoding still accepts them.
 */
package midavel.android.amstory.utils;

/**
 * RSA 签名用的 Base64，交给 android.util.Base64
 */
public class Base64 {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
