/*
 * Persists a local playlist of Works rows in a Room database and reads it back split by work_type.
 * The constructor builds two reusable adapters on the shared RoomDatabase: one writes all twenty
 * columns of a Works row, the other deletes by id. Each write method wraps its adapter call in its
 * own transaction, so a list is either stored completely or not at all. The two read methods run
 * the same SELECT with work_type fixed at 0 or 1, sort by the order column and copy each cursor
 * row into a new Works through its setters.
 */
package midavel.android.amstory.db.dao;

import midavel.android.amstory.net.work.bean.Works;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LocalPlaylistDao_Impl implements LocalPlaylistDao {
  /**
   * Shared database handle; every method opens its transaction or query on it, and both adapters
   * are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * One adapter serves both single and list inserts; the statement text comes from createQuery and
   * each Works is bound through bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWorks;

  /**
   * Deletes rows whose id matches the given Works; no other field takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWorks;

  public LocalPlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT means a constraint conflict aborts the statement and throws, instead of
    // replacing the stored row.
    this.__insertionAdapterOfWorks = new EntityInsertionAdapter<Works>(__db) {
      @Override
      public String createQuery() {
        // order is backtick-quoted because ORDER is a reserved SQL word; unquoted it would break
        // the statement, and the same quoting is needed in the ORDER BY clauses below.
        return "INSERT OR ABORT INTO `Works`(`id`,`story_id`,`user_id`,`username`,`url`,`like_count`,`story_title`,`update_time`,`valid`,`head_img_url`,`cover_url`,`like`,`duration`,`review_count`,`listen_count`,`price`,`sound_card_id`,`order`,`work_type`,`lrc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Works value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoryId());
        stmt.bindLong(3, value.getUserId());
        // Each String field goes through bindNull when null because bindString does not accept a
        // null value; the null comes back as null when read with getString.
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        stmt.bindLong(6, value.getLikeCount());
        if (value.getStoryTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStoryTitle());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdateTime());
        }
        stmt.bindLong(9, value.getValid());
        if (value.getHeadImgUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHeadImgUrl());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCoverUrl());
        }
        // SQLite has no boolean type, so like is stored as 1 or 0; the readers turn any nonzero
        // value back into true.
        final int _tmp;
        _tmp = value.getLike() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDuration());
        }
        stmt.bindLong(14, value.getReviewCount());
        stmt.bindLong(15, value.getListenCount());
        stmt.bindLong(16, value.getPrice());
        stmt.bindLong(17, value.getSoundCardId());
        stmt.bindLong(18, value.getOrder());
        stmt.bindLong(19, value.getWorkType());
        if (value.getLrc() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLrc());
        }
      }
    };
    this.__deletionAdapterOfWorks = new EntityDeletionOrUpdateAdapter<Works>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a delete removes whatever row has that id even if its other
        // fields differ from the passed object; an id with no row deletes nothing.
        return "DELETE FROM `Works` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Works value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Inserts every item inside one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the rows already written, so a list of 5 with a conflict
   * at item 3 leaves none of the 5 stored. An empty list commits an empty transaction.
   */
  @Override
  public void addNewPlaylist(List<? extends Works> works) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorks.insert(works);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally runs on every exit and commits only if setTransactionSuccessful
      // was reached; without it the database would be left inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Same pattern for a single item; a conflict throws out of this method and nothing is written.
   */
  @Override
  public void addNewPlaylistItem(Works works) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorks.insert(works);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed item by id in one transaction; only rows whose ids appear in the list are
   * removed, and every other row stays. The count of deleted rows that handleMultiple returns is
   * discarded.
   */
  @Override
  public void clearPlayList(List<? extends Works> works) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWorks.handleMultiple(works);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Works> getPlaylistNotStub() {
    final String _sql = "SELECT * FROM Works WHERE work_type = 0 ORDER BY `order`";
    // The query has no placeholders, so it is acquired with zero arguments; acquire takes a
    // statement from Room's pool, which is why it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result lacks a named column, for example if lrc were dropped from the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStoryId = _cursor.getColumnIndexOrThrow("story_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfStoryTitle = _cursor.getColumnIndexOrThrow("story_title");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("valid");
      final int _cursorIndexOfHeadImgUrl = _cursor.getColumnIndexOrThrow("head_img_url");
      final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("cover_url");
      final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfReviewCount = _cursor.getColumnIndexOrThrow("review_count");
      final int _cursorIndexOfListenCount = _cursor.getColumnIndexOrThrow("listen_count");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfSoundCardId = _cursor.getColumnIndexOrThrow("sound_card_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWorkType = _cursor.getColumnIndexOrThrow("work_type");
      final int _cursorIndexOfLrc = _cursor.getColumnIndexOrThrow("lrc");
      // Capacity is preset to the row count so the list does not grow while it is filled.
      final List<Works> _result = new ArrayList<Works>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Works _item;
        _item = new Works();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpStoryId;
        _tmpStoryId = _cursor.getInt(_cursorIndexOfStoryId);
        _item.setStoryId(_tmpStoryId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.setLikeCount(_tmpLikeCount);
        final String _tmpStoryTitle;
        _tmpStoryTitle = _cursor.getString(_cursorIndexOfStoryTitle);
        _item.setStoryTitle(_tmpStoryTitle);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final int _tmpValid;
        _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        _item.setValid(_tmpValid);
        final String _tmpHeadImgUrl;
        _tmpHeadImgUrl = _cursor.getString(_cursorIndexOfHeadImgUrl);
        _item.setHeadImgUrl(_tmpHeadImgUrl);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.setCoverUrl(_tmpCoverUrl);
        final boolean _tmpLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLike);
        // Any nonzero stored value counts as liked, matching the 1 or 0 written by bind.
        _tmpLike = _tmp != 0;
        _item.setLike(_tmpLike);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpReviewCount;
        _tmpReviewCount = _cursor.getInt(_cursorIndexOfReviewCount);
        _item.setReviewCount(_tmpReviewCount);
        final int _tmpListenCount;
        _tmpListenCount = _cursor.getInt(_cursorIndexOfListenCount);
        _item.setListenCount(_tmpListenCount);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmpSoundCardId;
        _tmpSoundCardId = _cursor.getInt(_cursorIndexOfSoundCardId);
        _item.setSoundCardId(_tmpSoundCardId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpWorkType;
        _tmpWorkType = _cursor.getInt(_cursorIndexOfWorkType);
        _item.setWorkType(_tmpWorkType);
        final String _tmpLrc;
        _tmpLrc = _cursor.getString(_cursorIndexOfLrc);
        _item.setLrc(_tmpLrc);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even when a lookup or setter throws,
      // so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Works> getPlaylistStub() {
    final String _sql = "SELECT * FROM Works WHERE work_type = 1 ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStoryId = _cursor.getColumnIndexOrThrow("story_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfStoryTitle = _cursor.getColumnIndexOrThrow("story_title");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("valid");
      final int _cursorIndexOfHeadImgUrl = _cursor.getColumnIndexOrThrow("head_img_url");
      final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("cover_url");
      final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfReviewCount = _cursor.getColumnIndexOrThrow("review_count");
      final int _cursorIndexOfListenCount = _cursor.getColumnIndexOrThrow("listen_count");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfSoundCardId = _cursor.getColumnIndexOrThrow("sound_card_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWorkType = _cursor.getColumnIndexOrThrow("work_type");
      final int _cursorIndexOfLrc = _cursor.getColumnIndexOrThrow("lrc");
      final List<Works> _result = new ArrayList<Works>(_cursor.getCount());
      // Each pass builds a fresh Works, so objects returned by one call are never shared with
      // another call.
      while(_cursor.moveToNext()) {
        final Works _item;
        _item = new Works();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpStoryId;
        _tmpStoryId = _cursor.getInt(_cursorIndexOfStoryId);
        _item.setStoryId(_tmpStoryId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.setLikeCount(_tmpLikeCount);
        final String _tmpStoryTitle;
        _tmpStoryTitle = _cursor.getString(_cursorIndexOfStoryTitle);
        _item.setStoryTitle(_tmpStoryTitle);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final int _tmpValid;
        _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        _item.setValid(_tmpValid);
        final String _tmpHeadImgUrl;
        _tmpHeadImgUrl = _cursor.getString(_cursorIndexOfHeadImgUrl);
        _item.setHeadImgUrl(_tmpHeadImgUrl);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.setCoverUrl(_tmpCoverUrl);
        final boolean _tmpLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLike);
        _tmpLike = _tmp != 0;
        _item.setLike(_tmpLike);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpReviewCount;
        _tmpReviewCount = _cursor.getInt(_cursorIndexOfReviewCount);
        _item.setReviewCount(_tmpReviewCount);
        final int _tmpListenCount;
        _tmpListenCount = _cursor.getInt(_cursorIndexOfListenCount);
        _item.setListenCount(_tmpListenCount);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmpSoundCardId;
        _tmpSoundCardId = _cursor.getInt(_cursorIndexOfSoundCardId);
        _item.setSoundCardId(_tmpSoundCardId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpWorkType;
        _tmpWorkType = _cursor.getInt(_cursorIndexOfWorkType);
        _item.setWorkType(_tmpWorkType);
        final String _tmpLrc;
        _tmpLrc = _cursor.getString(_cursorIndexOfLrc);
        _item.setLrc(_tmpLrc);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
