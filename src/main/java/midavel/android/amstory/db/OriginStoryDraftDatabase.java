/*
 * Declares the story-draft database with one entity at schema version 2 and hands out a single
 * lazily built instance per process through getInstance.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.db.dao.OriginStoryDao;
import midavel.android.amstory.db.entity.OriginStoryDbEntity;
import midavel.android.amstory.ui.activity.ImApplication;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {OriginStoryDbEntity.class}, version = 2)
public abstract class OriginStoryDraftDatabase extends RoomDatabase {

    public abstract OriginStoryDao originStoryDao();

    private static OriginStoryDraftDatabase instance;

    private static String DB_NAME = "origin_story_db.db";

    public synchronized static OriginStoryDraftDatabase getInstance(){
        // Synchronized, so concurrent first callers share one instance rather than each opening
        // the file.
        if (instance == null) {
            instance = Room.databaseBuilder(ImApplication.getContext(),
                    OriginStoryDraftDatabase.class, OriginStoryDraftDatabase.DB_NAME)
                    .fallbackToDestructiveMigration() // 发生数据库版本变化时重建数据库，数据将丢失
                    .build();
        }
        return instance;
    }
}
