/*
 * Maps one sentence recording between a row of the SQLite table declared in CREATE_TABLE and a
 * Java object. genIns reads a Cursor row into an instance, and genCv turns the fields back into
 * ContentValues for writing. The setters for taskId, tempo, pitch, effectId and effectVolume write
 * through to SentenceDao only once the object has a positive rId, so edits persist only after the
 * row has been saved and its rId set. Instances sort by order, and sUpdate checks that an audio
 * path is present before use.
 */
package midavel.android.amstory.db.sentence;

import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.pellenix.soundtouch.SoundTouchException;

@Data
@Builder
@NoArgsConstructor
public  class SentencePo implements Comparable<SentencePo>{
    public  final static String TAG = "SentencePo";
    /**
     * The table name is TAG, and the field order is stored in column mOrder, so genIns and genCv
     * must use the same column names as this statement.
     */
    public  final static String CREATE_TABLE = "CREATE TABLE " + SentencePo.TAG
            + "(rId INTEGER PRIMARY KEY, sId INTEGER,groupId TEXT,characterId INTEGER,mOrder INTEGER,userId INTEGER,path TEXT,taskId INTEGER,tempo FLOAT,pitch FLOAT,effectId INTEGER,effectVolume INTEGER);";

    /**
     * Primary key; genCv leaves it out, and a value of zero or less keeps the setters below from
     * writing to the database.
     */
    protected int rId;
    protected int sId;

    @Builder.Default
    protected int characterId = 0;

    protected int order;
    protected int userId;
    protected String path;
    protected int taskId;

    @Builder.Default
    protected float tempo = 1;

    @Builder.Default
    protected float pitch = 1;

    protected int effectId;

    @Builder.Default
    protected int effectVolume = 50;

    @Builder.Default
    protected String groupId = "0";


    public SentencePo(int rId, int sId, int characterId, int order, int userId, String path, int taskId, float tempo, float pitch, int effectId, int effectVolume, String groupId) {
        this.rId = rId;
        this.sId = sId;
        this.characterId = characterId;
        this.order = order;
        this.userId = userId;
        this.path = path;
        this.taskId = taskId;
        this.tempo = tempo;
        this.pitch = pitch;
        this.effectId = effectId;
        this.effectVolume = effectVolume;
        this.groupId = groupId;
    }

    /**
     * Copies rId too, so the copy's setters update the same database row as the source.
     */
    public SentencePo(SentencePo sentencePo) {
        this.rId = sentencePo.rId;
        this.sId = sentencePo.sId;
        this.characterId = sentencePo.characterId;
        this.order = sentencePo.order;
        this.userId = sentencePo.userId;
        this.path = sentencePo.path;
        this.taskId = sentencePo.taskId;
        this.tempo = sentencePo.tempo;
        this.pitch = sentencePo.pitch;
        this.effectId = sentencePo.effectId;
        this.effectVolume = sentencePo.effectVolume;
        this.groupId = sentencePo.groupId;
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first; the query must
     * include every column named here, because getColumnIndex returns -1 for a missing one.
     */
    public static SentencePo genIns(Cursor cursor) {
        int rId = cursor.getInt(cursor.getColumnIndex("rId"));
        int sId = cursor.getInt(cursor.getColumnIndex("sId"));
        int characterId = cursor.getInt(cursor.getColumnIndex("characterId"));
        int order = cursor.getInt(cursor.getColumnIndex("mOrder"));
        int userId = cursor.getInt(cursor.getColumnIndex("userId"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        int taskId = cursor.getInt(cursor.getColumnIndex("taskId"));

        float tempo = cursor.getFloat(cursor.getColumnIndex("tempo"));
        float pitch = cursor.getFloat(cursor.getColumnIndex("pitch"));
        Log.i(TAG, "genIns() called with: tempo = [" + tempo + "]");

        int effectId = cursor.getInt(cursor.getColumnIndex("effectId"));
        int effectVolume = cursor.getInt(cursor.getColumnIndex("effectVolume"));
        String groupId = cursor.getString(cursor.getColumnIndex("groupId"));


        return SentencePo.builder()
                .rId(rId)
                .sId(sId)
                .characterId(characterId)
                .order(order)
                .userId(userId)
                .path(path)
                .taskId(taskId)

                .tempo(tempo)
                .pitch(pitch)
                .effectId(effectId)
                .effectVolume(effectVolume)

                .groupId(groupId)
                .build();
    }

    /**
     * Each of these setters issues one full-row update through SentenceDao per call, so setting
     * several values on a saved row writes it several times.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
        if(rId>0)
            SentenceDao.getInstance().update(this);
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
        if(rId>0)
            SentenceDao.getInstance().update(this);
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
        if(rId>0)
            SentenceDao.getInstance().update(this);
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
        if(rId>0)
            SentenceDao.getInstance().update(this);
    }

    public void setEffectVolume(int effectVolume) {
        this.effectVolume = effectVolume;
        if(rId>0)
            SentenceDao.getInstance().update(this);
    }

    /**
     * rId is not included, so the same values can serve an insert where the database assigns the
     * key.
     */
    public ContentValues genCv() {
        ContentValues cv = new ContentValues();
        cv.put("sId", sId);
        cv.put("characterId", characterId);
        cv.put("mOrder", order);
        cv.put("userId", userId);
        cv.put("path", path);
        cv.put("taskId", taskId);
        cv.put("tempo", tempo);
        cv.put("pitch", pitch);
        Log.i(TAG, "genCv() called tempo = [ " + tempo + " ]");
        cv.put("effectId", effectId);
        cv.put("effectVolume", effectVolume);
        cv.put("groupId", groupId);
        return cv;
    }

    @Override
    public int compareTo(@NonNull SentencePo o) {
        // Integer.compare avoids subtraction overflow; orders 2 and 5 give -1, so lower order
        // sorts first.
        return Integer.compare(order, o.getOrder());
    }


    /**
     * A null or empty path with taskId 0 or below throws OriginLackException, meaning there is no
     * source; with a positive taskId, for example 7, it throws WaitDownloadException instead. A
     * non-empty path returns without doing anything, and SoundTouchException is declared but not
     * thrown here.
     */
    protected void sUpdate() throws OriginLackException, WaitDownloadException, SoundTouchException {
        Log.i(TAG, "update() called");
        if (TextUtils.isEmpty(path)) {
            if (taskId <= 0) {
                throw new OriginLackException(this);
            } else {
                throw new WaitDownloadException(toString());
            }
        }
    }

    /**
     * Always false in this class.
     */
    protected boolean needUpdate() {
        return false;
    }

    /**
     * path must not be null, since new File(null) throws NullPointerException.
     */
    public boolean fileExits() {
        return new File(path).exists();
    }
}
