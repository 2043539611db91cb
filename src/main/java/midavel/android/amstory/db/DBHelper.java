/*
 * Opens amstory.db at version 1 and, on first creation, creates five tables from statements held
 * by the four record classes and PlayRecordDao.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.db.origin.OriginPo;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryPo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地录音库（原声、句子、音效、故事、播放记录），供手写的 Dao 使用
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "amstory.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        // The null factory gives default cursors.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first created; on an existing file none of
        // these statements run.
        db.execSQL(OriginPo.CREATE_TABLE);
        db.execSQL(SentencePo.CREATE_TABLE);
        db.execSQL(SoundPo.CREATE_TABLE);
        db.execSQL(StoryPo.CREATE_TABLE);
        db.execSQL(PlayRecordDao.CREATE_PLAYLIST_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
