/*
 * Room access to the DiscoverDo table: rows are inserted singly or in batches with replacement on
 * conflict, deleted by entity, and read back as Discover objects.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.room.entity.DiscoverDo;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * discover tb.
 * 发现页面内容表
 */
@Dao
public interface DiscoverDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DiscoverDo discoverDo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DiscoverDo> discoverDo);

    @Delete
    void delete(DiscoverDo discoverDo);

    /**
     * The column list leaves out order and group_id, so results are Discover values rather than
     * full DiscoverDo rows.
     */
    @Query("SELECT `id`, `title`, `picture_url`, `web_url`,`description`,`create_time`, `update_time` FROM DiscoverDo")
    List<Discover> getAll();

    @Query("SELECT `id`, `title`, `picture_url`, `web_url`,`description`,`create_time`, `update_time` FROM DiscoverDo WHERE `group_id` = :groupId ORDER BY `order` ASC")
    List<Discover> getByGroupId(int groupId);
}
