/*
 * Holds one saved role recording, whose content field carries JSON array text that getAudioInfo
 * converts into AudioItems.
 */
package midavel.android.amstory.net.role.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Data
public class StoryRoleAudio {
    int id;
    int storyid;
    int roleid;
    int userid;
    String content;
    int valid;

    /**
     * Each array element is re-serialised and read by Gson into an AudioItem, so
     * [{"order":1,"url":"u"}] gives one item with order 1; non-array text throws JSONException.
     */
    public List<AudioItem> getAudioInfo() throws JSONException {
        List<AudioItem> audioItems = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(content);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            AudioItem audioItem = new Gson().fromJson(jo.toString(), AudioItem.class);
            audioItems.add(audioItem);
        }
        return audioItems;
    }
}
