/*
 * Keeps review drafts for stories, each with optional text and an optional audio file path plus an
 * audio duration, matched by story_id. Saving goes through INSERT OR REPLACE, deletion matches
 * story_id only, and the lookup returns the first row for a story_id or null, each inside its own
 * transaction or cursor scope.
 */
package midavel.android.amstory.db.dao;

import midavel.android.amstory.db.entity.StoryReviewEntity;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StoryReviewCommentDao_Impl implements StoryReviewCommentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStoryReviewEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStoryReviewEntity;

  public StoryReviewCommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryReviewEntity = new EntityInsertionAdapter<StoryReviewEntity>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the existing row is replaced rather than an error raised, so a
        // repeated save can act as an update.
        return "INSERT OR REPLACE INTO `StoryReviewEntity`(`story_id`,`text_content`,`audio_local_file_path`,`audio_duration`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryReviewEntity value) {
        // Text and audio path may be null and are then bound as NULL; the duration is always bound
        // as a number.
        stmt.bindLong(1, value.getStoryId());
        if (value.getTextContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextContent());
        }
        if (value.getAudioLocalFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudioLocalFilePath());
        }
        stmt.bindLong(4, value.getAudioDuration());
      }
    };
    this.__deletionAdapterOfStoryReviewEntity = new EntityDeletionOrUpdateAdapter<StoryReviewEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StoryReviewEntity` WHERE `story_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryReviewEntity value) {
        stmt.bindLong(1, value.getStoryId());
      }
    };
  }

  /**
   * One write in its own transaction; a failure inside rolls back through endTransaction.
   */
  @Override
  public void replaceCurrentStoryTextReview(StoryReviewEntity storyReview) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoryReviewEntity.insert(storyReview);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes rows matching story_id; the text, path and duration on the passed object are ignored.
   */
  @Override
  public void deleteCurrentStoryTextReview(StoryReviewEntity storyReview) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStoryReviewEntity.handle(storyReview);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public StoryReviewEntity getCurrentStoryTextReview(int storyId) {
    // The uppercase table name works because SQLite matches identifiers without regard to case.
    final String _sql = "SELECT * FROM STORYREVIEWENTITY WHERE story_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfStoryId = _cursor.getColumnIndexOrThrow("story_id");
      final int _cursorIndexOfTextContent = _cursor.getColumnIndexOrThrow("text_content");
      final int _cursorIndexOfAudioLocalFilePath = _cursor.getColumnIndexOrThrow("audio_local_file_path");
      final int _cursorIndexOfAudioDuration = _cursor.getColumnIndexOrThrow("audio_duration");
      final StoryReviewEntity _result;
      // Values are read into locals first because the entity is built through its four-argument
      // constructor rather than setters; the argument order must stay storyId, text, path,
      // duration.
      if(_cursor.moveToFirst()) {
        final int _tmpStoryId;
        _tmpStoryId = _cursor.getInt(_cursorIndexOfStoryId);
        final String _tmpTextContent;
        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
        final String _tmpAudioLocalFilePath;
        _tmpAudioLocalFilePath = _cursor.getString(_cursorIndexOfAudioLocalFilePath);
        final int _tmpAudioDuration;
        _tmpAudioDuration = _cursor.getInt(_cursorIndexOfAudioDuration);
        _result = new StoryReviewEntity(_tmpStoryId,_tmpTextContent,_tmpAudioLocalFilePath,_tmpAudioDuration);
      } else {
        // No row for this story_id gives null, which callers must handle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
