/*
 * Backs LocalPlaylistDatabase with SQLite through Room. The open helper creates or checks a single
 * Works table, the invalidation tracker watches that table, and localPlaylist hands out one shared
 * DAO bound to this database. On each open, RoomOpenHelper runs createAllTables for a fresh file
 * or validateMigration after an upgrade, and then onOpen. clearAllTables empties Works off the
 * main thread and then compacts the file.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.db.dao.LocalPlaylistDao;
import midavel.android.amstory.db.dao.LocalPlaylistDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class LocalPlaylistDatabase_Impl extends LocalPlaylistDatabase {
  /**
   * Volatile so that the double-checked creation in localPlaylist hands other threads a fully
   * built DAO.
   */
  private volatile LocalPlaylistDao _localPlaylistDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. RoomOpenHelper compares it and the identity hash passed below with what
    // the file stores, then chooses to create, migrate, or fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL except lrc, and id is the primary key. Any change here must be
        // mirrored in the expected TableInfo in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Works` (`id` INTEGER NOT NULL, `story_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `username` TEXT NOT NULL, `url` TEXT NOT NULL, `like_count` INTEGER NOT NULL, `story_title` TEXT NOT NULL, `update_time` TEXT NOT NULL, `valid` INTEGER NOT NULL, `head_img_url` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `like` INTEGER NOT NULL, `duration` TEXT NOT NULL, `review_count` INTEGER NOT NULL, `listen_count` INTEGER NOT NULL, `price` INTEGER NOT NULL, `sound_card_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `work_type` INTEGER NOT NULL, `lrc` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_Works_order` ON `Works` (`order`)");
        // Holds one row with the schema identity hash, which later opens check to catch a schema
        // change made without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"78d6bb2093484f066e48d3171ab7b188\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Works`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection and invalidation tracking are set up before user callbacks run, so a
        // callback that queries or observes Works finds them ready.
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
        // Expected schema: id has primary-key position 1 and every other column 0, and lrc is the
        // only nullable column.
        final HashMap<String, TableInfo.Column> _columnsWorks = new HashMap<String, TableInfo.Column>(20);
        _columnsWorks.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWorks.put("story_id", new TableInfo.Column("story_id", "INTEGER", true, 0));
        _columnsWorks.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsWorks.put("username", new TableInfo.Column("username", "TEXT", true, 0));
        _columnsWorks.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsWorks.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0));
        _columnsWorks.put("story_title", new TableInfo.Column("story_title", "TEXT", true, 0));
        _columnsWorks.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0));
        _columnsWorks.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0));
        _columnsWorks.put("head_img_url", new TableInfo.Column("head_img_url", "TEXT", true, 0));
        _columnsWorks.put("cover_url", new TableInfo.Column("cover_url", "TEXT", true, 0));
        _columnsWorks.put("like", new TableInfo.Column("like", "INTEGER", true, 0));
        _columnsWorks.put("duration", new TableInfo.Column("duration", "TEXT", true, 0));
        _columnsWorks.put("review_count", new TableInfo.Column("review_count", "INTEGER", true, 0));
        _columnsWorks.put("listen_count", new TableInfo.Column("listen_count", "INTEGER", true, 0));
        _columnsWorks.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        _columnsWorks.put("sound_card_id", new TableInfo.Column("sound_card_id", "INTEGER", true, 0));
        _columnsWorks.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsWorks.put("work_type", new TableInfo.Column("work_type", "INTEGER", true, 0));
        _columnsWorks.put("lrc", new TableInfo.Column("lrc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorks = new HashSet<TableInfo.Index>(1);
        // One non-unique index over order, matching the CREATE INDEX in createAllTables.
        _indicesWorks.add(new TableInfo.Index("index_Works_order", false, Arrays.asList("order")));
        final TableInfo _infoWorks = new TableInfo("Works", _columnsWorks, _foreignKeysWorks, _indicesWorks);
        final TableInfo _existingWorks = TableInfo.read(_db, "Works");
        // Any difference in columns, types, nullability, keys or indices stops the open and prints
        // both schemas, instead of running on a mismatched table.
        if (! _infoWorks.equals(_existingWorks)) {
          throw new IllegalStateException("Migration didn't properly handle Works(midavel.android.amstory.net.work.bean.Works).\n"
                  + " Expected:\n" + _infoWorks + "\n"
                  + " Found:\n" + _existingWorks);
        }
      }
    }, "78d6bb2093484f066e48d3171ab7b188", "5c858708cef8e9f94428305a8f996eb1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Works");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM all block
    // on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Works`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally after the transaction ends, so it also runs when the delete fails.
      // The full checkpoint moves WAL content into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // VACUUM is not allowed inside a transaction, so it is skipped while an outer transaction
        // is still open on this connection.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalPlaylistDao localPlaylist() {
    // Lock-free fast path once the DAO exists. The second null check under the lock keeps two
    // racing threads from each building one.
    if (_localPlaylistDao != null) {
      return _localPlaylistDao;
    } else {
      synchronized(this) {
        if(_localPlaylistDao == null) {
          _localPlaylistDao = new LocalPlaylistDao_Impl(this);
        }
        return _localPlaylistDao;
      }
    }
  }
}
