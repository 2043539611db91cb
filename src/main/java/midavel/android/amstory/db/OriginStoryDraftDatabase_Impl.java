/*
 * Backs OriginStoryDraftDatabase with SQLite through Room. The open helper creates or validates
 * the OriginStoryDbEntity table, the invalidation tracker watches it, and originStoryDao lazily
 * builds one DAO shared by all callers. RoomOpenHelper drives the sequence: create or
 * migrate-and-validate first, then onOpen, which wires up the connection and tracking before user
 * callbacks fire.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.db.dao.OriginStoryDao;
import midavel.android.amstory.db.dao.OriginStoryDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class OriginStoryDraftDatabase_Impl extends OriginStoryDraftDatabase {
  /**
   * Volatile for the double-checked lazy creation in originStoryDao.
   */
  private volatile OriginStoryDao _originStoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 must agree with the @Database annotation. Together with the identity hash below,
    // it decides whether the file is created, migrated, or rebuilt by the destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id, is_cover_local and user_id are NOT NULL and every text column is nullable.
        // validateMigration expects exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OriginStoryDbEntity` (`id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `content` TEXT, `cover_url` TEXT, `is_cover_local` INTEGER NOT NULL, `read_time` TEXT, `introduction` TEXT, `user_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"440366da3f24a298817e9fe9682f0cb6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the draft table, which is how a destructive migration clears old data before
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `OriginStoryDbEntity`");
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
        // Set before invalidation tracking and callbacks, so both see an open connection.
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
        // Nine expected columns; only id carries primary-key position 1, and no foreign keys or
        // indices are expected.
        final HashMap<String, TableInfo.Column> _columnsOriginStoryDbEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsOriginStoryDbEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOriginStoryDbEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsOriginStoryDbEntity.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsOriginStoryDbEntity.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsOriginStoryDbEntity.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0));
        _columnsOriginStoryDbEntity.put("is_cover_local", new TableInfo.Column("is_cover_local", "INTEGER", true, 0));
        _columnsOriginStoryDbEntity.put("read_time", new TableInfo.Column("read_time", "TEXT", false, 0));
        _columnsOriginStoryDbEntity.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0));
        _columnsOriginStoryDbEntity.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOriginStoryDbEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOriginStoryDbEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOriginStoryDbEntity = new TableInfo("OriginStoryDbEntity", _columnsOriginStoryDbEntity, _foreignKeysOriginStoryDbEntity, _indicesOriginStoryDbEntity);
        final TableInfo _existingOriginStoryDbEntity = TableInfo.read(_db, "OriginStoryDbEntity");
        // After a migration, a table that differs in any column, key or index aborts the open with
        // both schemas in the message.
        if (! _infoOriginStoryDbEntity.equals(_existingOriginStoryDbEntity)) {
          throw new IllegalStateException("Migration didn't properly handle OriginStoryDbEntity(midavel.android.amstory.db.entity.OriginStoryDbEntity).\n"
                  + " Expected:\n" + _infoOriginStoryDbEntity + "\n"
                  + " Found:\n" + _existingOriginStoryDbEntity);
        }
      }
    }, "440366da3f24a298817e9fe9682f0cb6", "dba94d0752b99f89c117f5ad07ef1000");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only about writes to OriginStoryDbEntity.
    return new InvalidationTracker(this, "OriginStoryDbEntity");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread, because it deletes every draft and then compacts the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `OriginStoryDbEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete threw. VACUUM follows only when no outer transaction remains,
      // since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OriginStoryDao originStoryDao() {
    // Returns the cached DAO without locking. Under the lock, the null check is repeated so that
    // only one instance is ever stored.
    if (_originStoryDao != null) {
      return _originStoryDao;
    } else {
      synchronized(this) {
        if(_originStoryDao == null) {
          _originStoryDao = new OriginStoryDao_Impl(this);
        }
        return _originStoryDao;
      }
    }
  }
}
