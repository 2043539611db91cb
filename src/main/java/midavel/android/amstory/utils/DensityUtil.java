/*
 * Converts between dp and pixels and reports the screen size in pixels. The context-free overloads
 * read the system display density; the context overloads read that context's density and fall back
 * to the system one when the context is null. The int overloads only widen to float and delegate.
 */
package midavel.android.amstory.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * dp/px 换算（按系统屏幕密度，无需 Context）与屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(int dpValue) {
        return dip2px((float) dpValue);
    }

    /**
     * 按 context 的屏幕密度换算；context 为 null 时用系统密度
     */
    public static int dip2px(Context context, float dpValue) {
        if (context == null) {
            return dip2px(dpValue);
        }
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The same rounding in the other direction: 28 px at density 2.75 gives 10.18 + 0.5,
        // truncated to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 屏幕宽高（像素）
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
