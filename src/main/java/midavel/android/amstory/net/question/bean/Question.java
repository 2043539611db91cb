package midavel.android.amstory.net.question.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 问答题目. quesType 0 is single choice; style is the answer display mode. A question built on the
 * device carries its answers as JSON in extra.
 */
@Data
@EqualsAndHashCode(doNotUseGetters = true)
@ToString(doNotUseGetters = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Question {
    private int id;
    private String name;
    private String pic;
    private int quesType;
    private int style;
    private String extra;
    private List<Answer> answers;

    public List<Answer> getAnswers() throws JSONException {
        if (answers == null && extra != null) {
            try {
                answers = new Gson().fromJson(extra, new TypeToken<List<Answer>>() {
                }.getType());
            } catch (JsonParseException e) {
                throw new JSONException(e.getMessage());
            }
        }
        return answers;
    }
}
