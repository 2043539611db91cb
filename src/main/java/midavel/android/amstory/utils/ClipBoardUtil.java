/*
 * Reads and writes the system clipboard through the application context. getClipBoard returns the
 * text of the first item of a plain-text clip. Otherwise it falls back to
 * ClipboardManager.getText. It returns null when there is no manager or no text. setClipBoard
 * replaces the clip with plain text.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.ui.activity.ImApplication;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import static android.content.ClipDescription.MIMETYPE_TEXT_PLAIN;
import static android.content.Context.CLIPBOARD_SERVICE;

public class ClipBoardUtil {
    public static String getClipBoard() {
        ClipboardManager clipboardManager = (ClipboardManager) ImApplication.getContext().getSystemService(CLIPBOARD_SERVICE);
        String content = null;
        if (clipboardManager != null) {
            boolean isPlainText = false;
            // Without a primary clip, isPlainText stays false and the getText fallback is used.
            if (clipboardManager.hasPrimaryClip()) {
                ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
                isPlainText = clipDescription.hasMimeType(MIMETYPE_TEXT_PLAIN);
            }
            if (isPlainText) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                // Only the first item is read; other items in a multi-item clip are ignored.
                ClipData.Item item = clipData.getItemAt(0);
                //获取数据
                if (item.getText() != null)
                    content = item.getText().toString();
            } else {
                if (clipboardManager.getText() != null)
                    content = clipboardManager.getText().toString();
            }
        }
        return content;
    }

    public static void setClipBoard(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) ImApplication.getContext().getSystemService(CLIPBOARD_SERVICE);
        // An existing clip is replaced through setPrimaryClip with the label "label"; otherwise
        // the older setText call is used.
        if (clipboardManager.hasPrimaryClip()) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("label", content));
        } else {
            clipboardManager.setText(content);
        }
    }
}
