/*
 * Room DAO for a playlist of Works rows, which are split by work_type into two lists, each read
 * back sorted by the order column.
 */
package midavel.android.amstory.db.dao

import midavel.android.amstory.net.work.bean.Works
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LocalPlaylistDao {

    /**
     * ABORT makes the whole insert fail if any row conflicts with an existing one.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun addNewPlaylist(list: List<Works>)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun addNewPlaylistItem(item: Works)

    @Delete
    fun clearPlayList(list: List<Works>)

    @Query("SELECT * FROM Works WHERE work_type = 0 ORDER BY `order`")
    fun getPlaylistNotStub(): List<Works>

    @Query("SELECT * FROM Works WHERE work_type = 1 ORDER BY `order`")
    fun getPlaylistStub(): List<Works>

}
