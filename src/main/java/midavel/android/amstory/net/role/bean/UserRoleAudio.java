/*
 * Holds the recording found for a group and role; audioUrl holds JSON array text rather than a
 * single URL, and getAudioInfo parses it.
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
public class UserRoleAudio {
    private int id;
    private String groupId;
    private int roleId;
    private String audioUrl;

    /**
     * Same parsing as StoryRoleAudio.getAudioInfo but reads audioUrl; items keep array order, and
     * a new Gson is created for each element.
     */
    public List<AudioItem> getAudioInfo() throws JSONException {
        List<AudioItem> audioItems = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(audioUrl);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            AudioItem audioItem = new Gson().fromJson(jo.toString(), AudioItem.class);
            audioItems.add(audioItem);
        }
        return audioItems;
    }
}
