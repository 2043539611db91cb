/*
 * Implements StoryTopicDao on a RoomDatabase. A StoryTopicDo is written as a six-column row with
 * INSERT OR REPLACE and deleted by id, each inside its own transaction. The reads select only id,
 * title, content and cover_url and build StoryTopic objects from them, either for every row or for
 * one group sorted by order. The constructor prepares both write adapters once, so the write SQL
 * and bind positions are kept in one place.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.room.entity.StoryTopicDo;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class StoryTopicDao_Impl implements StoryTopicDao {
    /**
     * Database that all statements and transactions here run against; set once by the constructor.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfStoryTopicDo;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStoryTopicDo;

    public StoryTopicDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStoryTopicDo = new EntityInsertionAdapter<StoryTopicDo>(__db) {
            @Override
            public String createQuery() {
                // Placeholder n takes the nth listed column: order is 1, group_id 2, id 3, title
                // 4, cover_url 5 and content 6, and bind must use the same numbering. order is
                // quoted because it is an SQL keyword.
                return "INSERT OR REPLACE INTO `StoryTopicDo`(`order`,`group_id`,`id`,`title`,`cover_url`,`content`) VALUES (?,?,?,?,?,?)";
            }

            @Override
             public void bind(SupportSQLiteStatement stmt, StoryTopicDo value) {
                // order and group_id are the values getByGroupId later sorts and filters on.
                stmt.bindLong(1, (long) value.getOrder());

                stmt.bindLong(2, (long) value.getGroupId());

                stmt.bindLong(3, (long) value.getId());

                // Null text binds SQL NULL explicitly because bindString rejects null.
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
        this.__deletionAdapterOfStoryTopicDo = new EntityDeletionOrUpdateAdapter<StoryTopicDo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `StoryTopicDo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StoryTopicDo value) {
                // Only id is bound, so the other fields of the passed object do not affect which
                // row is deleted.
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(StoryTopicDo storyTopicDo) {
        // If the adapter throws, the success mark is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStoryTopicDo.insert(storyTopicDo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<StoryTopicDo> storyTopicDo) {
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every row is stored or none
            // is.
            __insertionAdapterOfStoryTopicDo.insert(storyTopicDo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(StoryTopicDo storyTopicDo) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfStoryTopicDo.handle(storyTopicDo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<StoryTopic> getAll() {
        // There is no ORDER BY, so the order of the result is not defined.
        final String _sql = "SELECT `id`, `title`, `content`, `cover_url` FROM StoryTopicDo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfCoverurl = _cursor.getColumnIndexOrThrow("cover_url");
            final List<StoryTopic> _result = new ArrayList<StoryTopic>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StoryTopic _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpCoverurl;
                _tmpCoverurl = _cursor.getString(_cursorIndexOfCoverurl);
                // The constructor takes cover before content, unlike the SELECT list; the columns
                // are found by name, so only this argument order matters.
                _item = new StoryTopic(_tmpId,_tmpTitle,_tmpCoverurl,_tmpContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StoryTopic> getByGroupId(int groupId) {
        final String _sql = "SELECT `id`, `title`, `content`, `cover_url` FROM StoryTopicDo WHERE `group_id` = ? ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // groupId fills the single placeholder, and a group with no rows gives an empty list.
        _statement.bindLong(_argIndex, (long) groupId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfCoverurl = _cursor.getColumnIndexOrThrow("cover_url");
            final List<StoryTopic> _result = new ArrayList<StoryTopic>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StoryTopic _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpCoverurl;
                _tmpCoverurl = _cursor.getString(_cursorIndexOfCoverurl);
                _item = new StoryTopic(_tmpId,_tmpTitle,_tmpCoverurl,_tmpContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are freed in finally even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
