/*
 * Creates and shows a borderless loading dialog that holds only a spinner; the caller keeps the
 * returned dialog to dismiss it later.
 */
package midavel.android.amstory.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class DialogUtils {

    /**
     * 建好并显示；调用方保存返回的 Dialog 以便再次显示或关闭
     */
    public static Dialog showLoadingView(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        // A touch outside does not close the dialog, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves just the spinner visible; the null check
            // covers a dialog that has no window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        return dialog;
    }
}
