/*
 * Room DAO implementation that stores DiscoverDo rows and reads them back as the lighter Discover
 * type. The constructor prepares an insert-or-replace statement covering all nine columns and a
 * delete statement keyed by id. Each write runs inside a transaction on the shared RoomDatabase.
 * Both readers run a seven-column projection and walk the cursor row by row into new Discover
 * objects. They close the cursor and release the pooled query in finally, so an empty table yields
 * an empty list rather than null.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.room.entity.DiscoverDo;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DiscoverDao_Impl implements DiscoverDao {
  private final RoomDatabase __db;

  /**
   * Shared by both insert overloads, so single and batch writes bind columns identically.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDiscoverDo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDiscoverDo;

  public DiscoverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiscoverDo = new EntityInsertionAdapter<DiscoverDo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DiscoverDo`(`order`,`group_id`,`id`,`title`,`picture_url`,`web_url`,`description`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiscoverDo value) {
        // Positions 1 to 9 follow the column order in createQuery; order, group_id and id are
        // numeric and bound as longs.
        stmt.bindLong(1, value.getOrder());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getId());
        // Each text field that may be null is bound as SQL NULL explicitly; the same pattern
        // repeats for positions 5 to 9.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getPictureUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPictureUrl());
        }
        if (value.getWebUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWebUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateTime());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdateTime());
        }
      }
    };
    this.__deletionAdapterOfDiscoverDo = new EntityDeletionOrUpdateAdapter<DiscoverDo>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so any DiscoverDo with a matching id deletes the stored row regardless
        // of its other fields.
        return "DELETE FROM `DiscoverDo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiscoverDo value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(DiscoverDo discoverDo) {
    __db.beginTransaction();
    try {
      // A DiscoverDo whose id already exists replaces that row.
      __insertionAdapterOfDiscoverDo.insert(discoverDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<DiscoverDo> discoverDo) {
    // The whole list is written in one transaction: if any row fails, none of them are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiscoverDo.insert(discoverDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DiscoverDo discoverDo) {
    __db.beginTransaction();
    try {
      // Deleting a row that is not stored changes nothing and raises no error.
      __deletionAdapterOfDiscoverDo.handle(discoverDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Discover> getAll() {
    final String _sql = "SELECT `id`, `title`, `picture_url`, `web_url`,`description`,`create_time`, `update_time` FROM DiscoverDo";
    // No arguments are bound, hence zero parameter slots in the pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow fails if
      // the projection lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPictureUrl = _cursor.getColumnIndexOrThrow("picture_url");
      final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("web_url");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      // Presized to the row count so the list does not grow during the loop.
      final List<Discover> _result = new ArrayList<Discover>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Discover _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPictureUrl;
        _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
        final String _tmpWebUrl;
        _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        // Text columns stored as NULL come back as null strings in the Discover object.
        _item = new Discover(_tmpId,_tmpTitle,_tmpPictureUrl,_tmpWebUrl,_tmpDescription,_tmpCreateTime,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs even if mapping throws, so the cursor is closed and the statement goes back to the
      // pool on every path.
      _statement.release();
    }
  }

  @Override
  public List<Discover> getByGroupId(int groupId) {
    // Same projection as getAll, filtered by group and sorted by order; for example, rows with
    // order 3, 1, 2 in group 5 come back as 1, 2, 3.
    final String _sql = "SELECT `id`, `title`, `picture_url`, `web_url`,`description`,`create_time`, `update_time` FROM DiscoverDo WHERE `group_id` = ? ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The group id fills the single placeholder at index 1.
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPictureUrl = _cursor.getColumnIndexOrThrow("picture_url");
      final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("web_url");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      // A group with no rows returns an empty list.
      final List<Discover> _result = new ArrayList<Discover>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Discover _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPictureUrl;
        _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
        final String _tmpWebUrl;
        _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item = new Discover(_tmpId,_tmpTitle,_tmpPictureUrl,_tmpWebUrl,_tmpDescription,_tmpCreateTime,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
