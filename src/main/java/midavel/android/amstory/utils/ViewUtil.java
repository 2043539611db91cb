/*
 * Sets visibility together with interactivity for any number of views at once. Showing a view also
 * enables it and makes it clickable, making it invisible disables both, and GONE changes only
 * visibility.
 */
package midavel.android.amstory.utils;

import android.view.View;

public class ViewUtil {

    public static void visible(View... views) {
        if (views.length == 0) return;
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
            v.setClickable(true);
            v.setEnabled(true);
        }
    }

    public static void invisible(View... views) {
        if (views.length == 0) return;
        for (View v : views) {
            v.setVisibility(View.INVISIBLE);
            v.setEnabled(false);
            v.setClickable(false);
        }
    }

    public static void clickable(boolean b, View... views) {
        for (View v : views) {
            v.setClickable(b);
            v.setEnabled(b);
        }
    }

    /**
     * The flags are left alone here, so a view later made visible by other means keeps whatever
     * enabled and clickable state it had.
     */
    public static void gone(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

}
