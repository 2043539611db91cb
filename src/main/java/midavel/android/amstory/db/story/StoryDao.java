/*
 * An eagerly created, single data-access object over the StoryPo table, opened writable through
 * DBHelper when the class is first loaded. It reads rows into StoryPo via genIns, or wraps the
 * first match in a TempStoryPo that remembers its music settings. Writes use StoryPo.genCv and are
 * keyed on rId. StoryPo's own setters call update here, so changes to the music id or volume reach
 * the table at once.
 */
package midavel.android.amstory.db.story;

import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.db.DBHelper;
import midavel.android.amstory.ui.activity.ImApplication;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StoryDao {
    /**
     * Built during class initialisation, so ImApplication.getContext must already return a context
     * when StoryDao is first touched.
     */
    private static final StoryDao ourInstance = new StoryDao();

    public static StoryDao getInstance() {
        return ourInstance;
    }

    private SQLiteDatabase db;

    private StoryDao() {
        db = new DBHelper(ImApplication.getContext()).getWritableDatabase();
    }

    /**
     * passageId is matched against the storyId column. The argument array follows the where order
     * (storyId, characterId, userId), not the parameter order. When several rows match, only the
     * first the cursor yields is returned, without notice, and null when none match.
     */
    public StoryPo query(final int passageId, final int userId, final int characterId) {
        List<StoryPo> resultSet = new ArrayList<>();
        String[] columns = null;
        String where = "storyId = ? AND characterId = ? AND userId = ?";
        String[] selectArgs = {String.valueOf(passageId), String.valueOf(characterId), String.valueOf(userId)};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(StoryPo.TAG, columns, where, selectArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            resultSet.add(StoryPo.genIns(cursor));
        }
        cursor.close();

        return resultSet.size() > 0 ? resultSet.get(0) : null;
    }

    /**
     * Same lookup as query, but the result is wrapped so that its pBackMusicId and pVolume start
     * equal to the loaded values.
     */
    public TempStoryPo tQuery(final int passageId, final int userId, final int characterId) {
        List<StoryPo> resultSet = new ArrayList<>();
        String[] columns = null;
        String where = "storyId = ? AND characterId = ? AND userId = ?";
        String[] selectArgs = {String.valueOf(passageId), String.valueOf(characterId), String.valueOf(userId)};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(StoryPo.TAG, columns, where, selectArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            resultSet.add(StoryPo.genIns(cursor));
        }
        cursor.close();

        return resultSet.size() > 0 ? new TempStoryPo(resultSet.get(0)) : null;
    }

    /**
     * Returns the new row id, but does not write it back into storyPo.rId.
     */
    public long add(StoryPo storyPo) {
        return db.insert(StoryPo.TAG, null, storyPo.genCv());
    }

    /**
     * Keyed on rId, so the object must carry a filled id, as genIns gives; an rId of 0 matches
     * nothing unless such a row exists.
     */
    public void delete(StoryPo storyPo) {
        XLog.d("delete() called with: storyPo = [" + storyPo + "]");
        String where = "rId = ?";
        String[] whereArgs = {String.valueOf(storyPo.getRId())};
        db.delete(StoryPo.TAG, where, whereArgs);
    }

    public void update(StoryPo storyPo) {
        ContentValues values = storyPo.genCv();
        String where = "rId = ?";
        String[] selectArgs = new String[]{String.valueOf(storyPo.getRId())};
        db.update(StoryPo.TAG, values, where, selectArgs);
    }

    /**
     * Resets every row at once, with no where clause: background music to 0 and volume to 50.
     */
    public void updateAllStoryBgId() {
        db.execSQL("UPDATE " + StoryPo.TAG + " SET " + "backMusicId = 0" + ", " + "volume = 50");
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

}
