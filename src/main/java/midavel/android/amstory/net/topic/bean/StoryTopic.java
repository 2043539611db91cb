/*
 * Holds one story topic whose content field stores its read-guide blocks as a JSON array, turned
 * into CustomReadGuideBean objects on demand.
 */
package midavel.android.amstory.net.topic.bean;

import midavel.android.amstory.data.CustomReadGuideBean;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 故事专题. content is a JSON array of read-guide blocks; room/entity/StoryTopicDo stores it.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StoryTopic implements Serializable {
    public static final String TAG = StoryTopic.class.getSimpleName();

    @PrimaryKey
    private int id;
    private String title;
    @ColumnInfo(name = "cover_url")
    private String coverurl;
    private String content;

    /**
     * Parses content again with a fresh Gson on every call; a null content yields null, and
     * malformed JSON throws from Gson.
     */
    public List<CustomReadGuideBean> getBeans() {
        return new Gson().fromJson(content, new TypeToken<List<CustomReadGuideBean>>() {
        }.getType());
    }
}
