/*
 * Singleton access to the OriginPo table. One writable database is opened when the class
 * initializes, and every call reuses it. Rows are written through OriginPo.genCv and read through
 * OriginPo.genIns. Update and delete match on rId.
 */
package midavel.android.amstory.db.origin;

import midavel.android.amstory.db.DBHelper;
import midavel.android.amstory.ui.activity.ImApplication;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class OriginDao {
  private SQLiteDatabase db;
  private static final OriginDao ourInstance = new OriginDao();

  public static OriginDao getInstance() {
    return ourInstance;
  }

  private OriginDao() {
    db = new DBHelper(ImApplication.getContext()).getWritableDatabase();
  }



  public long add(OriginPo origionPo) {
    return db.insert(OriginPo.TAG, null, origionPo.genCv());
  }

  public boolean update(OriginPo origionPo) {
    // Returns true only when exactly one row matched rId, so both zero matches and several matches
    // give false.
    return 1 == db.update(OriginPo.TAG, origionPo.genCv(), "rId = ? ", new String[]{String.valueOf(
        origionPo.getRId())});
  }

  public boolean delete(OriginPo origionPo) {
    return 1 == db
        .delete(OriginPo.TAG, "rId = ?", new String[]{String.valueOf(origionPo.getRId())});
  }

  public List<OriginPo> query() {
    List<OriginPo> origionPoList = new ArrayList<>();
    // All null arguments select every column of every row, with no filter or sort.
    Cursor cursor = db.query(OriginPo.TAG, null, null, null, null, null, null, null);
    while (cursor.moveToNext()) {
      origionPoList.add(OriginPo.genIns(cursor));
    }
    return origionPoList;
  }

}
