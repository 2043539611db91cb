/*
 * Builds an uploadable MP3 from a single recorded sentence, with no linking and no lyric.
 * compose() refreshes that sentence's audio, then takes its final WAV, mixes in the story's
 * background music when one is set, encodes to MP3 and stores the length in whole seconds.
 * Progress uses the same steps and values as CommonCompose, so listeners see one scale. COVER_URL
 * and WORK_TITLE are the intent extra keys ComposeService reads for free-record and check-in
 * uploads.
 */
package midavel.android.amstory.task;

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

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.telvovex.demolame.LameUtils;

import net.pellenix.soundtouch.SoundTouchException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FreeCompose extends BaseCompose {
    public static final String COVER_URL  = "coverUrl";
    public static final String WORK_TITLE = "workTitle";
    public static final String TAG        = FreeCompose.class.getSimpleName();
    /**
     * This is the first entry of ComposeService's sentence list, taken when the compose is built.
     */
    private ESentencePo eSentencePo;
    private StoryPo           storyPo;

    public FreeCompose(StoryPo storyPo, ESentencePo eSentencePo) {
        this.storyPo = storyPo;
        this.eSentencePo = eSentencePo;
    }

    private Observable<Boolean> updateAudioObservable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Any exception from update goes to onError with no value. Otherwise the stage
                // sends one progress report at the sentence value, then emits the update(false)
                // result.
                boolean composeable = true;
                try {
                    composeable &= eSentencePo.update(false);
                    if (composeProgress != null) composeProgress.progress(PROGRESS_SENTENCE, VALUE_SENTENCE);
                    subscriber.onNext(composeable);
                } catch (OriginLackException e) {
                    subscriber.onError(e);
                } catch (EffectLackException e) {
                    subscriber.onError(e);
                } catch (SoundTouchException e) {
                    subscriber.onError(e);
                } catch (WaitDownloadException e) {
                    subscriber.onError(e);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Follows the same rule as CommonCompose. The input path comes back unchanged unless storyPo
     * exists with a non-zero background music id; in that case the sound is mixed at the story's
     * volume into a new temp WAV, whose path is returned.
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
                                try {
                                    if (composeProgress != null) composeProgress.progress(PROGRESS_LINKED, VALUE_LINKED);
                                    // There is nothing to join, so the sentence's own final WAV is
                                    // the input. LINKED is still reported to keep the step
                                    // sequence the same as the multi-sentence path.
                                    String output = eSentencePo.getFinalPath();
                                    if (composeProgress != null) composeProgress.progress(PROGRESS_MIXBGM, VALUE_MIXBGM);
                                    output = mixBgm(output);
                                    if (composeProgress != null)
                                        composeProgress.progress(PROGRESS_ENCODE, VALUE_ENCODE);
                                    output = encode(output);
                                    if (composeProgress != null)
                                        composeProgress.progress(PROGRESS_UPLOADING, VALUE_UPLOADING);
                                    // Duration is the MP3's metadata in milliseconds truncated to
                                    // seconds, or 0 when it is absent. ComposeService reads it
                                    // after this path is emitted.
                                    MediaMetadataRetriever retriever    = new MediaMetadataRetriever();
                                    retriever.setDataSource(output);
                                    String                 duration     = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    retriever.release();
                                    if (!TextUtils.isEmpty(duration)) {
                                        FreeCompose.this.duration = (int) (Long.parseLong(duration) / 1000);
                                    } else {
                                        FreeCompose.this.duration = 0;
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
        // Runs only after ComposeService has published the work.
        DataCleaner.cleanCommonUploadData(storyPo, eSentencePo);
    }

    @Override
    public String getLyricOutputPath() {
        // With no lyric file, getLyricData in ComposeService returns null and the work is
        // published with a null lyric.
        return null;
    }
}
