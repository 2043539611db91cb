/*
 * Singleton data access for the SentencePo table, opening one writable database when the class
 * initializes. Queries filter by sId, characterId, userId, mOrder or groupId and turn each cursor
 * row into a SentencePo via genIns. The eQuery and queryAll variants wrap each row in an
 * ESentencePo, whose constructor seeds its previous render settings from the row. Writes go
 * through genCv and match on rId, except for the path update keyed by taskId and the bulk effect
 * reset.
 */
package midavel.android.amstory.db.sentence;

import midavel.android.amstory.db.DBHelper;
import midavel.android.amstory.ui.activity.ImApplication;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SentenceDao {
  public static final String TAG = SentenceDao.class.getSimpleName();
  private SQLiteDatabase db;
  private static final SentenceDao ourInstance = new SentenceDao();

  public static SentenceDao getInstance() {
    return ourInstance;
  }

  private SentenceDao() {
    db = new DBHelper(ImApplication.getContext()).getWritableDatabase();
  }

  public long add(SentencePo po) {
    return db.insert(SentencePo.TAG, null, po.genCv());
  }

  public boolean delete(SentencePo eSentencePo) {
    Log.d(TAG, "delete() called with: " + "eSentencePo = [" + eSentencePo + "]");
    // Returns true only when exactly one row with this rId was removed.
    return 1 == db
        .delete(SentencePo.TAG, "rId = ?", new String[]{String.valueOf(eSentencePo.getRId())});
  }

  /**
   * Deletes every row matching all four values, with groupId compared exactly as passed.
   */
  public void delete(int sId, String groupId, int characterId,int userId ) {
    db
        .delete(SentencePo.TAG, "sId = ? AND characterId = ? AND userId= ? AND groupId = ?",
            new String[]{String.valueOf(sId),String.valueOf(characterId), String.valueOf(userId),groupId});
  }

  /**
   * Removes all rows in the group, whatever their sId, character or user.
   */
  public void deleteAllGroup(String groupId) {
    db
        .delete(SentencePo.TAG, "groupId = ?", new String[]{groupId});
  }

  /**
   * The affected-row count is discarded, so callers cannot tell whether rId matched.
   */
  public void update(SentencePo bean) {
    db.update(SentencePo.TAG, bean.genCv(), "rId = ? ",
        new String[]{String.valueOf(bean.getRId())});
  }


  public SentencePo query(int sId, int characterId, int userId, int order) {
    List<SentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(SentencePo.TAG, null,
        "sId = ? AND characterId = ? AND userId= ? AND mOrder = ?",
        new String[]{String.valueOf(sId), String.valueOf(characterId), String.valueOf(userId)
            , String.valueOf(order)}, null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(SentencePo.genIns(cursor));
    }
    // When several rows share these keys, the first row the cursor returns is used; no match gives
    // null.
    return list.size() > 0 ? list.get(0) : null;
  }

  /**
   * Same single-row lookup as above, but keyed by groupId instead of sId.
   */
  public SentencePo query(String groupId, int characterId, int userId, int order) {
    List<SentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(SentencePo.TAG, null,
        "characterId = ? AND userId= ? AND mOrder = ? AND groupId = ?",
        new String[]{String.valueOf(characterId), String.valueOf(userId)
            , String.valueOf(order), groupId}, null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(SentencePo.genIns(cursor));
    }
    return list.size() > 0 ? list.get(0) : null;
  }

  public List<SentencePo> query(int sId, int characterId, int userId) {
    List<SentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(SentencePo.TAG, null,
        "sId = ? AND characterId = ? AND userId= ?",
        new String[]{String.valueOf(sId), String.valueOf(characterId), String.valueOf(userId)},
        null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(SentencePo.genIns(cursor));
    }
    return list;
  }

  public List<SentencePo> query(String groupId) {
    List<SentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(SentencePo.TAG, null,
        "groupId = ?",
        new String[]{groupId},
        null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(SentencePo.genIns(cursor));
    }
    return list;
  }

  /**
   * Lists each distinct sId and characterId pair the user has rows for, limited to rows whose
   * groupId is the text "0" and whose sId is above 0, ordered by rId descending.
   */
  public List<SentencePo> queryAllDraft(int userId) {
    List<SentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(true, SentencePo.TAG,

        new String[]{"sId", "characterId"},
        "userId = ? AND groupId = ? AND sId > 0",

        new String[]{String.valueOf(userId),"0"},
        null, null, "rId DESC", null);
    while (cursor.moveToNext()) {
      // Only sId and characterId are set on these objects; every other field keeps its builder
      // default.
      list.add(new SentencePo.SentencePoBuilder()
          .sId(cursor.getInt(cursor
              .getColumnIndex("sId"))).characterId(cursor
              .getInt(cursor
                  .getColumnIndex("characterId")))
          .build());
    }
    cursor.close();
    return list;
  }

  /**
   * Same filter as query(int, int, int), but each row is wrapped as an ESentencePo ready for
   * update.
   */
  public List<ESentencePo> eQuery(int sId, int characterId, int userId) {
    List<ESentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(SentencePo.TAG, null,
        "sId = ? AND characterId = ? AND userId= ?",
        new String[]{String.valueOf(sId), String.valueOf(characterId), String.valueOf(userId)},
        null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(new ESentencePo(SentencePo.genIns(cursor)));
    }
    return list;
  }

  public List<ESentencePo> eQuery(int sId, String groupId, int characterId, int userId) {
    List<ESentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(SentencePo.TAG, null,
        "sId = ? AND characterId = ? AND userId = ? AND groupId = ?",
        new String[]{String.valueOf(sId), String.valueOf(characterId), String.valueOf(userId),
            groupId},
        null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(new ESentencePo(SentencePo.genIns(cursor)));
    }
    return list;
  }

  public List<ESentencePo> queryAll() {
    List<ESentencePo> list = new ArrayList<>();
    Cursor cursor = db.query(SentencePo.TAG, null,
        null,
        null,
        null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(new ESentencePo(SentencePo.genIns(cursor)));
    }
    return list;
  }

  /**
   * Sets only the path column on rows whose taskId matches, and returns true only if exactly one
   * row changed.
   */
  public boolean update(int taskId, String path) {
    Log.i(TAG, "update() called with: " + "taskId = [" + taskId + "], path = [" + path + "]");
    ContentValues cv = new ContentValues();
    cv.put("path", path);
    return 1 == db.update(SentencePo.TAG, cv, "taskId = ?", new String[]{String.valueOf(taskId)});
  }

  public void updateAllSentenceEffectId() {
    // Resets every row to effectId 0 and effectVolume 50. ESentencePo treats effectId 0 as no
    // effect, so its next update reuses tempPath as finalPath.
    db.execSQL("UPDATE " + SentencePo.TAG + " SET effectId = 0, effectVolume = 50");
  }

  /**
   * 释放资源
   */
  public void close() {
    // Closes the shared handle. Because the instance is created once, later getInstance() callers
    // receive this same closed database.
    if (null != db) {
      db.close();
    }
  }
}
