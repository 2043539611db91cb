/*
 * Keeps a single, lazily created data-access object over the writable SQLite database from
 * DBHelper, and runs inserts, lookups, updates and deletes on the SoundPo table. Rows become
 * SoundPo objects through SoundPo.genIns and are written from SoundPo.genCv, so the column names
 * used here must match that class's CREATE_TABLE. Every lookup closes its cursor before returning,
 * but the database handle stays open until close() is called.
 */
package midavel.android.amstory.db.sound;

import midavel.android.amstory.db.DBHelper;
import midavel.android.amstory.exception.RecordRedundantException;
import midavel.android.amstory.ui.activity.ImApplication;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SoundDao {

    public static final String TAG = SoundDao.class.getSimpleName();
    /**
     * One writable handle, opened in the constructor and shared by every method for the life of
     * the instance.
     */
    private SQLiteDatabase db;

    private static SoundDao instance;

    /**
     * Uses the application context, so ImApplication.getContext must already return a context when
     * getInstance is first called.
     */
    private SoundDao() {
        db = new DBHelper(ImApplication.getContext()).getWritableDatabase();
    }

    public static SoundDao getInstance() {
        if (instance == null) {
            instance = new SoundDao();
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 when SQLite's insert fails. genCv leaves out soundId, so
     * SQLite assigns it from the integer primary key.
     */
    public long add(SoundPo soundPo) {
        return db.insert(SoundPo.TAG, null, soundPo.genCv());
    }

    /**
     * 根据 type & effectId 来查询特效
     */
    public SoundPo query(@SoundPo.Type int type, final int effectId) {
        List<SoundPo> result = new ArrayList<>();
        String[] columns = null;
        String where = "type = ? AND effectId = ?";
        String[] selectArgs = new String[]{String.valueOf(type), String.valueOf(effectId)};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(SoundPo.TAG, columns, where, selectArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            result.add(SoundPo.genIns(cursor));
        }
        cursor.close();

        // Several rows for one type/effectId pair are only reported. The exception is thrown and
        // caught at once and its stack trace printed, and the first row the cursor gave is still
        // returned.
        if (result.size() > 1) {
            try {
                throw new RecordRedundantException(type + " " + effectId);
            } catch (RecordRedundantException e) {
                e.printStackTrace();
            }
        }

        // Returns null when no row matches.
        return result.size() > 0 ? result.get(0) : null;
    }

    /**
     * 根据 taskId 来查询特效
     */
    public List<SoundPo> query(final int taskId) {
        // Returns an empty list, not null, when no row carries the taskId.
        List<SoundPo> resultSet = new ArrayList<>();
        String[] columns = null;
        String where = "taskId = ?";
        String[] selectArgs = new String[]{String.valueOf(taskId)};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(SoundPo.TAG, columns, where, selectArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            resultSet.add(SoundPo.genIns(cursor));
        }
        cursor.close();
        return resultSet;
    }

    /**
     * 查询所有特效
     */
    public List<SoundPo> queryAll() {
        List<SoundPo> resultSet = new ArrayList<>();
        String[] columns = null;
        // A null where clause and null args select every row, in no set order since orderBy is
        // also null.
        String where = null;
        String[] selectArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(SoundPo.TAG, columns, where, selectArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            resultSet.add(SoundPo.genIns(cursor));
        }
        cursor.close();
        return resultSet;
    }

    /**
     * Rewrites only the path column of rows with this taskId. It returns true only when exactly
     * one row changed, so zero matching rows and two matching rows both give false, even though
     * the two rows were written.
     */
    public boolean update(int taskId, String path) {
        Log.i(TAG, "update() called with: taskId = [" + taskId + "], path = [" + path + "]");
        String table = SoundPo.TAG;
        ContentValues values = new ContentValues();
        values.put("path", path);

        // where items
        String whereClause = "taskId = ?";
        String[] whereArgs = new String[]{String.valueOf(taskId)};

        return db.update(table, values, whereClause, whereArgs) == 1;
    }

    /**
     * Writes every column genCv produces onto the row whose soundId matches. soundId is not among
     * the values, so it cannot be changed here.
     */
    public boolean update(SoundPo soundPo) {
        String table = SoundPo.TAG;
        ContentValues values = soundPo.genCv();

        // where items
        String whereClause = "soundId = ? ";
        String[] whereArgs = new String[]{String.valueOf(soundPo.getSoundId())};

        return db.update(table, values, whereClause, whereArgs) == 1;
    }

    public void delete(SoundPo soundPo) {
        String table = SoundPo.TAG;
        String whereClause = "soundId = ?";
        String[] whereArgs = new String[]{String.valueOf(soundPo.getSoundId())};
        // The count is only logged, so the caller cannot tell whether a row was removed.
        int delete = db.delete(table, whereClause, whereArgs);
        Log.d(TAG, "delete() called with: soundPo = [" + soundPo + "], delete count = [" + delete + "]");
    }

    /**
     * Closes the handle shared by every caller that got this instance.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
    }

}
