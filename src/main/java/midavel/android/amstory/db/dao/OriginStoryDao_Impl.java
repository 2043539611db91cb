/*
 * Stores draft story records keyed by id in a Room table and reads one back. The insertion adapter
 * uses INSERT OR REPLACE, so saving a draft that conflicts with a stored row overwrites that row,
 * while the deletion adapter removes a row by id alone. Each write runs in its own transaction.
 * The lookup binds its integer argument to a single placeholder and returns the first matching row
 * as a new entity, or null when nothing matches.
 */
package midavel.android.amstory.db.dao;

import midavel.android.amstory.db.entity.OriginStoryDbEntity;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class OriginStoryDao_Impl implements OriginStoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOriginStoryDbEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOriginStoryDbEntity;

  public OriginStoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOriginStoryDbEntity = new EntityInsertionAdapter<OriginStoryDbEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes the conflicting row and inserts the new one instead of throwing, so
        // replaceCurrentDraftOriginStory serves both to create and to update a draft.
        return "INSERT OR REPLACE INTO `OriginStoryDbEntity`(`id`,`title`,`author`,`content`,`cover_url`,`is_cover_local`,`read_time`,`introduction`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OriginStoryDbEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverUrl());
        }
        final int _tmp;
        _tmp = value.isCoverLocal() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getReadTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReadTime());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIntroduction());
        }
        stmt.bindLong(9, value.getUserId());
      }
    };
    this.__deletionAdapterOfOriginStoryDbEntity = new EntityDeletionOrUpdateAdapter<OriginStoryDbEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OriginStoryDbEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OriginStoryDbEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * A single upsert in its own transaction; if the insert throws, endTransaction in finally rolls
   * it back.
   */
  @Override
  public void replaceCurrentDraftOriginStory(OriginStoryDbEntity originStory) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOriginStoryDbEntity.insert(originStory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id only; an entity whose id has no row leaves the table unchanged without error.
   */
  @Override
  public void deleteCurrentDraftOriginStory(OriginStoryDbEntity originStory) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfOriginStoryDbEntity.handle(originStory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OriginStoryDbEntity getCurrentDraftOriginStory(int userId) {
    // The table name is in capitals here, which SQLite accepts because identifiers match without
    // regard to case. The value passed as userId fills the single placeholder, which this query
    // compares with the id column.
    final String _sql = "SELECT * FROM ORIGINSTORYDBENTITY WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("cover_url");
      final int _cursorIndexOfCoverLocal = _cursor.getColumnIndexOrThrow("is_cover_local");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("read_time");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final OriginStoryDbEntity _result;
      // Only the first row is read; with no match the method returns null, so callers must check
      // before use.
      if(_cursor.moveToFirst()) {
        _result = new OriginStoryDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _result.setCoverUrl(_tmpCoverUrl);
        final boolean _tmpCoverLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCoverLocal);
        // Nonzero means the cover is local, mirroring the 1 or 0 written in bind.
        _tmpCoverLocal = _tmp != 0;
        _result.setCoverLocal(_tmpCoverLocal);
        final String _tmpReadTime;
        _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        _result.setReadTime(_tmpReadTime);
        final String _tmpIntroduction;
        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
        _result.setIntroduction(_tmpIntroduction);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit path so the cursor is closed and the pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
