/*
 * Room database for the StoryReviewEntity table, built lazily as one process-wide instance by
 * getInstance; callers obtain the review DAO from that instance.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.db.dao.StoryReviewCommentDao;
import midavel.android.amstory.db.entity.StoryReviewEntity;
import midavel.android.amstory.ui.activity.ImApplication;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * With fallbackToDestructiveMigration, a version change without a registered migration drops and
 * recreates the table, losing cached rows.
 */
@Database(entities = {StoryReviewEntity.class}, version =2 )
public abstract class CommentCacheDatabase extends RoomDatabase {

    public abstract StoryReviewCommentDao storyReviewCommentDao();

    private static String DB_NAME = "comment_cache.db";
    private static CommentCacheDatabase instance;

    // synchronized stops two threads from each building a Room instance on the first call. The
    // application context must already be available.
    public synchronized static CommentCacheDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(ImApplication.getContext(), CommentCacheDatabase.class, DB_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
