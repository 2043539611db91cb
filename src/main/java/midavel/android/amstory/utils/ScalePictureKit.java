/*
 * Stacks two bitmaps vertically for a share image. Each is scaled to the target width with its
 * aspect ratio kept, and the picture is drawn on top and the cover beneath it in one new bitmap.
 */
package midavel.android.amstory.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 分享图：图片缩放到目标宽度，下面接上同宽的封面图
 */
public class ScalePictureKit {

    public static Bitmap newBitmap(int targetWidth, Bitmap picture, Bitmap cover) {
        Bitmap top = scale(picture, targetWidth);
        Bitmap bottom = scale(cover, targetWidth);
        Bitmap result = Bitmap.createBitmap(targetWidth, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        // The cover starts exactly where the scaled picture ends.
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    private static Bitmap scale(Bitmap bitmap, int width) {
        // Height follows the aspect ratio and is at least 1: a 400x300 bitmap scaled to width 800
        // becomes 800x600.
        int height = Math.max(1, Math.round(bitmap.getHeight() * width * 1f / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
