/*
 * Builds and opens the SQLite cache database through Room. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and checks five tables, and createInvalidationTracker names the
 * same five so that observers learn of writes to them. Each DAO getter lazily builds one DAO
 * implementation bound to this database and then reuses it. clearAllTables empties every table in
 * one transaction and then compacts the file. Table names are repeated in the create, drop,
 * validate, tracker and clear code, so adding or renaming a table means changing each of those
 * places.
 */
package midavel.android.amstory.room;

import midavel.android.amstory.room.dao.CacheMapperDao;
import midavel.android.amstory.room.dao.CacheMapperDao_Impl;
import midavel.android.amstory.room.dao.DiscoverDao;
import midavel.android.amstory.room.dao.DiscoverDao_Impl;
import midavel.android.amstory.room.dao.ReadPlanDao;
import midavel.android.amstory.room.dao.ReadPlanDao_Impl;
import midavel.android.amstory.room.dao.StoryRoomDao;
import midavel.android.amstory.room.dao.StoryRoomDao_Impl;
import midavel.android.amstory.room.dao.StoryTopicDao;
import midavel.android.amstory.room.dao.StoryTopicDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose open helper, invalidation tracker and DAO instances are all built from
 * the table list repeated in its methods.
 */
@SuppressWarnings("unchecked")
public final class CacheDatabase_Impl extends CacheDatabase {
  /**
   * Each DAO field starts null and is assigned at most once while holding this object's monitor;
   * volatile lets the unlocked first check in the getters see a fully constructed instance.
   */
  private volatile ReadPlanDao _readPlanDao;
  private volatile CacheMapperDao _cacheMapperDao;
  private volatile StoryRoomDao _storyRoomDao;
  private volatile StoryTopicDao _storyTopicDao;
  private volatile DiscoverDao _discoverDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate gets schema version 7. The first string after the delegate equals the identity
    // hash that createAllTables writes into room_master_table, and Room compares the stored hash
    // on later opens to catch a schema that does not match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the file has no schema yet, and IF NOT EXISTS keeps a repeat run
        // harmless. Primitive fields become NOT NULL integers, while text columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadingPlan` (`id` INTEGER NOT NULL, `age_group` TEXT, `time_point` TEXT, `title` TEXT, `cover_url` TEXT, `content` TEXT, PRIMARY KEY(`id`))");
        // CacheMapper is keyed by type, not by id, so the table holds at most one row per type;
        // inserting a second row with the same type collides with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheMapper` (`type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `expire_time` INTEGER NOT NULL, `data_valid` INTEGER NOT NULL, PRIMARY KEY(`type`))");
        // StoryRoom has 29 columns keyed by id. Column names such as order and like are SQL
        // keywords, so any hand-written query against them must keep the backtick quoting.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryRoom` (`press` TEXT, `guide` TEXT, `cover_url` TEXT, `pre_cover_url` TEXT, `background_url` TEXT, `read_guide` TEXT, `price` INTEGER NOT NULL, `recommend` INTEGER NOT NULL, `tell_count` INTEGER NOT NULL, `like` INTEGER NOT NULL, `duration` TEXT, `default_background_music_id` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `draft` INTEGER NOT NULL, `tag_list` TEXT, `suggested_reading_duration` INTEGER NOT NULL, `album_id_list` TEXT, `is_set` INTEGER NOT NULL, `set_id` INTEGER NOT NULL, `read_time` TEXT, `introduction` TEXT, `finish` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `content` TEXT, `leaseTerm` INTEGER NOT NULL, `read_plan_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryTopicDo` (`order` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `cover_url` TEXT, `content` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DiscoverDo` (`order` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `picture_url` TEXT, `web_url` TEXT, `description` TEXT, `create_time` TEXT, `update_time` TEXT, PRIMARY KEY(`id`))");
        // room_master_table keeps the identity hash in a single row; INSERT OR REPLACE overwrites
        // that row on a rerun instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dbcfd6c532dd6d2ea09e9b7f4f4415ad\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five entity tables and leaves room_master_table in place, so a rebuild
        // through createAllTables simply replaces its single row.
        _db.execSQL("DROP TABLE IF EXISTS `ReadingPlan`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheMapper`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryTopicDo`");
        _db.execSQL("DROP TABLE IF EXISTS `DiscoverDo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check skips notification when no callback list was configured; otherwise
        // callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised and before any
        // callback runs, so both already see the open database through this object.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // After a migration, this rebuilds the expected shape of each table and compares it with
        // what TableInfo.read finds on disk. The first table that differs in a column name, type,
        // NOT NULL flag or primary-key position aborts opening with an IllegalStateException that
        // prints both shapes.
        final HashMap<String, TableInfo.Column> _columnsReadingPlan = new HashMap<String, TableInfo.Column>(6);
        // The last argument is the column's position in the primary key: 1 for the single key
        // column and 0 for every other column.
        _columnsReadingPlan.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReadingPlan.put("age_group", new TableInfo.Column("age_group", "TEXT", false, 0));
        _columnsReadingPlan.put("time_point", new TableInfo.Column("time_point", "TEXT", false, 0));
        _columnsReadingPlan.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsReadingPlan.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0));
        _columnsReadingPlan.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        // Empty sets mean that no foreign keys or indices are expected, so an index present on
        // disk would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadingPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadingPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadingPlan = new TableInfo("ReadingPlan", _columnsReadingPlan, _foreignKeysReadingPlan, _indicesReadingPlan);
        final TableInfo _existingReadingPlan = TableInfo.read(_db, "ReadingPlan");
        if (! _infoReadingPlan.equals(_existingReadingPlan)) {
          throw new IllegalStateException("Migration didn't properly handle ReadingPlan(midavel.android.amstory.net.readPlan.bean.ReadingPlan).\n"
                  + " Expected:\n" + _infoReadingPlan + "\n"
                  + " Found:\n" + _existingReadingPlan);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheMapper = new HashMap<String, TableInfo.Column>(4);
        // Here type, not id, carries key position 1, which matches the CREATE statement for
        // CacheMapper.
        _columnsCacheMapper.put("type", new TableInfo.Column("type", "INTEGER", true, 1));
        _columnsCacheMapper.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsCacheMapper.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", true, 0));
        _columnsCacheMapper.put("data_valid", new TableInfo.Column("data_valid", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheMapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheMapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheMapper = new TableInfo("CacheMapper", _columnsCacheMapper, _foreignKeysCacheMapper, _indicesCacheMapper);
        final TableInfo _existingCacheMapper = TableInfo.read(_db, "CacheMapper");
        if (! _infoCacheMapper.equals(_existingCacheMapper)) {
          throw new IllegalStateException("Migration didn't properly handle CacheMapper(midavel.android.amstory.room.entity.CacheMapper).\n"
                  + " Expected:\n" + _infoCacheMapper + "\n"
                  + " Found:\n" + _existingCacheMapper);
        }
        // The capacity of 29 matches the 29 columns put below and in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsStoryRoom = new HashMap<String, TableInfo.Column>(29);
        _columnsStoryRoom.put("press", new TableInfo.Column("press", "TEXT", false, 0));
        _columnsStoryRoom.put("guide", new TableInfo.Column("guide", "TEXT", false, 0));
        _columnsStoryRoom.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0));
        _columnsStoryRoom.put("pre_cover_url", new TableInfo.Column("pre_cover_url", "TEXT", false, 0));
        _columnsStoryRoom.put("background_url", new TableInfo.Column("background_url", "TEXT", false, 0));
        _columnsStoryRoom.put("read_guide", new TableInfo.Column("read_guide", "TEXT", false, 0));
        _columnsStoryRoom.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        _columnsStoryRoom.put("recommend", new TableInfo.Column("recommend", "INTEGER", true, 0));
        _columnsStoryRoom.put("tell_count", new TableInfo.Column("tell_count", "INTEGER", true, 0));
        _columnsStoryRoom.put("like", new TableInfo.Column("like", "INTEGER", true, 0));
        _columnsStoryRoom.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsStoryRoom.put("default_background_music_id", new TableInfo.Column("default_background_music_id", "INTEGER", true, 0));
        _columnsStoryRoom.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0));
        _columnsStoryRoom.put("draft", new TableInfo.Column("draft", "INTEGER", true, 0));
        _columnsStoryRoom.put("tag_list", new TableInfo.Column("tag_list", "TEXT", false, 0));
        _columnsStoryRoom.put("suggested_reading_duration", new TableInfo.Column("suggested_reading_duration", "INTEGER", true, 0));
        _columnsStoryRoom.put("album_id_list", new TableInfo.Column("album_id_list", "TEXT", false, 0));
        _columnsStoryRoom.put("is_set", new TableInfo.Column("is_set", "INTEGER", true, 0));
        _columnsStoryRoom.put("set_id", new TableInfo.Column("set_id", "INTEGER", true, 0));
        _columnsStoryRoom.put("read_time", new TableInfo.Column("read_time", "TEXT", false, 0));
        _columnsStoryRoom.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0));
        _columnsStoryRoom.put("finish", new TableInfo.Column("finish", "INTEGER", true, 0));
        _columnsStoryRoom.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStoryRoom.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsStoryRoom.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsStoryRoom.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsStoryRoom.put("leaseTerm", new TableInfo.Column("leaseTerm", "INTEGER", true, 0));
        _columnsStoryRoom.put("read_plan_id", new TableInfo.Column("read_plan_id", "INTEGER", true, 0));
        _columnsStoryRoom.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryRoom = new TableInfo("StoryRoom", _columnsStoryRoom, _foreignKeysStoryRoom, _indicesStoryRoom);
        final TableInfo _existingStoryRoom = TableInfo.read(_db, "StoryRoom");
        if (! _infoStoryRoom.equals(_existingStoryRoom)) {
          throw new IllegalStateException("Migration didn't properly handle StoryRoom(midavel.android.amstory.room.entity.StoryRoom).\n"
                  + " Expected:\n" + _infoStoryRoom + "\n"
                  + " Found:\n" + _existingStoryRoom);
        }
        final HashMap<String, TableInfo.Column> _columnsStoryTopicDo = new HashMap<String, TableInfo.Column>(6);
        _columnsStoryTopicDo.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsStoryTopicDo.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0));
        _columnsStoryTopicDo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStoryTopicDo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsStoryTopicDo.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0));
        _columnsStoryTopicDo.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryTopicDo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryTopicDo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryTopicDo = new TableInfo("StoryTopicDo", _columnsStoryTopicDo, _foreignKeysStoryTopicDo, _indicesStoryTopicDo);
        final TableInfo _existingStoryTopicDo = TableInfo.read(_db, "StoryTopicDo");
        if (! _infoStoryTopicDo.equals(_existingStoryTopicDo)) {
          throw new IllegalStateException("Migration didn't properly handle StoryTopicDo(midavel.android.amstory.room.entity.StoryTopicDo).\n"
                  + " Expected:\n" + _infoStoryTopicDo + "\n"
                  + " Found:\n" + _existingStoryTopicDo);
        }
        final HashMap<String, TableInfo.Column> _columnsDiscoverDo = new HashMap<String, TableInfo.Column>(9);
        _columnsDiscoverDo.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsDiscoverDo.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0));
        _columnsDiscoverDo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDiscoverDo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsDiscoverDo.put("picture_url", new TableInfo.Column("picture_url", "TEXT", false, 0));
        _columnsDiscoverDo.put("web_url", new TableInfo.Column("web_url", "TEXT", false, 0));
        _columnsDiscoverDo.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsDiscoverDo.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0));
        _columnsDiscoverDo.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverDo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscoverDo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscoverDo = new TableInfo("DiscoverDo", _columnsDiscoverDo, _foreignKeysDiscoverDo, _indicesDiscoverDo);
        final TableInfo _existingDiscoverDo = TableInfo.read(_db, "DiscoverDo");
        if (! _infoDiscoverDo.equals(_existingDiscoverDo)) {
          throw new IllegalStateException("Migration didn't properly handle DiscoverDo(midavel.android.amstory.room.entity.DiscoverDo).\n"
                  + " Expected:\n" + _infoDiscoverDo + "\n"
                  + " Found:\n" + _existingDiscoverDo);
        }
      }
    }, "dbcfd6c532dd6d2ea09e9b7f4f4415ad", "fdb6dbd22385868cace8f69e353e1e93");
    // The factory from configuration builds the real helper, using the configured database name
    // and the callback above, so every open passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the CREATE statements exactly; a table left out here would never
    // notify observers when its rows change.
    return new InvalidationTracker(this, "ReadingPlan","CacheMapper","StoryRoom","StoryTopicDo","DiscoverDo");
  }

  @Override
  public void clearAllTables() {
    // The method refuses to run on the main thread, because the deletes, the checkpoint and VACUUM
    // all block on file I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so if any delete throws, none of the tables is
      // emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ReadingPlan`");
      _db.execSQL("DELETE FROM `CacheMapper`");
      _db.execSQL("DELETE FROM `StoryRoom`");
      _db.execSQL("DELETE FROM `StoryTopicDo`");
      _db.execSQL("DELETE FROM `DiscoverDo`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even after a failure. The FULL checkpoint then
      // moves the write-ahead log into the main file before compaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction. When the caller already holds an outer
      // transaction, the database is still in one here, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ReadPlanDao talkDao() {
    // Double-checked lazy creation: the fast path returns the cached DAO without locking, and the
    // repeated null check under the lock makes concurrent first callers share a single
    // ReadPlanDao_Impl.
    if (_readPlanDao != null) {
      return _readPlanDao;
    } else {
      synchronized(this) {
        if(_readPlanDao == null) {
          _readPlanDao = new ReadPlanDao_Impl(this);
        }
        return _readPlanDao;
      }
    }
  }

  @Override
  public CacheMapperDao cacheMapperDao() {
    // Uses the same once-only lazy construction as talkDao, here for CacheMapperDao_Impl.
    if (_cacheMapperDao != null) {
      return _cacheMapperDao;
    } else {
      synchronized(this) {
        if(_cacheMapperDao == null) {
          _cacheMapperDao = new CacheMapperDao_Impl(this);
        }
        return _cacheMapperDao;
      }
    }
  }

  @Override
  public StoryRoomDao storyRoomDao() {
    // Uses the same once-only lazy construction as talkDao, here for StoryRoomDao_Impl.
    if (_storyRoomDao != null) {
      return _storyRoomDao;
    } else {
      synchronized(this) {
        if(_storyRoomDao == null) {
          _storyRoomDao = new StoryRoomDao_Impl(this);
        }
        return _storyRoomDao;
      }
    }
  }

  @Override
  public StoryTopicDao storyTopicDao() {
    // Uses the same once-only lazy construction as talkDao, here for StoryTopicDao_Impl.
    if (_storyTopicDao != null) {
      return _storyTopicDao;
    } else {
      synchronized(this) {
        if(_storyTopicDao == null) {
          _storyTopicDao = new StoryTopicDao_Impl(this);
        }
        return _storyTopicDao;
      }
    }
  }

  @Override
  public DiscoverDao discoverDao() {
    // Uses the same once-only lazy construction as talkDao, here for DiscoverDao_Impl.
    if (_discoverDao != null) {
      return _discoverDao;
    } else {
      synchronized(this) {
        if(_discoverDao == null) {
          _discoverDao = new DiscoverDao_Impl(this);
        }
        return _discoverDao;
      }
    }
  }
}
