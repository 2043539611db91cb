/*
 * Returns the display width in pixels from the application context's resources, read anew on each
 * call.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.ui.activity.ImApplication;

public class WindowKit {

    public static int getScreenWidth() {
        return ImApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
