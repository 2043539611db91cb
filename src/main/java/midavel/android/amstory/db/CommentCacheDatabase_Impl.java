/*
 * Concrete Room database for the StoryReviewEntity table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates the schema. The invalidation tracker, clearAllTables
 * and the lazily created DAO all work through this same instance. The identity hash passed with
 * the delegate is checked against the one stored in room_master_table to tell whether the schema
 * on disk matches the entity.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.db.dao.StoryReviewCommentDao;
import midavel.android.amstory.db.dao.StoryReviewCommentDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class CommentCacheDatabase_Impl extends CommentCacheDatabase {
  /**
   * volatile lets the double-checked lock in storyReviewCommentDao publish a fully built DAO to
   * other threads.
   */
  private volatile StoryReviewCommentDao _storyReviewCommentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2 matches the @Database version. RoomOpenHelper uses it, with the two hashes
    // passed below, to decide between creating, migrating and validating the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // story_id is the primary key, so at most one cached review exists per story. Only the
        // audio file path may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryReviewEntity` (`story_id` INTEGER NOT NULL, `text_content` TEXT NOT NULL, `audio_local_file_path` TEXT, `audio_duration` INTEGER NOT NULL, PRIMARY KEY(`story_id`))");
        // The master table stores the schema identity hash so a later open can detect a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a91165629703224bf4a8c9fdcc91c81c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Invoked when the destructive fallback recreates the schema.
        _db.execSQL("DROP TABLE IF EXISTS `StoryReviewEntity`");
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
        // The opened database is stored before invalidation tracking starts and before user
        // callbacks run, since both may use it.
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
        // Expected layout per column: name, SQL type, NOT NULL flag and primary-key position (1
        // for story_id, 0 for the others). It is compared with what SQLite reports after a
        // migration.
        final HashMap<String, TableInfo.Column> _columnsStoryReviewEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsStoryReviewEntity.put("story_id", new TableInfo.Column("story_id", "INTEGER", true, 1));
        _columnsStoryReviewEntity.put("text_content", new TableInfo.Column("text_content", "TEXT", true, 0));
        _columnsStoryReviewEntity.put("audio_local_file_path", new TableInfo.Column("audio_local_file_path", "TEXT", false, 0));
        _columnsStoryReviewEntity.put("audio_duration", new TableInfo.Column("audio_duration", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryReviewEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryReviewEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryReviewEntity = new TableInfo("StoryReviewEntity", _columnsStoryReviewEntity, _foreignKeysStoryReviewEntity, _indicesStoryReviewEntity);
        final TableInfo _existingStoryReviewEntity = TableInfo.read(_db, "StoryReviewEntity");
        // A mismatch throws on open rather than letting queries run against an unexpected table
        // shape.
        if (! _infoStoryReviewEntity.equals(_existingStoryReviewEntity)) {
          throw new IllegalStateException("Migration didn't properly handle StoryReviewEntity(midavel.android.amstory.db.entity.StoryReviewEntity).\n"
                  + " Expected:\n" + _infoStoryReviewEntity + "\n"
                  + " Found:\n" + _existingStoryReviewEntity);
        }
      }
    }, "a91165629703224bf4a8c9fdcc91c81c", "b066fdf2d33c64df9ad3aae354ab8fbd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only StoryReviewEntity is observed, so observers of that table are notified after writes to
    // it.
    return new InvalidationTracker(this, "StoryReviewEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StoryReviewEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: a full WAL checkpoint, then VACUUM only when no outer
      // transaction is open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StoryReviewCommentDao storyReviewCommentDao() {
    // Fast path without locking once the DAO exists.
    if (_storyReviewCommentDao != null) {
      return _storyReviewCommentDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so two racing threads do not each build a DAO.
        if(_storyReviewCommentDao == null) {
          _storyReviewCommentDao = new StoryReviewCommentDao_Impl(this);
        }
        return _storyReviewCommentDao;
      }
    }
  }
}
