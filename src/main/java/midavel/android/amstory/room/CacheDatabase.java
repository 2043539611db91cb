/*
 * Room database caching reading plans, cache records, stories, topics and discover items at schema
 * version 7. getInstance builds it once per process from the application context and returns the
 * same instance afterwards. Callers reach the tables through the abstract DAO accessors, whose
 * bodies Room generates. Both migrations drop and recreate only the StoryRoom table, so upgrading
 * from 5 or 6 discards cached stories while the other tables keep their rows.
 */
package midavel.android.amstory.room;

import midavel.android.amstory.net.readPlan.bean.ReadingPlan;
import midavel.android.amstory.room.converter.Converters;
import midavel.android.amstory.room.dao.CacheMapperDao;
import midavel.android.amstory.room.dao.DiscoverDao;
import midavel.android.amstory.room.dao.ReadPlanDao;
import midavel.android.amstory.room.dao.StoryRoomDao;
import midavel.android.amstory.room.dao.StoryTopicDao;
import midavel.android.amstory.room.entity.CacheMapper;
import midavel.android.amstory.room.entity.DiscoverDo;
import midavel.android.amstory.room.entity.StoryRoom;
import midavel.android.amstory.room.entity.StoryTopicDo;
import midavel.android.amstory.ui.activity.ImApplication;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Raising the version needs a matching Migration added in getInstance; otherwise Room fails when
 * opening an existing database of the older version.
 */
@Database(entities = {
        ReadingPlan.class,
        CacheMapper.class,
        StoryRoom.class,
        StoryTopicDo.class,
        DiscoverDo.class
}, version = 7)
@TypeConverters(value = Converters.class)
public abstract class CacheDatabase extends RoomDatabase {
    public static final String DB_NAME = "Cache.db";
    private static CacheDatabase INSTANCE = null;


    // Synchronized so that concurrent first calls build only one database; every later call
    // returns that same instance.
    public static synchronized CacheDatabase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(ImApplication.getContext(), CacheDatabase.class, DB_NAME)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .build();
        }
        return INSTANCE;
    }

    public abstract ReadPlanDao talkDao();

    public abstract CacheMapperDao cacheMapperDao();

    public abstract StoryRoomDao storyRoomDao();

    public abstract StoryTopicDao storyTopicDao();

    public abstract DiscoverDao discoverDao();

    // Dropping first makes CREATE IF NOT EXISTS build the new column set instead of keeping the
    // old table, so all cached story rows are lost.
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS `StoryRoom`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `StoryRoom` (`press` TEXT, `guide` TEXT, `cover_url` TEXT, `pre_cover_url` TEXT, `background_url` TEXT, `read_guide` TEXT, `price` INTEGER NOT NULL, `recommend` INTEGER NOT NULL, `tell_count` INTEGER NOT NULL, `like` INTEGER NOT NULL, `duration` TEXT, `default_background_music_id` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `draft` INTEGER NOT NULL, `tag_list` TEXT, `suggested_reading_duration` INTEGER NOT NULL, `album_id_list` TEXT, `is_set` INTEGER NOT NULL, `set_id` INTEGER NOT NULL, `read_time` TEXT, `introduction` TEXT, `finish` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `content` TEXT, `read_plan_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    // This statement must match the current StoryRoom entity, because Room checks the schema after
    // migrating. It adds leaseTerm INTEGER NOT NULL to the earlier columns, and no default is
    // needed because the table starts empty after the drop.
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS `StoryRoom`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `StoryRoom` (`press` TEXT, `guide` TEXT, `cover_url` TEXT, `pre_cover_url` TEXT, `background_url` TEXT, `read_guide` TEXT, `price` INTEGER NOT NULL, `recommend` INTEGER NOT NULL, `tell_count` INTEGER NOT NULL, `like` INTEGER NOT NULL, `duration` TEXT, `default_background_music_id` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `draft` INTEGER NOT NULL, `tag_list` TEXT, `suggested_reading_duration` INTEGER NOT NULL, `album_id_list` TEXT, `is_set` INTEGER NOT NULL, `set_id` INTEGER NOT NULL, `read_time` TEXT, `introduction` TEXT, `finish` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `content` TEXT, `read_plan_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `leaseTerm` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };
}
