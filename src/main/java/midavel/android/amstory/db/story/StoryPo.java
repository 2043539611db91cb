/*
 * Holds one row of the StoryPo table: a story, character and user, with the chosen background
 * music id and volume. genIns builds it from a cursor, and genCv gives the columns to write,
 * leaving rId to SQLite. Setting the music id or volume writes the whole object back through
 * StoryDao immediately, so these setters need a filled rId and an open database.
 */
package midavel.android.amstory.db.story;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class StoryPo implements Serializable {
    public int rId;
    public int storyId;
    @Builder.Default
    public int characterId = 0;
    public int userId;
    public int backMusicId;
    public int volume;

    public StoryPo(int rId, int storyId, int characterId, int userId, int backMusicId, int volume) {
        this.rId = rId;
        this.storyId = storyId;
        this.characterId = characterId;
        this.userId = userId;
        this.backMusicId = backMusicId;
        this.volume = volume;
    }

    /**
     * Copy constructor used by TempStoryPo. It copies all six fields, rId included, so the copy
     * updates the same row.
     */
    public StoryPo(StoryPo storyPo) {
        this.rId = storyPo.rId;
        this.storyId = storyPo.storyId;
        this.characterId = storyPo.characterId;
        this.userId = storyPo.userId;
        this.backMusicId = storyPo.backMusicId;
        this.volume = storyPo.volume;
    }

    public static final String TAG = StoryPo.class.getSimpleName();
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TAG + "(" +
                    "rId INTEGER PRIMARY KEY, "
                    + "storyId INTEGER,"
                    + "characterId INTEGER,"
                    + "backMusicId INTEGER,"
                    + "userId INTEGER,"
                    + "volume INTEGER" + ");";

    /**
     * Columns are read by name, but the call below must follow the constructor's order (userId
     * before backMusicId), not the table's column order.
     */
    public static StoryPo genIns(Cursor cursor) {
        final int RId = cursor.getInt(cursor.getColumnIndex("rId"));
        final int storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
        final int characterId = cursor.getInt(cursor.getColumnIndex("characterId"));
        final int backMusicId = cursor.getInt(cursor.getColumnIndex("backMusicId"));
        final int volume = cursor.getInt(cursor.getColumnIndex("volume"));
        final int userId = cursor.getInt(cursor.getColumnIndex("userId"));

        return new StoryPo(RId, storyId, characterId, userId, backMusicId, volume);
    }

    /**
     * Replaces the Lombok setter so that the change is persisted at once. Called on a TempStoryPo,
     * it writes to the table without touching pBackMusicId.
     */
    public void setBackMusicId(int backMusicId) {
        this.backMusicId = backMusicId;
        StoryDao.getInstance().update(this);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        StoryDao.getInstance().update(this);
    }

    /**
     * rId is left out, so an insert gets a generated id and an update cannot change the key.
     */
    public ContentValues genCv() {
        Log.i(TAG, "genCv() called " + toString());
        ContentValues values = new ContentValues();

        values.put("storyId", storyId);
        values.put("characterId", characterId);
        values.put("backMusicId", backMusicId);
        values.put("volume", volume);
        values.put("userId", userId);

        return values;
    }
}
