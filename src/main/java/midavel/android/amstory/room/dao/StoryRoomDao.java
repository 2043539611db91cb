/*
 * Room access to the StoryRoom table: single or batch inserts replace conflicting rows, delete
 * removes by entity, and reads return either all stories or those of one read plan.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.room.entity.StoryRoom;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * story tb.
 */
@Dao
public interface StoryRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StoryRoom storyRoom);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<StoryRoom> storyRooms);

    @Delete
    void delete(StoryRoom storyRoom);

    @Query("SELECT * FROM StoryRoom")
    List<StoryRoom> getAll();

    /**
     * Stories of the plan come back sorted by ascending order.
     */
    @Query("SELECT * FROM StoryRoom WHERE read_plan_id = :planId ORDER BY `order` ASC")
    List<StoryRoom> getByPlanId(int planId);
}
