/*
 * Maps one row of the SoundPo table, named after the class, to an object and back. genIns reads a
 * row from a cursor positioned by SoundDao, and genCv builds the values SoundDao inserts or
 * updates. Neither method carries the extra column, so extra always comes back from a read as an
 * empty string.
 */
package midavel.android.amstory.db.sound;

import android.content.ContentValues;
import android.database.Cursor;
import androidx.annotation.IntDef;
import android.util.Log;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class SoundPo {
    public static final String TAG = SoundPo.class.getSimpleName();

    /**
     * soundId as INTEGER PRIMARY KEY lets SQLite assign it on insert when no value is given.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TAG + "(" +
                    "soundId INTEGER PRIMARY KEY, " +
                    "type INTEGER," +
                    "effectId INTEGER," +
                    "name TEXT," +
                    "path TEXT," +
                    "taskId INTEGER," +
                    "coverUrl TEXT," +
                    "extra TEXT" + ");";

    public static final int TypeBack = 1;
    public static final int TypeEffect = 2;

    @IntDef(value = {
            SoundPo.TypeBack,
            SoundPo.TypeEffect
    })
    public @interface Type {
    }

    int soundId;
    @Type
    int type;
    int effectId;
    String name;
    String path;
    int taskId;
    String coverUrl;
    String extra;

    static SoundPo genIns(Cursor cursor) {

        // Columns are looked up by name, so the cursor must include all of them, as SoundDao's
        // queries do by passing null columns.
        int soundId = cursor.getInt(cursor.getColumnIndex("soundId"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int effectId = cursor.getInt(cursor.getColumnIndex("effectId"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
        int taskId = cursor.getInt(cursor.getColumnIndex("taskId"));

        return new SoundPo(
                soundId,
                type,
                effectId,
                name,
                path,
                taskId,
                coverUrl,
                "");
    }

    /**
     * Leaves out soundId, so inserts get a generated id and updates keep the existing one. The
     * extra column is not written either.
     */
    ContentValues genCv() {
        Log.i(TAG, "genCv() called");

        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("effectId", effectId);
        values.put("name", name);
        values.put("path", path);
        values.put("taskId", taskId);
        values.put("coverUrl", coverUrl);

        return values;
    }
}
