/*
 * Row model for the origin table, which is named after the class's simple name. Lombok supplies
 * accessors, equality and the constructors. CREATE_TABLE gives the schema, genIns reads one cursor
 * row by column name, and genCv writes the non-key values back for OriginDao.
 */
package midavel.android.amstory.db.origin;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class OriginPo implements Serializable {

  public static final String TAG = OriginPo.class.getSimpleName();


  public static final String CREATE_TABLE =
      "CREATE TABLE " + TAG + "(rId INTEGER PRIMARY KEY, title TEXT," +
          "coverUrl TEXT,userId INTEGER,content TEXT" + ");";

  int rId;
  String title;
  String coverUrl;
  int userId;
  String content;

  public static OriginPo genIns(Cursor cursor) {
    int rId = cursor.getInt(cursor.getColumnIndex("rId"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String cover = cursor.getString(cursor.getColumnIndex("coverUrl"));
    int userId = cursor.getInt(cursor.getColumnIndex("userId"));
    String content = cursor.getString(cursor.getColumnIndex("content"));
    // The argument order must follow the field declaration order, because the Lombok all-args
    // constructor is built from that order.
    return new OriginPo(rId, title, cover, userId, content);
  }

  public ContentValues genCv() {
    Log.i(TAG, "genCv() called " + this.toString());
    ContentValues cv = new ContentValues();
    // rId is left out, so SQLite assigns the INTEGER PRIMARY KEY on insert, and an update never
    // rewrites the key it matches on.
    cv.put("title", title);
    cv.put("coverUrl", coverUrl);
    cv.put("userId", userId);
    cv.put("content", content);
    return cv;
  }
}
