/*
 * Room access for one stored story draft keyed by id: read it, which returns null when no row
 * matches, overwrite it wholesale, or delete it.
 */
package midavel.android.amstory.db.dao

import midavel.android.amstory.db.entity.OriginStoryDbEntity
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OriginStoryDao {

    @Query("SELECT * FROM ORIGINSTORYDBENTITY WHERE id = :originStoryId")
    fun getCurrentDraftOriginStory(originStoryId: Int): OriginStoryDbEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceCurrentDraftOriginStory(originStoryDbEntity: OriginStoryDbEntity)

    @Delete
    fun deleteCurrentDraftOriginStory(originStoryDbEntity: OriginStoryDbEntity?)
}
