/*
 * Encodes a bitmap as PNG bytes and can recycle it afterwards.
 */
package midavel.android.amstory.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 转字节（分享缩略图）
 */
public class ImgUtil {

    public static byte[] bitmap2Bytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress has written out the pixels; the caller must
            // not use the bitmap afterwards.
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
