/*
 * Renders a drawable resource into a new ARGB bitmap at its intrinsic size. The overload with text
 * builds on the plain one and paints white text, centred both ways and half the bitmap's height in
 * size, onto that same bitmap.
 */
package midavel.android.amstory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * drawable 转 Bitmap，可在中央写上文字
 */
public class ResourceUtil {

    public static Bitmap getBitmap(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Drawables without an intrinsic size report -1, so each side is floored at 1 px to keep
        // createBitmap from rejecting it; a plain colour drawable thus becomes a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 文字白色、居中，字号为图高的一半
     */
    public static Bitmap getBitmap(Context context, @DrawableRes int drawableRes, String text) {
        Bitmap bitmap = getBitmap(context, drawableRes);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically: height 100, ascent -46 and descent 12 give a baseline of 50 + 17 = 67.
        float baseline = bitmap.getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        // Centre alignment makes the x coordinate the middle of the text.
        canvas.drawText(text, bitmap.getWidth() / 2f, baseline, paint);
        return bitmap;
    }
}
