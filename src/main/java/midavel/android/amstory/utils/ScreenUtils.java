/*
 * Returns the screen width or height in pixels, both taken from DensityUtil.getScreenSize.
 */
package midavel.android.amstory.utils;

import android.content.Context;

/**
 * 屏幕宽高（像素），与 DensityUtil.getScreenSize 同源
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenSize(context).y;
    }
}
