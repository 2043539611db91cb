/*
 * Checks HttpBean replies: status 1 counts as valid, with an optional check for a non-null obj.
 * Server error text is shown only when it is non-empty and at most 30 characters long; otherwise
 * the caller's default is returned.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.net.HttpBean;

import android.text.TextUtils;

public class NetResponseKit {

  public static String getDisplayErrorMessage(HttpBean bean, String defaultStr) {
    if (TextUtils.isEmpty(bean.getErrorMes())) {
      return defaultStr;
    } else if (bean.getErrorMes().length() > 30) {
      return defaultStr;
    } else {
      return bean.getErrorMes();
    }
  }

  public static boolean checkResultValid(HttpBean bean) {
    return bean != null && bean.getStatus() == 1 && bean.getObj() != null;
  }

  public static boolean checkResultValidWithoutNullCheck(HttpBean bean) {
    return bean != null && bean.getStatus() == 1;
  }
}
