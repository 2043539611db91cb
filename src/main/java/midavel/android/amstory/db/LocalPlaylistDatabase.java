/*
 * Room database over the Works entity, built lazily as one instance that exposes the playlist DAO.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.db.dao.LocalPlaylistDao;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.ImApplication;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Destructive fallback means a version bump without a registered migration wipes the stored rows.
 */
@Database(entities = {Works.class}, version = 1)
public abstract class LocalPlaylistDatabase extends RoomDatabase {

    public abstract LocalPlaylistDao localPlaylist();

    private static String DB_NAME = "local_playlist.db";
    private static LocalPlaylistDatabase instance;

    // synchronized ensures only one Room instance is built even when the first calls race.
    public synchronized static LocalPlaylistDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(ImApplication.getContext(), LocalPlaylistDatabase.class, DB_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
