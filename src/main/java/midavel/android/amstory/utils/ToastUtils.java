/*
 * Shows short or long toasts through the context from ImApplication.getContext, so callers need no
 * activity. The debug variant shows a short toast only when the installed app carries the
 * debuggable flag.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.ui.activity.ImApplication;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

/**
 * Toast 工具（使用应用 Context）
 */
public class ToastUtils {

    public static void showToast(CharSequence msg) {
        Toast.makeText(ImApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(CharSequence msg) {
        Toast.makeText(ImApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 只在 debug 包里显示
     */
    public static void showDebugToast(CharSequence msg) {
        // The flag is read from the application info at run time, so it follows the manifest of
        // the installed build.
        if ((ImApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast(msg);
        }
    }
}
