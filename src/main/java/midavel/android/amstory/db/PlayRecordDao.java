/*
 * Keeps a play-history table in a plain SQLite database opened through DBHelper, storing each
 * Works as a JSON string keyed by its id. Rows carry an update time that orders the list and a
 * stub flag that lets placeholder entries be removed in bulk. All methods share one writable
 * connection held by a lazily created singleton.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.ImApplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PlayRecordDao {

    /**
     * One writable connection, opened in the constructor and shared by every method.
     */
    private SQLiteDatabase db;
    private static PlayRecordDao instance;

    private PlayRecordDao(Context context) {
        db = new DBHelper(context).getWritableDatabase();
    }

    public static PlayRecordDao getInstance() {
        if (instance == null) {
            instance = new PlayRecordDao(ImApplication.getContext());
        }
        return instance;
    }

    /**
     * The columns read back by queries. getPlayRecord decodes only CONTENT from them.
     */
    private static final String[] FROM = new String[]{PlayRecordDao.VID, PlayRecordDao.CONTENT, PlayRecordDao.UPDATETIME};

    public static final String TABLE_PLAYLIST = "playlist";    // 播放历史
    private static final String VID = "id";
    private static final String CONTENT = "content";
    private static final String IS_STUB = "isStub";     // 是否是桩数据
    private static final String UPDATETIME = "updateTime";  // 播放时间

    public static final String CREATE_PLAYLIST_SQL = "CREATE TABLE "
            + TABLE_PLAYLIST + " ("
            + VID + " TEXT PRIMARY KEY, "
            + CONTENT + " TEXT, "
            + IS_STUB + " INTEGER,"
            + UPDATETIME + " INTEGER"
            + ");";

    public boolean addPlayRecord(Works track, boolean isStub) {
        ContentValues values = new ContentValues();
        values.put(VID, track.getId());
        values.put(CONTENT, track.genJsonStr());
        values.put(IS_STUB, isStub ? 1 : 0);
        values.put(UPDATETIME, System.currentTimeMillis());
        // CONFLICT_REPLACE overwrites an existing row with the same id and resets its time. If A
        // was added at 100 and B at 200, re-adding A at 300 moves it behind B.
        db.insertWithOnConflict(TABLE_PLAYLIST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    public boolean updateRecord(Works track, boolean isStub) {
        ContentValues values = new ContentValues();
        values.put(CONTENT, track.genJsonStr());
        // A stub update leaves updateTime as it was, so the entry keeps its place in the history
        // order.
        if (!isStub) {
            values.put(UPDATETIME, System.currentTimeMillis());
        }
        db.update(TABLE_PLAYLIST, values, VID + " = ?", new String[]{String.valueOf(track.getId())});
        return true;
    }

    private boolean hasAlert(int vid) {
        Cursor cursor = db.query(TABLE_PLAYLIST, FROM, VID + " = ? ", new String[]{ String.valueOf(vid) }, null, null, null);
        boolean result = false;
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    public void deleteRecord(int vid) {
        delAlert(vid);
    }

    /**
     * 删除桩数据
     */
    public void deleteStubRecord() {
        // Deletes only rows flagged as stubs (1) by addPlayRecord.
        db.delete(TABLE_PLAYLIST, IS_STUB + " = 1", null);
    }

    private void delAlert(int vid) {
        db.delete(TABLE_PLAYLIST, VID + " = ? ", new String[]{String.valueOf(vid)});
    }

    public void clear() {
        db.delete(TABLE_PLAYLIST, null, null);
    }

    public ArrayList<Works> getPlayRecord() {
        ArrayList<Works> records = new ArrayList<>();

        // Oldest play first, because updateTime is ascending.
        Cursor cursor = db.query(TABLE_PLAYLIST, FROM, null, null, null, null, UPDATETIME + " ASC");

        cursor.moveToFirst();

        // For an empty table, moveToFirst fails and the count is 0, so the loop is skipped and an
        // empty list is returned.
        if (cursor.getCount() != 0) {
            for (; ; cursor.moveToNext()) {
                int index = cursor.getColumnIndex(CONTENT);
                // Each row's JSON is decoded back into a Works. The loop stops after the last row
                // has been added.
                records.add(new Gson().fromJson(cursor.getString(index), Works.class));
                if (cursor.isLast()) {
                    break;
                }
            }
        }

        cursor.close();
        XLog.d("getPlayRecord() called with list = [ " + records + " ]");
        return records;
    }
}
