/*
 * Deletes every sentence row for one sId, characterId and userId whose fileExits check fails,
 * using the shared SentenceDao instance for both lookup and delete.
 */
package midavel.android.amstory.db.draft;

import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;

import java.util.List;

public class CraftUtil {

  public static void checkFileWithDraft(int sId, int characterId, int userId){
    List<SentencePo> fakeList = SentenceDao.getInstance().query(sId, characterId, userId);
    for (SentencePo sentencePo : fakeList) {
      if (!sentencePo.fileExits()){
        SentenceDao.getInstance().delete(sentencePo);
      }
    }
  }
}
