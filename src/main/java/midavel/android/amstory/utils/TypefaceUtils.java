/*
 * Applies one font from the app assets to the given text views. The font is loaded on first use
 * and cached in a static field shared by all instances.
 */
package midavel.android.amstory.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {

    private static Typeface typeface;

    public void setTypeface(TextView... textViews) {
        for (TextView textView : textViews) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/custom_font.ttf");
            }
            textView.setTypeface(typeface);
        }
    }

}
