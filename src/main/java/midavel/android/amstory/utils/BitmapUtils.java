/*
 * Writes a Bitmap as a quality-100 JPEG into a folder on external storage and returns its file
 * Uri. It returns null for a null bitmap, a folder that cannot be created, or an IOException.
 */
package midavel.android.amstory.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 Bitmap 存到外部存储
 */
public class BitmapUtils {

    public static Uri saveBitmap(Bitmap bitmap, String dirName) {
        // The file is named after the current milliseconds, so two saves in the same millisecond
        // write to the same file.
        return saveBitmap(bitmap, dirName, System.currentTimeMillis() + ".jpeg");
    }

    /**
     * 存为 外部存储/dirName/fileName 的 jpeg；失败返回 null
     */
    public static Uri saveBitmap(Bitmap bitmap, String dirName, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // An existing folder is used as is. mkdirs returning false is treated as failure.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
