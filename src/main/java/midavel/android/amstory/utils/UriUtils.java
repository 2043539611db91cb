/*
 * Copies the image behind a content Uri into a file through BitmapUtils.saveBitmap and returns
 * that call's Uri, or null when the input is null or any step throws.
 */
package midavel.android.amstory.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 相册返回的 content Uri 转成可裁剪的文件 Uri
 */
public class UriUtils {

    /**
     * 读出图片另存为文件；失败返回 null
     */
    public static Uri convertUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream after decoding, also when decoding or saving
        // throws.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            return BitmapUtils.saveBitmap(BitmapFactory.decodeStream(is), "addata/avatar");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
