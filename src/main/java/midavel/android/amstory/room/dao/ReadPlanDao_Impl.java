/*
 * Room DAO implementation for ReadingPlan, which serves both as the stored row and as the returned
 * object. The constructor prepares a six-column insert-or-replace statement and an id-keyed
 * delete, each executed inside a transaction on the shared RoomDatabase. Reads run SELECT *
 * through a pooled query and map each cursor row to a new ReadingPlan by column name. They always
 * close the cursor and release the query.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.net.readPlan.bean.ReadingPlan;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ReadPlanDao_Impl implements ReadPlanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReadingPlan;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReadingPlan;

  public ReadPlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadingPlan = new EntityInsertionAdapter<ReadingPlan>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions below: id at 1, then age_group, time_point,
        // title, cover_url and content at 2 to 6.
        return "INSERT OR REPLACE INTO `ReadingPlan`(`id`,`age_group`,`time_point`,`title`,`cover_url`,`content`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadingPlan value) {
        stmt.bindLong(1, value.getId());
        // Null text fields are bound as SQL NULL, so a plan with no cover URL is stored with a
        // NULL cover_url and reads back as null.
        if (value.getAgegroup() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAgegroup());
        }
        if (value.getTimepoint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimepoint());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getCoverurl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverurl());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfReadingPlan = new EntityDeletionOrUpdateAdapter<ReadingPlan>(__db) {
      @Override
      public String createQuery() {
        // Delete matches on id alone, so only the id of the passed plan matters.
        return "DELETE FROM `ReadingPlan` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadingPlan value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(ReadingPlan readingPlan) {
    __db.beginTransaction();
    try {
      // An existing plan with the same id is overwritten as a whole; its old column values are not
      // merged.
      __insertionAdapterOfReadingPlan.insert(readingPlan);
      // Without this call endTransaction would roll the write back; an exception in insert skips
      // it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ReadingPlan readingPlan) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfReadingPlan.handle(readingPlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReadingPlan> getAll() {
    final String _sql = "SELECT * FROM ReadingPlan";
    // SELECT * has no placeholders, so the query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once by column name, so the mapping does not depend on a column's
      // position in the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAgegroup = _cursor.getColumnIndexOrThrow("age_group");
      final int _cursorIndexOfTimepoint = _cursor.getColumnIndexOrThrow("time_point");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCoverurl = _cursor.getColumnIndexOrThrow("cover_url");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // An empty table yields an empty list, never null.
      final List<ReadingPlan> _result = new ArrayList<ReadingPlan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReadingPlan _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAgegroup;
        _tmpAgegroup = _cursor.getString(_cursorIndexOfAgegroup);
        final String _tmpTimepoint;
        _tmpTimepoint = _cursor.getString(_cursorIndexOfTimepoint);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCoverurl;
        _tmpCoverurl = _cursor.getString(_cursorIndexOfCoverurl);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        // Argument order must match ReadingPlan's constructor: id, age group, time point, title,
        // cover URL, content.
        _item = new ReadingPlan(_tmpId,_tmpAgegroup,_tmpTimepoint,_tmpTitle,_tmpCoverurl,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ReadingPlan getReadingPlanById(int id) {
    final String _sql = "SELECT * FROM ReadingPlan WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // For getReadingPlanById(7), 7 is bound as a long to the only placeholder.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAgegroup = _cursor.getColumnIndexOrThrow("age_group");
      final int _cursorIndexOfTimepoint = _cursor.getColumnIndexOrThrow("time_point");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCoverurl = _cursor.getColumnIndexOrThrow("cover_url");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final ReadingPlan _result;
      // Only the first matching row is mapped; with no match the result is null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAgegroup;
        _tmpAgegroup = _cursor.getString(_cursorIndexOfAgegroup);
        final String _tmpTimepoint;
        _tmpTimepoint = _cursor.getString(_cursorIndexOfTimepoint);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCoverurl;
        _tmpCoverurl = _cursor.getString(_cursorIndexOfCoverurl);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new ReadingPlan(_tmpId,_tmpAgegroup,_tmpTimepoint,_tmpTitle,_tmpCoverurl,_tmpContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including a failed column lookup, so the cursor never leaks and the
      // query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
