/*
 * Static checks that the audio files a story recording needs are on disk: per-sentence recordings,
 * sentence effects looked up through SoundDao, a story's background music and the original sound.
 * Each check returns false at the first missing file and true otherwise, which includes an empty
 * sentence list.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryPo;

import java.util.List;

/**
 * @des 录音文件查询类
 */
public class RecordFileExistKits {

  /**
   * 查询句子配音是否存在
   */
  public static boolean isRecordExist(int playDetailId, int characterId, List<ESentencePo> sentencePos) {
    // The path is built from playDetailId, characterId and the sentence's order, so every sentence
    // needs its own recording file.
    for (ESentencePo sentencePo : sentencePos) {
      if (!Kits.File.isFileExist(RecordNameKit.Character.getRecordPath(playDetailId, characterId, sentencePo.getOrder()))) {
        return false;
      }
    }
    return true;
  }

  /**
   * 查询句子音效是否存在
   */
  public static boolean isEffectsExits(int playDetailId, int characterId, List<ESentencePo> sentencePos) {
    for (ESentencePo sentencePo : sentencePos) {
      // Sentences with effect id 0 are skipped rather than looked up, so they never cause a false
      // result.
      if (sentencePo.getEffectId() == 0) {
        continue;
      }
      SoundPo sound = SoundDao.getInstance().query(SoundPo.TypeEffect, sentencePo.getEffectId());
      // A missing database row counts the same as a missing file.
      if (sound == null || !Kits.File.isFileExist(sound.getPath())) {
        return false;
      }
    }
    return true;
  }

  /**
   * 查询背景音乐是否存在
   */
  public static boolean isBGMFileExist(int playDetailId, int characterId, StoryPo storyPo) {
    if (storyPo != null) {
      int bgmId = storyPo.getBackMusicId();
      // A null story or a background id of 0 leaves nothing to check, so the result is true.
      if (bgmId != 0) {
        SoundPo sound = SoundDao.getInstance().query(SoundPo.TypeBack, bgmId);
        return sound != null && Kits.File.isFileExist(sound.getPath());
      }
    }
    return true;
  }

  /**
   * 判断原声音频是否存在
   */
  public static boolean isOriginSoundExist(int playDetailId, int characterId) {
    return Kits.File.isFileExist(RecordNameKit.Character.getOriginalSoundPath(playDetailId, characterId));
  }

  /**
   * 根据音量获取背景音乐地址
   */
  private static String getBGMPathByVolume(int playDetailId, int characterId, int bgmId, int volume) {
    // Volume exactly 100 uses the path built from bgmId alone. Any other value, for example 80,
    // uses the adjusted path built from playDetailId, characterId and bgmId.
    return volume == 100 ? RecordNameKit.Character.getBgmPath(bgmId)
        : RecordNameKit.Character.getBgmAdjustPath(playDetailId, characterId, bgmId);
  }

  /**
   * 根据音量获取音效地址
   */
  private static String getEffectPathByVolume(int playDetailId, int characterId, int efficId, int volume) {
    return volume == 100 ? RecordNameKit.Character.getEffectPath(efficId)
        : RecordNameKit.Character.getEffectAdjustPath(playDetailId, characterId, efficId);
  }
}
