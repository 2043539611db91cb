package midavel.android.amstory.utils;

import midavel.android.amstory.ui.activity.ImApplication;

import android.content.Context;
import android.util.DisplayMetrics;

public class WindowKit {

    /**
     * Raw pixel width from the application context's resources, not dp.
     */
    public static int getScreenWidth() {
        Context application = ImApplication.getContext();
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();

        return metrics.widthPixels;
    }
}
