/*
 * Builds a guest-login device id from build properties with no permission needed. It joins a short
 * digit string, taken from the last digit of six Build field lengths, with the serial number read
 * by reflection.
 */
package midavel.android.amstory.utils;

import android.os.Build;

import java.util.UUID;

/**
 * 设备标识（游客登录用）
 */
public class DeviceUtil {

    /**
     * 由机型信息拼出的伪唯一 ID：同一型号同一序列号的设备得到同一个值，不需要任何权限
     */
    public static String getUniquePsuedoID() {
        // Each term is one digit, a field length mod 10, so different devices can produce the same
        // string.
        String devIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            // Any failure to read the field, including a null value, falls back to a fixed string,
            // so an id is still produced.
            serial = "serial";
        }
        // The two int hash codes are widened to longs and fill the high and low halves of the
        // UUID.
        return new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
    }
}
