/*
 * Turns a story's recorded sentences into one MP3 file. compose() first runs
 * updateAudioObservable, which refreshes every sentence's audio. A second stage then links the
 * sentence WAVs in sorted order, writes an LRC lyric file, mixes in background music when the
 * story has one, encodes to MP3 and stores the length in seconds. Each stage reports progress
 * before it runs, and every intermediate file goes to AppConfig.PATH_TEMP under a
 * millisecond-timestamp name.
 */
package midavel.android.amstory.task;

import midavel.android.amstory.audio.WavLinker;
import midavel.android.amstory.audio.action.WavMix;
import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.db.DataCleaner;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryPo;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.model.LrcRow;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.telvovex.demolame.LameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pellenix.soundtouch.SoundTouchException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CommonCompose extends BaseCompose {
    public static final String TAG = CommonCompose.class.getSimpleName();

    /**
     * This is the caller's own list object. linkSentences sorts it in place, and generateLyric
     * relies on that order.
     */
    private List<ESentencePo> eSentencePos;
    private Story             story;
    private StoryPo           storyPo;

    public CommonCompose(Story story, StoryPo storyPo, List<ESentencePo> eSentencePos) {
        this.story = story;
        this.storyPo = storyPo;
        this.eSentencePos = eSentencePos;
    }

    private Observable<Boolean> updateAudioObservable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                int count = 0;
                boolean composeable = true;
                // Any exception from one sentence ends the loop at once with onError, so no later
                // sentence is updated and no value is emitted.
                for (ESentencePo eSentencePo : eSentencePos) {
                    try {
                        // The emitted flag is the AND of every update(false) result, so one false
                        // makes it false.
                        composeable &= eSentencePo.update(false);
                        if (composeProgress != null) {
                            ++count;
                            count %= eSentencePos.size();
                            composeProgress.progress(PROGRESS_SENTENCE, count / eSentencePos.size() * VALUE_SENTENCE);
                        }
                    } catch (OriginLackException e) {
                        subscriber.onError(e);
                        return;
                    } catch (EffectLackException e) {
                        subscriber.onError(e);
                        return;
                    } catch (SoundTouchException e) {
                        subscriber.onError(e);
                        return;
                    } catch (WaitDownloadException e) {
                        subscriber.onError(e);
                        return;
                    } catch (Exception e) {
                        subscriber.onError(e);
                        return;
                    }
                }
                subscriber.onNext(composeable);
            }
        });
    }

    /**
     * Sorts the shared list, then joins each sentence's final WAV, in that order, into one new
     * temp WAV and returns its path.
     */
    private String linkSentences() throws Exception {
        Collections.sort(eSentencePos);
        List<String> paths = new ArrayList<>();
        for (ESentencePo eSentencePo : eSentencePos) {
            paths.add(eSentencePo.getFinalPath());
        }

        String linkedSentence = AppConfig.PATH_TEMP + "/" + System.currentTimeMillis() + ".wav";
        WavLinker linker = new WavLinker(paths);
        linker.link(linkedSentence);
        return linkedSentence;
    }

    /**
     * Returns linkedSentence unchanged unless the story record exists with a non-zero background
     * music id. In that case it mixes the looked-up sound at the story's volume into a new temp
     * WAV and returns that path instead.
     */
    private String mixBgm(String linkedSentence) throws Exception {
        WavMix wavMix;
        String finish = linkedSentence;

        if (storyPo != null && storyPo.getBackMusicId() != 0) {
            int      backMusicId    = storyPo.getBackMusicId();
            SoundPo  soundPo        = SoundDao.getInstance().query(SoundPo.TypeBack, backMusicId);
            String   soundPath      = soundPo.getPath();
            String   bgmPath        = AppConfig.PATH_TEMP + "/" + System.currentTimeMillis() + ".wav";
            boolean  muteonly       = true;
            int      volume         = storyPo.getVolume();
            boolean  withEffect     = true;
            int      boostThreshold = 5;
            wavMix = new WavMix(linkedSentence, bgmPath);
            wavMix.prepare();
            wavMix.mix(soundPath, 0L, 0L, muteonly, volume, withEffect, boostThreshold);
            finish = bgmPath;
        }
        return finish;
    }

    /**
     * Converts the WAV to an MP3 in the temp folder through LameUtils and returns the new path.
     */
    private String encode(String wavPath) {
        String mp3Path = AppConfig.PATH_TEMP + "/" + System.currentTimeMillis() + ".mp3";
        LameUtils.conver(wavPath, mp3Path);
        return mp3Path;
    }

    @Override
    public Observable<String> compose() {
        Log.i(TAG, "compose() called");
        return updateAudioObservable()
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean composeable) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // The order is fixed. Linking runs first because generateLyric
                                // reads the list that linkSentences has just sorted, and mixBgm
                                // and encode each take the previous output path. Any exception
                                // goes to onError and skips every later step.
                                try {
                                    if (composeProgress != null)
                                        composeProgress.progress(
                                                PROGRESS_LINKED,
                                                VALUE_LINKED);
                                    String output = linkSentences();

                                    if (composeProgress != null)
                                        composeProgress.progress(
                                                PROGRESS_MIXBGM,
                                                VALUE_MIXBGM);
                                    generateLyric();
                                    //生成Lrc

                                    output = mixBgm(output);
                                    if (composeProgress != null)
                                        composeProgress.progress(
                                                PROGRESS_ENCODE,
                                                VALUE_ENCODE);
                                    output = encode(output);
                                    if (composeProgress != null)
                                        composeProgress.progress(
                                                PROGRESS_UPLOADING,
                                                VALUE_UPLOADING);
                                    // The MP3 duration comes back as millisecond text. Dividing by
                                    // 1000 truncates, so "65432" gives 65 seconds, and missing
                                    // metadata gives 0. ComposeService reads this through
                                    // getDuration after the path is emitted.
                                    MediaMetadataRetriever retriever    = new MediaMetadataRetriever();
                                    retriever.setDataSource(output);
                                    String                 duration     = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    retriever.release();
                                    if (!TextUtils.isEmpty(duration)) {
                                        CommonCompose.this.duration = (int) (Long.parseLong(duration) / 1000);
                                    } else {
                                        CommonCompose.this.duration = 0;
                                    }
                                    subscriber.onNext(output);
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void extraOperation() {
        Log.d(TAG, "extraOperation() called");
        // ComposeService calls this only after the work has been published.
        DataCleaner.cleanCommonUploadData(storyPo, eSentencePos);
    }


    /**
     * 生成Lrc，作用是匹配歌词
     */
    private void generateLyric(){

        // Row i pairs eSentencePos.get(i) with story.getSentences()[i]. The sentence array
        // therefore needs at least as many entries as the list; otherwise the index throws and
        // compose fails.
        Sentence[] sentences = story.getSentences();
        File       lrcTemp   = new File(getLyricOutputPath());
        // Any older file for this story is replaced, so each compose writes a fresh lyric.
        if (lrcTemp.exists()) lrcTemp.delete();
        try {
            lrcTemp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(getLyricOutputPath())) {
            // startTime is the running sum of earlier sentence lengths. With files of 441044 and
            // 220544 bytes, rows start at 0 ms and 5000 ms, and a third sentence would start at
            // 7500 ms.
            long startTime = 0;
            for (int i = 0; i < eSentencePos.size(); i++) {
                ESentencePo srcData = eSentencePos.get(i);
                String              path    = srcData.finalPath;
                long                length  = new File(path).length();
                // A sentence file is 16-bit mono WAV at 44.1 kHz, 88200 bytes a second after its
                // 44-byte header, so a 441044-byte file lasts 5000 ms.
                long                offset  = (length - 44) * 1000L / 88200;
                LrcRow lrcData = new LrcRow(
                        LrcRow.timeConvert(startTime),
                        0L,
                        sentences[i].getContent());
                startTime += offset;
                String s = lrcData.toString();
                fileOutputStream.write((s+"\n").getBytes());
            }
        } catch (IOException e) {
            // A write failure is only printed, which leaves a partial file that ComposeService
            // still reads and publishes.
            e.printStackTrace();
        }
    }

    @Override
    public String getLyricOutputPath() {
        // The path depends only on the story id, so ComposeService can find it without calling
        // generateLyric, and each compose overwrites the same file.
        return AppConfig.PATH_TEMP+"/"+storyPo.getStoryId()+"_normal_work_lyric";
    }
}
