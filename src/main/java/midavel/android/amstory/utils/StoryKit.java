/*
 * Chooses a story's display introduction: the given introduction, with every line indented by
 * eight spaces, when it is non-empty; otherwise the content of the first Sentence after parsing a
 * JSON array with Gson and sorting it by Sentence's natural order.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.net.story.bean.Sentence;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Arrays;

public class StoryKit {

    public static String getDisplayIntroduction(String introduction,String sentences) {
        String displayText;
        displayText = !TextUtils.isEmpty(introduction) ? getStyleIntroduction(introduction) : getText(sentences);
        // trim also strips the first line's indent, so "a\nb" shows as "a\r\n        b".
        return displayText.trim();
    }

    private static String getText(String sentences) {
        Gson gson = new Gson();
        Sentence[] array;
        try {
            array = gson.fromJson(sentences, Sentence[].class);
            if (array != null)
                Arrays.sort(array);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return array != null && array.length > 0 ? array[0].getContent() : "";
    }

    private static String getStyleIntroduction(String introduction) {
        return !TextUtils.isEmpty(introduction) ? "        " + introduction.replaceAll("\n", "\r\n        ") : "";
    }
}
