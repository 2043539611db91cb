package midavel.android.amstory.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 转字节（分享缩略图）
 */
public class ImgUtil {

    /**
     * The bitmap stays the caller's (WeiboUtil goes on to scale it and recycles it itself); the
     * flag the callers pass changes nothing here.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, boolean flag) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
