/*
 * Room access for saved review drafts, at most one per story because story_id is the primary key:
 * read it, which gives null if absent, replace it on insert, or delete it.
 */
package midavel.android.amstory.db.dao

import midavel.android.amstory.db.entity.StoryReviewEntity
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 故事评论发布表
 */
@Dao
interface StoryReviewCommentDao {

    @Query("SELECT * FROM STORYREVIEWENTITY WHERE story_id = :storyId")
    fun getCurrentStoryTextReview(storyId: Int): StoryReviewEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceCurrentStoryTextReview(storyReview: StoryReviewEntity)

    @Delete
    fun deleteCurrentStoryTextReview(storyReview: StoryReviewEntity)
}
