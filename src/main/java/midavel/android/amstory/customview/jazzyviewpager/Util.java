/*
 * Converts a dp count to whole pixels for the given resources' display density, dropping any
 * fraction; for example, 3 dp at density 1.5 is 4.5 and returns 4.
 */
package midavel.android.amstory.customview.jazzyviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

	public static int dpToPx(Resources res, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}
}
