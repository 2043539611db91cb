/*
 * Removes local recording data. The static helpers delete one story row and its sentence rows on
 * an RxJava io worker. The instance methods return Observables that do their work only when
 * subscribed, on the subscriber's thread: they drop sound and sentence rows whose files no longer
 * exist, clear a group's files and rows, update stored effect and background ids, and empty and
 * recreate the temp, effect and background folders. Each Observable emits a single true and does
 * not call onCompleted.
 */
package midavel.android.amstory.db;

import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryDao;
import midavel.android.amstory.db.story.StoryPo;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * DESC 数据清理器
 */
public class DataCleaner {


    public static void cleanCommonUploadData(StoryPo storyPo, List<ESentencePo> sentencePos) {
        // A fresh io worker moves the deletes off the caller's thread. The task unsubscribes the
        // worker as it starts, so the worker is released after this one job.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            XLog.d("cleanCommonUploadData() called with: storyPo = [" + storyPo + "], sentencePos = [" + sentencePos + "]");
            worker.unsubscribe();
            // If either argument is null, nothing is deleted, though the call is still logged.
            if (storyPo == null || sentencePos == null) return;
            //  清理故事实体
            StoryDao.getInstance().delete(storyPo);
            //  清理画布句子实体
            for (SentencePo sentencePo : sentencePos) {
                // Sentences are deleted one at a time in list order.
                SentenceDao.getInstance().delete(sentencePo);
            }
        });
    }

    /**
     * Same as the list overload but for a single sentence row.
     */
    public static void cleanCommonUploadData(StoryPo storyPo, ESentencePo sentencePo) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            XLog.d("cleanCommonUploadData() called with: storyPo = [" + storyPo + "], sentencePos = [" + sentencePo + "]");
            worker.unsubscribe();
            if (storyPo == null || sentencePo == null) return;
            //  清理故事实体
            StoryDao.getInstance().delete(storyPo);
            //  清理画布句子实体
            SentenceDao.getInstance().delete(sentencePo);
        });
    }

    /**
     * Sound rows are pruned, then sentence rows, and only after that is the temp folder wiped and
     * recreated.
     */
    public Observable<Boolean> cleanDatabase() {
        return Observable.create(subscriber -> {
            cleanSoundPo();
            cleanSentencePo();
            cleanTempFolder();
            subscriber.onNext(true);
        });
    }

    public Observable<Boolean> cleanEffectAndBg() {
        return Observable.create(subscriber -> {
            // Effect and background folders are emptied first. Rows with missing files are then
            // pruned, and the DAOs update story background ids and sentence effect ids.
            cleanEffectAndBgFolder();
            cleanSoundPo();
            cleanSentencePo();
            cleanStoryPo();
            cleanSentenceEffect();
            subscriber.onNext(true);
        });
    }

    public Observable<Boolean> cleanGroupRecordInfo(String groupId) {
        return Observable.create(subscriber -> {
            cleanGroupRecordInfoInternal(groupId);
            subscriber.onNext(true);
        });
    }

    /**
     * Files are removed before rows, because their paths are read from the rows about to be
     * deleted.
     */
    private void cleanGroupRecordInfoInternal(String groupId) {

        //  删除文件
        List<SentencePo> sentencePos = SentenceDao.getInstance().query(groupId);
        for (SentencePo sentencePo : sentencePos) {
            Kits.File.deleteFile(sentencePo.getPath());
        }

        //  删除数据
        SentenceDao.getInstance().deleteAllGroup(groupId);
    }

    private void cleanSentenceEffect() {
        SentenceDao.getInstance().updateAllSentenceEffectId();
    }

    private void cleanStoryPo() {
        StoryDao.getInstance().updateAllStoryBgId();
    }

    private void cleanEffectAndBgFolder() {
        Kits.File.deleteFile(AppConfig.PATH_BACK);
        // The folder is recreated empty so later writes still find the directory.
        new File(AppConfig.PATH_BACK).mkdirs();
        Kits.File.deleteFile(AppConfig.PATH_EFFECT);
        new File(AppConfig.PATH_EFFECT).mkdirs();
    }


    /**
     * Rows whose file still exists are kept; each row whose path no longer exists on disk is
     * deleted.
     */
    private void cleanSoundPo() {
        List<SoundPo> soundPoList = SoundDao.getInstance().queryAll();
        XLog.d("cleanSoundPo() called soundPoList = [" + soundPoList + "]");
        for (SoundPo po : soundPoList) {
            if (!Kits.File.isFileExist(po.getPath())) {
                SoundDao.getInstance().delete(po);
            }
        }
    }

    /**
     * Same pruning rule as cleanSoundPo, applied to sentence rows.
     */
    private void cleanSentencePo() {
        List<ESentencePo> eSentencePoList = SentenceDao.getInstance().queryAll();
        XLog.d("cleanSentencePo() called eSentencePoList = [" + eSentencePoList + "]");
        for (ESentencePo po : eSentencePoList) {
            if (!Kits.File.isFileExist(po.getPath())) {
                SentenceDao.getInstance().delete(po);
            }
        }
    }


    /**
     * Deletes the temp folder and recreates it empty.
     */
    private void cleanTempFolder() {
        Kits.File.deleteFile(AppConfig.PATH_TEMP);
        new File(AppConfig.PATH_TEMP).mkdirs();
    }


}
