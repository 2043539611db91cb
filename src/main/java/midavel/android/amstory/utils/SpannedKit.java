/*
 * Turns text that may hold HTML tags into an editable styled string; null or empty input gives an
 * empty builder without parsing.
 */
package midavel.android.amstory.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * 文本（可含 html 标签）转成 SpannableStringBuilder
 */
public class SpannedKit {

    public static SpannableStringBuilder getSpannableStringBuilder(String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder();
        }
        // The builder copies the text and spans of the parsed result, so callers can add further
        // spans.
        return new SpannableStringBuilder(Html.fromHtml(content));
    }
}
