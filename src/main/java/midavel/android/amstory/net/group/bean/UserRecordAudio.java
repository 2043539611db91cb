/*
 * Holds one user's audio for one role in a group. audioUrl holds JSON array text, which
 * getAudioInfo turns into AudioItem objects.
 */
package midavel.android.amstory.net.group.bean;

import midavel.android.amstory.net.role.bean.AudioItem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:   自由组队模式下的用户配音数据
 */
@Data
public class UserRecordAudio {
    private int id;             //主键
    private String groupId;     //群组ID
    private int roleId;         //角色ID
    private int userId;         //用户ID
    private String audioUrl;    //音频文件，json存储格式

    /**
     * Parses audioUrl again on every call and maps each element through Gson in order. Malformed
     * JSON throws JSONException, and an empty array yields an empty list.
     */
    public List<AudioItem> getAudioInfo() throws JSONException {
        List<AudioItem> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(audioUrl);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            AudioItem audioInfo = new Gson().fromJson(object.toString(), AudioItem.class);
            list.add(audioInfo);
        }
        return list;
    }
}
