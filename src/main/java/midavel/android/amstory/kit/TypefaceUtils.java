/*
 * Applies one asset font to any number of text views, caching it in a static field so it is
 * created once and shared by all instances.
 */
package midavel.android.amstory.kit;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {

    private static Typeface typeface;

    public void setTypeface(TextView... textViews) {
        for (TextView textView: textViews) {
            // The font is read through the first view's context; a call with no views never loads
            // it.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/custom_font.ttf");
            }
            textView.setTypeface(typeface);
        }
    }

}
