/*
 * Wraps a loaded StoryPo and remembers the background music id and volume it had when wrapped, so
 * later changes made through the setters can be detected. update checks that a changed, nonzero
 * music id has a downloaded TypeBack sound in SoundDao before accepting the change. It then either
 * only validates or also moves the remembered values forward. equals, hashCode and toString use
 * only the two remembered values.
 */
package midavel.android.amstory.db.story;

import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.WaitDownloadException;

import android.util.Log;

import lombok.Data;

@Data
public class TempStoryPo extends StoryPo {
    public static final String TAG = TempStoryPo.class.getSimpleName();
    /**
     * Field initialisers run after super(storyPo) returns, so these take the copied values; for
     * example, a row with backMusicId 3 and volume 50 gives 3 and 50.
     */
    int pBackMusicId = this.backMusicId;
    int pVolume = this.volume;

    @Override
    public String toString() {
        return "TempStoryPo(pBackMusicId=" + this.getpBackMusicId() + ", pVolume=" + this.getpVolume() + ")";
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof TempStoryPo;
    }

    /**
     * Two objects with the same remembered values are equal even if their story, user or current
     * settings differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TempStoryPo)) {
            return false;
        } else {
            TempStoryPo other = (TempStoryPo) o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getpBackMusicId() != other.getpBackMusicId()) {
                return false;
            } else {
                return this.getpVolume() == other.getpVolume();
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getpBackMusicId();
        result = result * 59 + this.getpVolume();
        return result;
    }

    public TempStoryPo(StoryPo storyPo) {
        super(storyPo);
    }

    private int getpBackMusicId() {
        return pBackMusicId;
    }

    private int getpVolume() {
        return pVolume;
    }

    /**
     * True when either current value has moved from its snapshot. With a snapshot of 3/50,
     * setVolume(70) makes this true.
     */
    public boolean needUpdate() {
        return this.backMusicId != this.pBackMusicId || this.volume != this.pVolume;
    }

    public boolean update(boolean onlyForCheck) throws EffectLackException, WaitDownloadException {
        Log.d(TAG, "update() called with: onlyForCheck = [" + onlyForCheck + "]");

        if (needUpdate()) {
            // 若有音效,则进行检查audio是否下载,效果是否在数据库等
            if (backMusicId != 0) {
                SoundPo soundPo = SoundDao.getInstance().query(SoundPo.TypeBack, backMusicId);

                // A sound row with taskId 0 is treated the same as a missing row.
                if (soundPo == null || soundPo.getTaskId() == 0) {
                    Log.i(TAG, "call: " + soundPo);
                    throw new EffectLackException(SoundPo.TypeBack, backMusicId);
                }

                String path = soundPo.getPath();
                // The row exists, but its file is not on disk yet, which is reported as a download
                // still to wait for.
                if (!Kits.File.isFileExist(path)) {
                    Log.i(TAG, "call: effectPath = [ " + path + " ]");
                    throw new WaitDownloadException(soundPo.toString());
                }
            }

            // The snapshot moves only when not checking. update(false) with a snapshot of 3/50 and
            // volume 70 leaves 3/70, and needUpdate then turns false. update(true) leaves the
            // snapshot at 3/50 and still returns true.
            if (onlyForCheck) {
                // just for check,
                // do not update the pBackMusicId
            } else {
                this.pBackMusicId = backMusicId;
                this.pVolume = volume;
            }
            // True means a change existed and passed the checks. The false branch below means
            // nothing changed, and no exception can be thrown on that path.
            return true;
        } else {
            return false;
        }
    }
}
