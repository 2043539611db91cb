/*
 * Final rendering stage for a sentence. update first runs the tempo and pitch stage through
 * cUpdate. It then mixes the chosen effect sound into tempPath to produce finalPath, or reuses
 * tempPath when effectId is 0. pEffectId and pEffectVolume hold the effect settings last applied,
 * and needUpdate combines them with the parent checks so that a change in an earlier stage also
 * forces a new mix. A missing effect row or file throws before finalPath is changed.
 */
package midavel.android.amstory.db.sentence;

import midavel.android.amstory.audio.action.WavMix;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.utils.RecordNameKit;

import android.text.TextUtils;
import android.util.Log;

import net.pellenix.soundtouch.SoundTouchException;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@ToString
public class ESentencePo extends CSentencePo {

  public static final String TAG = ESentencePo.class.getSimpleName();
  /**
   * previous effect id
   */
  public int pEffectId;

  /**
   * The default of 50 matches the effect volume that SentenceDao.updateAllSentenceEffectId resets
   * rows to.
   */
  public int pEffectVolume = 50;

  public String finalPath;

  public ESentencePo(SentencePo sentencePo) {
    super(sentencePo);
    pEffectId = effectId;
    pEffectVolume = effectVolume;
  }

  public void setFinalPath(String finalPath) {
    this.finalPath = finalPath;
  }

  public String getFinalPath() {
    return finalPath;
  }

  private int getpEffectId() {
    return pEffectId;
  }

  private void setpEffectId(int pEffectId) {
    this.pEffectId = pEffectId;
  }

  private int getpEffectVolume() {
    return pEffectVolume;
  }

  private void setpEffectVolume(int pEffectVolume) {
    this.pEffectVolume = pEffectVolume;
  }

  @Override
  public boolean needUpdate() {
    return super.needUpdate()
        || selfNeedUpdate()
        || TextUtils.isEmpty(finalPath);
  }

  private boolean selfNeedUpdate() {
    return pEffectId != effectId
        || pEffectVolume != effectVolume;
  }

  /**
   * When onlyForCheck is true, finalPath is still rendered, but the previous effect values are
   * left untouched, so the next call still sees the effect as changed and mixes again.
   */
  public boolean update(boolean onlyForCheck)
      throws WaitDownloadException, SoundTouchException
      , OriginLackException, EffectLackException, Exception {
    // cUpdate must run first because the mix reads tempPath. Its result is kept because it clears
    // its own tempo and pitch flags, after which needUpdate alone could miss that tempPath was
    // just rebuilt.
    final Boolean update = cUpdate();
    Log.d(TAG, "update() called with: onlyForCheck = [" + onlyForCheck + "]");
    if (update || needUpdate()) {
      if (effectId == 0) {
        finalPath = tempPath;
      } else {
        // check the effect sound exists
        SoundPo soundPo = SoundDao.getInstance()
            .query(SoundPo.TypeEffect, effectId);
        if (soundPo == null) {
          Log.i(TAG, "call: " + soundPo);
          throw new EffectLackException(SoundPo.TypeEffect, effectId);
        }
        // A taskId of 0 is handled the same as a missing row: the effect is reported as lacking.
        if (soundPo.getTaskId() == 0) {
          Log.i(TAG, "call: " + soundPo.toString());
          throw new EffectLackException(SoundPo.TypeEffect, effectId);
        } else {
          final String effectPath = soundPo.getPath();
          // A row with a task but no file on disk is reported as WaitDownloadException rather than
          // EffectLackException.
          if (Kits.File.isFileExist(effectPath)) {
            final String fPath = RecordNameKit.Sentence
                .getFinalPath(sId, order, userId, characterId);

            // mixing fx
            WavMix wavMix = new WavMix(tempPath, fPath);
            wavMix.prepare();
            // Mixes the effect file at effectVolume into fPath, using tempPath as the source given
            // to the constructor.
            wavMix.mix(effectPath, effectVolume);
            this.finalPath = fPath;

          } else {
            Log.i(TAG, "call: effectPath = [ " + effectPath + " ]");
            throw new WaitDownloadException(soundPo.toString());
          }
        }
      }

      if (!onlyForCheck) {
        this.pEffectId = effectId;
        this.pEffectVolume = effectVolume;
      }

      return true;
    }
    return false;
  }
}
