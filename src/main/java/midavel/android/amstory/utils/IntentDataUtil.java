/*
 * Turns an id string into an int and returns defaultId when the string is empty or holds any
 * non-digit, as in "-3" or "12a".
 */
package midavel.android.amstory.utils;

import android.text.TextUtils;

public class IntentDataUtil {

  public static int getIdFromString(String id, int defaultId) {
    if (TextUtils.isEmpty(id)) {
      return defaultId;
    } else if (TextUtils.isDigitsOnly(id)) {
      return Integer.parseInt(id);
    } else {
      return defaultId;
    }
  }

}
