/*
 * Room DAO implementation for CacheMapper that writes and reads rows through prepared statements
 * on one RoomDatabase. The constructor builds three statement adapters once. Insert, delete and
 * update each run their adapter inside a database transaction. The single-row lookup binds the
 * type into a pooled query and maps the first cursor row to a CacheMapper. The boolean data_valid
 * is kept as an integer 1 or 0.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.room.entity.CacheMapper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CacheMapperDao_Impl implements CacheMapperDao {
  private final RoomDatabase __db;

  /**
   * Reused INSERT OR REPLACE statement: an existing row with the same key is removed and the new
   * one written.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCacheMapper;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCacheMapper;

  /**
   * Statement that rewrites every column of the row whose type matches the object's type.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCacheMapper;

  public CacheMapperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheMapper = new EntityInsertionAdapter<CacheMapper>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CacheMapper`(`type`,`id`,`expire_time`,`data_valid`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheMapper value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getExpireTime());
        final int _tmp;
        _tmp = value.isDataValid() ? 1 : 0;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the reader treats any
        // non-zero value as true.
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfCacheMapper = new EntityDeletionOrUpdateAdapter<CacheMapper>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CacheMapper` WHERE `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheMapper value) {
        stmt.bindLong(1, value.getType());
      }
    };
    this.__updateAdapterOfCacheMapper = new EntityDeletionOrUpdateAdapter<CacheMapper>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `CacheMapper` SET `type` = ?,`id` = ?,`expire_time` = ?,`data_valid` = ? WHERE `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheMapper value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getExpireTime());
        final int _tmp;
        _tmp = value.isDataValid() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The WHERE key is the same getType value bound to column 1, so update can only touch the
        // row whose type already equals it; if no such row exists, nothing changes.
        stmt.bindLong(5, value.getType());
      }
    };
  }

  @Override
  public void insert(CacheMapper mCacheMapper) {
    __db.beginTransaction();
    // endTransaction commits only when setTransactionSuccessful was reached, so an exception from
    // the insert rolls the write back.
    try {
      __insertionAdapterOfCacheMapper.insert(mCacheMapper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CacheMapper mCacheMapper) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheMapper.handle(mCacheMapper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CacheMapper mCacheMapper) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCacheMapper.handle(mCacheMapper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheMapper getCacheMapperByType(int type) {
    final String _sql = "SELECT * FROM CacheMapper WHERE type = ?";
    // Takes a query object from a shared pool with one argument slot; release in the finally block
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
      final int _cursorIndexOfDataValid = _cursor.getColumnIndexOrThrow("data_valid");
      final CacheMapper _result;
      // Only the first row is read; with no match the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        final boolean _tmpDataValid;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDataValid);
        _tmpDataValid = _tmp != 0;
        _result = new CacheMapper(_tmpType,_tmpId,_tmpExpireTime,_tmpDataValid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
