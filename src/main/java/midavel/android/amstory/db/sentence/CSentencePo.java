/*
 * Sentence row extended with a tempo and pitch stage. pTempo and pPitch hold the values last
 * rendered. After calling sUpdate, cUpdate regenerates tempPath when those values differ from the
 * current tempo and pitch, when the base row reports a needed update, or when no temp file is set
 * yet.
 */
package midavel.android.amstory.db.sentence;

import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.utils.RecordNameKit;

import android.text.TextUtils;
import android.util.Log;

import net.pellenix.soundtouch.SoundTouchException;
import net.pellenix.soundtouch.SoundTouchUtil;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class CSentencePo extends SentencePo {

  public static final String TAG = CSentencePo.class.getSimpleName();
  /**
   * previous tempo
   */
  float pTempo = 1f;
  float pPitch = 1f;
  String tempPath;

  /**
   * Seeds the previous values from the row, so a freshly wrapped sentence counts as already
   * rendered for tempo and pitch. Only a missing tempPath or a base change then forces work.
   */
  public CSentencePo(SentencePo sentencePo){
    super(sentencePo);
    pTempo = tempo;
    pPitch = pitch;
  }

  protected boolean needUpdate() {
    return super.needUpdate()
        || selfNeedUpdate()
        || TextUtils.isEmpty(tempPath);
  }

  private boolean selfNeedUpdate() {
    return pTempo != tempo || pPitch != pitch;
  }

  protected boolean cUpdate() throws SoundTouchException, WaitDownloadException
      , OriginLackException {
    Log.i(TAG, "update() called");
    sUpdate();
    if (needUpdate()) {
      Log.i(TAG, "call: order = [ " + this.order + " ]");
      // At unit tempo and pitch no processing is needed, so tempPath simply points at the source
      // recording. For example, tempo 1 and pitch 1 leave tempPath equal to path.
      if (tempo == 1 && pitch == 1) {
        this.tempPath = this.path;
      } else {

        // change tempo and pitch into a temp file
        final String tPath = RecordNameKit.Sentence
            .getTempPath(sId, order, userId, characterId);
        SoundTouchUtil.change(this.path, tPath, tempo, pitch);
        this.tempPath = tPath;
      }
      // These are recorded only after the change succeeded, so a SoundTouch exception leaves the
      // sentence still flagged for update on the next call.
      this.pTempo = tempo;
      this.pPitch = pitch;
      return true;
    }
    return false;
  }
}
