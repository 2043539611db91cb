/*
 * Room table row for a story kept on the device, keyed by id, with cover, author and read-time
 * columns; sentences is marked Ignore, so it stays in memory only and is never stored.
 */
package midavel.android.amstory.db.entity

import midavel.android.amstory.model.entity.OriginStoryContent
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class OriginStoryDbEntity {
    /**
     * 原创故事的id
     */
    @PrimaryKey
    var id = 0
    var title: String? = null
    var content: String? = null
    var introduction: String? = null

    @ColumnInfo(name = "cover_url")
    var coverUrl: String? = null

    @ColumnInfo(name = "user_id")
    var userId = 0

    @ColumnInfo(name = "read_time")
    var readTime: String? = null

    @ColumnInfo(name = "is_cover_local")
    var isCoverLocal = true

    var author: String? = null

    @Ignore
    var sentences: MutableList<OriginStoryContent>? = null

    companion object {
        const val LOCAL_USAGE_ID = -10086

        /**
         * One shared instance holding all default values; its fields are mutable, so writing to it
         * changes what every holder sees.
         */
        @JvmField
        val EMPTY_INSTANCE = OriginStoryDbEntity()
    }
}
