/*
 * Holds one answer choice. Lombok generates the accessors and two constructors, and the all-args
 * constructor takes the fields in declaration order. toggle flips the selection, and toJson builds
 * the reduced JSON object used when answers are submitted.
 */
package midavel.android.amstory.net.question.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import org.json.JSONArray;

/**
 * 问答回答项实体类
 * <p>
 */

@lombok.Data
@AllArgsConstructor
@NoArgsConstructor
public class Answer {
    /**
     * All fields are zero or empty, with the final isEmpty argument set to true.
     */
    public static final Answer EMPTY_ELEMENT = new Answer(0, 0, 0,
            "", false, "", "", new int[]{}, true);
    int id;
    int userId;
    int questionId;
    String content;
    boolean isChosen = false;
    String answerName;
    String icon;
    int[] tagId;
    private boolean isEmpty = false;

    public void toggle() {
        this.isChosen = !isChosen;
    }

    /**
     * Requires tagId to be non-null. The tags are nested as a string, not as an array, for example
     * tagId {3,5} becomes "[3,5]".
     */
    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (int tag : tagId) {
            array.put(tag);
        }
        JSONObject object = new JSONObject();
        object.put("answerName", answerName);
        object.put("icon", icon);
        object.put("tagId", array.toString());
        return object;
    }

    @Override
    public String toString() {
        return "{answerName='" + answerName + "', icon='" + icon + "', tagId=" + Arrays.toString(tagId) + "}";
    }
}
