/*
 * Room entity that stores a StoryTopic together with its order and the id of the group it belongs
 * to.
 */
package midavel.android.amstory.room.entity;

import midavel.android.amstory.net.topic.bean.StoryTopic;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity
public class StoryTopicDo extends StoryTopic{
    //故事分组
    public static final int DEFAULT_STORY_GROUP_ID = 1;

    private int order;
    @ColumnInfo(name = "group_id")
    private int groupId;

    public StoryTopicDo(int id, String title, String coverurl, String content, int order, int groupId) {
        super(id, title, coverurl, content);
        this.order = order;
        this.groupId = groupId;
    }

    @Ignore
    public StoryTopicDo(StoryTopic storyTopic, int order, int groupId) {
        super(storyTopic.getId(), storyTopic.getTitle(), storyTopic.getCoverurl(), storyTopic.getContent());
        this.order = order;
        this.groupId = groupId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
