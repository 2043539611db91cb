/*
 * Implements StoryRoomDao on a RoomDatabase with fixed SQL. StoryRoom objects are written with one
 * INSERT OR REPLACE statement, deleted by id, and read back either all at once or filtered by read
 * plan. The constructor builds two adapters that hold the write SQL and map StoryRoom getters to
 * statement positions, and insert and delete run them inside a database transaction. Both read
 * methods turn each cursor row back into a StoryRoom in the same column-by-column way. They decode
 * the two list fields through Converters and turn the two 0/1 flags back into booleans.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.room.converter.Converters;
import midavel.android.amstory.room.entity.StoryRoom;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields use raw types, so calls through them raise the unchecked warnings this
 * annotation silences.
 */
@SuppressWarnings("unchecked")
public final class StoryRoomDao_Impl implements StoryRoomDao {
    /**
     * Database that every statement and transaction in this class runs against; set once by the
     * constructor.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor; writes whole StoryRoom rows and replaces a conflicting row
     * instead of failing.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStoryRoom;

    /**
     * Removes one row per StoryRoom passed in, matching on id alone.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStoryRoom;

    public StoryRoomDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter pairs the INSERT text below with bind, which copies one
        // StoryRoom's getters into the numbered placeholders each time a row is written.
        this.__insertionAdapterOfStoryRoom = new EntityInsertionAdapter<StoryRoom>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the bind positions: the nth column name takes placeholder
                // n, so press is 1, tell_count is 9 and order is 29. Adding or moving a column
                // means changing this list, the placeholder count and every index in bind
                // together. like and order are quoted because both are SQL keywords.
                return "INSERT OR REPLACE INTO `StoryRoom`(`press`,`guide`,`cover_url`,`pre_cover_url`,`background_url`,`read_guide`,`price`,`recommend`,`tell_count`,`like`,`duration`,`default_background_music_id`,`like_count`,`draft`,`tag_list`,`suggested_reading_duration`,`album_id_list`,`is_set`,`set_id`,`read_time`,`introduction`,`finish`,`id`,`title`,`author`,`content`,`leaseTerm`,`read_plan_id`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
             }

            @Override
             public void bind(SupportSQLiteStatement stmt, StoryRoom value) {
                // Each nullable text field binds SQL NULL explicitly when its getter returns null,
                // because the Android statement's bindString rejects a null value.
                if (value.getPress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPress());
                }

                if (value.getGuide() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGuide());
                }

                if (value.getCoverUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCoverUrl());
                }

                if (value.getPreCoverUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPreCoverUrl());
                }

                if (value.getBackgroundUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBackgroundUrl());
                }

                if (value.getReadGuide() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getReadGuide());
                }

                // Integer fields are widened to long because the statement binds integers only
                // through bindLong; the readers narrow them again with getInt.
                stmt.bindLong(7, (long) value.getPrice());

                stmt.bindLong(8, (long) value.getRecommend());

                stmt.bindLong(9, (long) value.getTellCount());

                final int _tmp;
                // The like flag is stored as 1 for true and 0 for false; the readers treat any
                // nonzero value as true.
                _tmp = value.isLike() ? 1 : 0;
                stmt.bindLong(10, (long) _tmp);

                if (value.getDuration() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDuration());
                }

                stmt.bindLong(12, (long) value.getDefaultBackGroundMusicId());

                stmt.bindLong(13, (long) value.getLikeCount());

                stmt.bindLong(14, (long) value.getDraft());

                // The tag list is stored as one text value produced by Converters, and a null
                // result from the converter leaves the column NULL. The readers decode it with
                // Converters.stringToTagList, so the two conversions must undo each other for a
                // list to read back equal.
                final String _tmp_1 = Converters.tagListToString(value.getTagList());
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_1);
                }

                stmt.bindLong(16, (long) value.getSuggestedReadingDuration());

                // The album id list is stored the same way, and the readers decode it with
                // Converters.fromString.
                final String _tmp_2 = Converters.listToString(value.getAlbumIdList());
                if (_tmp_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_2);
                }

                stmt.bindLong(18, (long) value.getIsSet());

                stmt.bindLong(19, (long) value.getSetId());

                if (value.getReadTime() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getReadTime());
                }

                if (value.getIntroduction() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getIntroduction());
                }

                final int _tmp_3;
                // The finish flag uses the same 1/0 encoding as like.
                _tmp_3 = value.isFinish() ? 1 : 0;
                stmt.bindLong(22, (long) _tmp_3);

                // id is always bound as a number, never NULL, and the delete adapter matches rows
                // on this same value.
                stmt.bindLong(23, (long) value.getId());

                if (value.getTitle() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTitle());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getAuthor());
                }

                if (value.getContent() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getContent());
                }

                // leaseTerm is written here but is not a constructor argument when a row is read
                // back; the readers set it afterwards through setLeaseTerm.
                stmt.bindLong(27, (long) value.getLeaseTerm());

                stmt.bindLong(28, (long) value.getReadPlanId());

                stmt.bindLong(29, (long) value.getOrder());
            }
        };
        // The deletion adapter runs a DELETE keyed on id for each object handed to it.
        this.__deletionAdapterOfStoryRoom = new EntityDeletionOrUpdateAdapter<StoryRoom>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `StoryRoom` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StoryRoom value) {
                // Only id is bound, so the other fields of the passed StoryRoom are ignored, and
                // an id that matches no row deletes nothing.
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(StoryRoom storyRoom) {
        // Begin, mark successful, end: if the adapter throws, setTransactionSuccessful is skipped
        // and endTransaction in the finally block rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStoryRoom.insert(storyRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<StoryRoom> storyRoomList) {
        __db.beginTransaction();
        try {
            // Every row of the list is written in this one transaction, so a failure partway
            // through leaves none of them stored.
            __insertionAdapterOfStoryRoom.insert(storyRoomList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(StoryRoom storyRoom) {
        __db.beginTransaction();
        try {
            // handle runs the DELETE for this one object inside the surrounding transaction.
            __deletionAdapterOfStoryRoom.handle(storyRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<StoryRoom> getAll() {
        // There is no ORDER BY, so the row order is whatever SQLite returns; getByPlanId is the
        // read with a defined order.
        final String _sql = "SELECT * FROM StoryRoom";
        // The second argument is the number of bind placeholders, zero here. The query object
        // comes from a pool and goes back to it through release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks one of these columns.
            final int _cursorIndexOfPress = _cursor.getColumnIndexOrThrow("press");
            final int _cursorIndexOfGuide = _cursor.getColumnIndexOrThrow("guide");
            final int _cursorIndexOfCoverurl = _cursor.getColumnIndexOrThrow("cover_url");
            final int _cursorIndexOfPrecoverurl = _cursor.getColumnIndexOrThrow("pre_cover_url");
            final int _cursorIndexOfBackgroundurl = _cursor.getColumnIndexOrThrow("background_url");
            final int _cursorIndexOfReadguide = _cursor.getColumnIndexOrThrow("read_guide");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfRecommend = _cursor.getColumnIndexOrThrow("recommend");
            final int _cursorIndexOfTellcount = _cursor.getColumnIndexOrThrow("tell_count");
            final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDefaultBackgroundMusicId = _cursor.getColumnIndexOrThrow("default_background_music_id");
            final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
            final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
            final int _cursorIndexOfTagList = _cursor.getColumnIndexOrThrow("tag_list");
            final int _cursorIndexOfSuggestReadingDuration = _cursor.getColumnIndexOrThrow("suggested_reading_duration");
            final int _cursorIndexOfAlbumIdList = _cursor.getColumnIndexOrThrow("album_id_list");
            final int _cursorIndexOfIsSet = _cursor.getColumnIndexOrThrow("is_set");
            final int _cursorIndexOfSetId = _cursor.getColumnIndexOrThrow("set_id");
            final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("read_time");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("finish");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfLeaseTerm = _cursor.getColumnIndexOrThrow("leaseTerm");
            final int _cursorIndexOfReadPlanId = _cursor.getColumnIndexOrThrow("read_plan_id");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            // The list is presized to the row count; an empty table gives an empty list, not null.
            final List<StoryRoom> _result = new ArrayList<StoryRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StoryRoom _item;
                final String _tmpPress;
                _tmpPress = _cursor.getString(_cursorIndexOfPress);
                final String _tmpGuide;
                _tmpGuide = _cursor.getString(_cursorIndexOfGuide);
                final String _tmpCoverurl;
                _tmpCoverurl = _cursor.getString(_cursorIndexOfCoverurl);
                final String _tmpPrecoverurl;
                _tmpPrecoverurl = _cursor.getString(_cursorIndexOfPrecoverurl);
                final String _tmpBackgroundurl;
                _tmpBackgroundurl = _cursor.getString(_cursorIndexOfBackgroundurl);
                final String _tmpReadguide;
                _tmpReadguide = _cursor.getString(_cursorIndexOfReadguide);
                final int _tmpPrice;
                _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                final int _tmpRecommend;
                _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                final int _tmpTellcount;
                _tmpTellcount = _cursor.getInt(_cursorIndexOfTellcount);
                final boolean _tmpLike;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLike);
                // Any nonzero stored value reads as true, which matches the 1 that the insert
                // adapter writes.
                _tmpLike = _tmp != 0;
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final int _tmpDefaultBackgroundMusicId;
                _tmpDefaultBackgroundMusicId = _cursor.getInt(_cursorIndexOfDefaultBackgroundMusicId);
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpDraft;
                _tmpDraft = _cursor.getInt(_cursorIndexOfDraft);
                final List<TagRelation> _tmpTagList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTagList);
                // The stored text goes back through the converter that pairs with
                // Converters.tagListToString.
                _tmpTagList = Converters.stringToTagList(_tmp_1);
                final int _tmpSuggestReadingDuration;
                _tmpSuggestReadingDuration = _cursor.getInt(_cursorIndexOfSuggestReadingDuration);
                final List<Integer> _tmpAlbumIdList;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAlbumIdList);
                // The album id text is decoded by Converters.fromString, the counterpart of
                // Converters.listToString.
                _tmpAlbumIdList = Converters.fromString(_tmp_2);
                final int _tmpIsSet;
                _tmpIsSet = _cursor.getInt(_cursorIndexOfIsSet);
                final int _tmpSetId;
                _tmpSetId = _cursor.getInt(_cursorIndexOfSetId);
                final String _tmpReadTime;
                _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                final boolean _tmpIsFinish;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinish);
                _tmpIsFinish = _tmp_3 != 0;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final int _tmpReadPlanId;
                _tmpReadPlanId = _cursor.getInt(_cursorIndexOfReadPlanId);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                // The constructor takes 28 values in this fixed order, without leaseTerm. Swapping
                // two arguments of the same type here would still compile but put data into the
                // wrong field.
                _item = new StoryRoom(_tmpPress,_tmpGuide,_tmpCoverurl,_tmpPrecoverurl,_tmpBackgroundurl,_tmpReadguide,_tmpPrice,_tmpRecommend,_tmpTellcount,_tmpLike,_tmpDuration,_tmpDefaultBackgroundMusicId,_tmpLikeCount,_tmpDraft,_tmpTagList,_tmpSuggestReadingDuration,_tmpAlbumIdList,_tmpIsSet,_tmpSetId,_tmpReadTime,_tmpIntroduction,_tmpIsFinish,_tmpId,_tmpTitle,_tmpAuthor,_tmpContent,_tmpReadPlanId,_tmpOrder);
                final int _tmpLeaseTerm;
                _tmpLeaseTerm = _cursor.getInt(_cursorIndexOfLeaseTerm);
                // leaseTerm is set after construction because the constructor has no parameter for
                // it.
                _item.setLeaseTerm(_tmpLeaseTerm);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StoryRoom> getByPlanId(int id) {
        // Returns only rows whose read_plan_id equals the argument, sorted by the order column
        // ascending; rows with equal order values have no defined relative order.
        final String _sql = "SELECT * FROM StoryRoom WHERE read_plan_id = ? ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Placeholders are numbered from 1, and the single ? receives id.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The row mapping below repeats the one in getAll, so a change to either must be
            // copied to the other.
            final int _cursorIndexOfPress = _cursor.getColumnIndexOrThrow("press");
            final int _cursorIndexOfGuide = _cursor.getColumnIndexOrThrow("guide");
            final int _cursorIndexOfCoverurl = _cursor.getColumnIndexOrThrow("cover_url");
            final int _cursorIndexOfPrecoverurl = _cursor.getColumnIndexOrThrow("pre_cover_url");
            final int _cursorIndexOfBackgroundurl = _cursor.getColumnIndexOrThrow("background_url");
            final int _cursorIndexOfReadguide = _cursor.getColumnIndexOrThrow("read_guide");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfRecommend = _cursor.getColumnIndexOrThrow("recommend");
            final int _cursorIndexOfTellcount = _cursor.getColumnIndexOrThrow("tell_count");
            final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDefaultBackgroundMusicId = _cursor.getColumnIndexOrThrow("default_background_music_id");
            final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
            final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
            final int _cursorIndexOfTagList = _cursor.getColumnIndexOrThrow("tag_list");
            final int _cursorIndexOfSuggestReadingDuration = _cursor.getColumnIndexOrThrow("suggested_reading_duration");
            final int _cursorIndexOfAlbumIdList = _cursor.getColumnIndexOrThrow("album_id_list");
            final int _cursorIndexOfIsSet = _cursor.getColumnIndexOrThrow("is_set");
            final int _cursorIndexOfSetId = _cursor.getColumnIndexOrThrow("set_id");
            final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("read_time");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("finish");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfLeaseTerm = _cursor.getColumnIndexOrThrow("leaseTerm");
            final int _cursorIndexOfReadPlanId = _cursor.getColumnIndexOrThrow("read_plan_id");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final List<StoryRoom> _result = new ArrayList<StoryRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StoryRoom _item;
                final String _tmpPress;
                _tmpPress = _cursor.getString(_cursorIndexOfPress);
                final String _tmpGuide;
                _tmpGuide = _cursor.getString(_cursorIndexOfGuide);
                final String _tmpCoverurl;
                _tmpCoverurl = _cursor.getString(_cursorIndexOfCoverurl);
                final String _tmpPrecoverurl;
                _tmpPrecoverurl = _cursor.getString(_cursorIndexOfPrecoverurl);
                final String _tmpBackgroundurl;
                _tmpBackgroundurl = _cursor.getString(_cursorIndexOfBackgroundurl);
                final String _tmpReadguide;
                _tmpReadguide = _cursor.getString(_cursorIndexOfReadguide);
                final int _tmpPrice;
                _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                final int _tmpRecommend;
                _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                final int _tmpTellcount;
                _tmpTellcount = _cursor.getInt(_cursorIndexOfTellcount);
                final boolean _tmpLike;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLike);
                _tmpLike = _tmp != 0;
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final int _tmpDefaultBackgroundMusicId;
                _tmpDefaultBackgroundMusicId = _cursor.getInt(_cursorIndexOfDefaultBackgroundMusicId);
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpDraft;
                _tmpDraft = _cursor.getInt(_cursorIndexOfDraft);
                final List<TagRelation> _tmpTagList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTagList);
                _tmpTagList = Converters.stringToTagList(_tmp_1);
                final int _tmpSuggestReadingDuration;
                _tmpSuggestReadingDuration = _cursor.getInt(_cursorIndexOfSuggestReadingDuration);
                final List<Integer> _tmpAlbumIdList;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAlbumIdList);
                _tmpAlbumIdList = Converters.fromString(_tmp_2);
                final int _tmpIsSet;
                _tmpIsSet = _cursor.getInt(_cursorIndexOfIsSet);
                final int _tmpSetId;
                _tmpSetId = _cursor.getInt(_cursorIndexOfSetId);
                final String _tmpReadTime;
                _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                final boolean _tmpIsFinish;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinish);
                _tmpIsFinish = _tmp_3 != 0;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final int _tmpReadPlanId;
                _tmpReadPlanId = _cursor.getInt(_cursorIndexOfReadPlanId);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                // Same constructor argument order as in getAll, again without leaseTerm.
                _item = new StoryRoom(_tmpPress,_tmpGuide,_tmpCoverurl,_tmpPrecoverurl,_tmpBackgroundurl,_tmpReadguide,_tmpPrice,_tmpRecommend,_tmpTellcount,_tmpLike,_tmpDuration,_tmpDefaultBackgroundMusicId,_tmpLikeCount,_tmpDraft,_tmpTagList,_tmpSuggestReadingDuration,_tmpAlbumIdList,_tmpIsSet,_tmpSetId,_tmpReadTime,_tmpIntroduction,_tmpIsFinish,_tmpId,_tmpTitle,_tmpAuthor,_tmpContent,_tmpReadPlanId,_tmpOrder);
                final int _tmpLeaseTerm;
                _tmpLeaseTerm = _cursor.getInt(_cursorIndexOfLeaseTerm);
                _item.setLeaseTerm(_tmpLeaseTerm);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup runs in finally so that an exception while mapping still frees the cursor
            // and the pooled query.
            _cursor.close();
            _statement.release();
        }
    }
}
