/*
 * Declares the storage operations for topic rows: replace-on-conflict inserts of one or many
 * StoryTopicDo records, deletion of one, and two reads that return the smaller StoryTopic view.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.room.entity.StoryTopicDo;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StoryTopicDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StoryTopicDo storyTopicDo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<StoryTopicDo> storyTopicDo);

    @Delete
    void delete(StoryTopicDo storyTopicDo);

    /**
     * Only four columns are selected, so group_id and order stay in the table and never reach
     * StoryTopic.
     */
    @Query("SELECT `id`, `title`, `content`, `cover_url` FROM StoryTopicDo")
    List<StoryTopic> getAll();

    @Query("SELECT `id`, `title`, `content`, `cover_url` FROM StoryTopicDo WHERE `group_id` = :groupId ORDER BY `order` ASC")
    List<StoryTopic> getByGroupId(int groupId);
}
