/*
 * Records one free-form WAV take against a fixed pseudo-story and character, lets the user preview
 * it over optional looping background music, and then opens a publish screen. A temporary story
 * row (storyPo) holds the chosen background music id and volume. The clip list (eSentencePos)
 * holds recorded clips, and recordStatus decides what every button may do. The record button
 * toggles a WavRecord, whose finish callback saves the take as a sentence row and list entry.
 * Listening first checks the background music is on disk, rebuilds the story audio on an IO thread
 * when it is stale, and then plays the first clip. Leaving with back deletes the draft rows.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.AudioEditService;
import midavel.android.amstory.R;
import midavel.android.amstory.audio.MAudioCompleteCallback;
import midavel.android.amstory.audio.MWavPlayer;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.audio.WavRecord;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.data.RecordStatus;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryDao;
import midavel.android.amstory.db.story.StoryPo;
import midavel.android.amstory.db.story.TempStoryPo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.DismissBgmChangeViewEvent;
import midavel.android.amstory.event.DownloadCompleteEvent;
import midavel.android.amstory.event.UpdateBgmEvent;
import midavel.android.amstory.exception.BackGroundLackException;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.ui.fragment.BgmChangeView;
import midavel.android.amstory.utils.RecordNameKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.UploadStatusView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * describe: 自由录音的地方
 */
public class FreeRecordActivity extends BaseActivity implements AudioEditService {
    public static final String TAG = "FreeRecordActivity";
    /**
     * Fixed character and story ids that key every sentence and story row this screen reads,
     * writes and deletes, per user.
     */
    public static final int FREE_RECORD_CHARACTER_ID = 0;
    public static final int FREE_RECORD_STORY_ID = -2;
    /**
     * Intent extra key for the text shown in sound check-in mode.
     */
    public static final String DISPLAY_TEXT = "display_text";
    @BindView(R.id.anim)
    LottieAnimationView mAnim;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.funcBgm)
    TextView mFuncBgm;
    @BindView(R.id.funcFinish)
    TextView mFuncFinish;
    @BindView(R.id.funcRecord)
    LottieAnimationView mFuncRecord;
    @BindView(R.id.funcListen)
    TextView mFuncListen;
    @BindView(R.id.funcContainer)
    LinearLayout mFuncContainer;
    @BindView(R.id.recordInfo)
    TextView mRecordInfo;
    @BindView(R.id.stubSoundCheckIn)
    TextView mStubSoundCheckIn;

    /**
     * Recorded clips in the order they finished; playback only ever reads index 0.
     */
    private List<ESentencePo> eSentencePos;
    /**
     * Non-null only from the first startRecord until clearRecorderAndMark, so each new take gets a
     * fresh recorder.
     */
    private WavRecord recorder;
    /**
     * Gates record toggling, the background music button and which function buttons are visible.
     */
    private RecordStatus recordStatus;
    private BgmChangeView bgmCurrentFragment;
    /**
     * Read once when the activity is constructed and reused for every database query and record
     * path.
     */
    private int userId = SpUtils.getInstance().getUserId();
    /**
     * Loaded in loadData or created there if absent; carries backMusicId (0 means none) and
     * volume.
     */
    private TempStoryPo storyPo;
    /**
     * Player for the recorded clip; rebuilt on every play and nulled by stopPlay.
     */
    private MWavPlayer recordPlayer;
    /**
     * Looping background music player; exists only while a background music id above 0 is set and
     * playing.
     */
    private MWavPlayer bgmPlayer;
    private CustomAlertDialog dialog;
    /**
     * Pending re-render started by a download event; cancelled before a new one starts.
     */
    private Subscription subScription;
    private UploadStatusView uploadStatusView;
    private int recordType = 0; // 录音类型，3 为声音签到
    /**
     * Forwarded unchanged to the publish screen.
     */
    private int soundCheckInId;
    /**
     * Shown only when recordType is 3.
     */
    private String displayText;


    @Override
    public void initData(Bundle savedInstanceState) {
        // loadIntent must run before initView and loadAnim because both branch on recordType; the
        // shared media player is paused so it does not sound over recording.
        loadIntent();
        loadData();
        initView();
        initClick();
        MyMediaPlayerUtil.getInstance().pause();
    }

    private void loadIntent() {
        // Defaults to 2 when the extra is absent; only the value 3 changes the UI.
        this.recordType = getIntent().getIntExtra(ComposeService.TAG, 2);
        this.soundCheckInId = getIntent().getIntExtra("sound_check_in_id", 0);
        this.displayText = getIntent().getStringExtra(DISPLAY_TEXT);
    }

    private void loadData() {
        eSentencePos = new ArrayList<>(1);
        recordStatus = RecordStatus.STATUS_STOP;
        // May return null, in which case buildNewStoryPo inserts a fresh row.
        storyPo = StoryDao.getInstance().tQuery(FREE_RECORD_STORY_ID, userId, 0);
        buildNewStoryPo();
        // Created once and reused, so repeated clicks reshow the same dialog instance.
        bgmCurrentFragment = new BgmChangeView();

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_free_record;
    }

    /**
     * Deletes this user's free-record sentence rows and the story row so the next visit starts
     * empty; called from onBackPressed.
     */
    private void clearDraft() {
        SentenceDao.getInstance()
                .delete(FREE_RECORD_STORY_ID, String.valueOf(FREE_RECORD_CHARACTER_ID), 0, userId);
        StoryDao.getInstance().delete(storyPo);
    }

    private void initView() {
        // Listen and finish stay hidden until updateFuncVisibility shows them after a record
        // click.
        ViewUtil.gone(mFuncListen, mFuncFinish);
        if (this.recordType == 3) {
            ViewUtil.gone(mFuncBgm);
            ViewUtil.visible(mStubSoundCheckIn);
            mStubSoundCheckIn.setText(this.displayText);
        }

        if (this.recordType == 3) {
            mAnim.setImageResource(R.drawable.ic_sound_check_in);
        } else {
            mAnim.setImageResource(R.drawable.ic_free_record);
        }
    }

    /**
     * Called when recording starts; recordType picks a matching asset folder and JSON pair, and
     * the animation loops until stopAnim.
     */
    private void loadAnim() {
        if (this.recordType == 3) {
            mAnim.setImageAssetsFolder("ae_sound_check_in/");
            mAnim.setAnimation("ae_sound_check_in.json");
        } else {
            mAnim.setImageAssetsFolder("ae_free_record/");
            mAnim.setAnimation("ae_free_record.json");
        }


        mAnim.loop(true);
        mAnim.playAnimation();
    }

    private void stopAnim() {
        mAnim.cancelAnimation();
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        mBack.setOnClickListener(v -> onBackPressed());
        // Clicks within 600 ms of the previous one are dropped, and the stream ends on destroy so
        // the activity is not held.
        RxView.clicks(mFuncRecord)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> clickRecord(), Throwable::printStackTrace);

        RxView.clicks(mFuncBgm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Background music may only change when nothing is recording or playing, since
                    // the player reads the id from storyPo.
                    if (recordStatus != RecordStatus.STATUS_STOP) {
                        ToastUtils.showToast("现在正在录制，不能修改背景音乐呢");
                    } else if (recordPlayer != null && recordPlayer.isPlaying()) {
                        ToastUtils.showToast("现在正在播放，不能修改背景音乐呢");
                    } else {
                        bgmCurrentFragment.show(getSupportFragmentManager(), TAG);
                    }
                }, Throwable::printStackTrace);
        RxView.clicks(mFuncListen)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> listen(), Throwable::printStackTrace);
        // Only recordType and the check-in id are passed; the clip itself is found through the
        // database rows saved in finishRecord.
        mFuncFinish.setOnClickListener(v -> {
            Router.newIntent(context)
                    .to(FreeRecordPublishActivity.class)
                    .putInt(ComposeService.TAG, this.recordType)
                    .putInt("sound_check_in_id", this.soundCheckInId)
                    .launch();
            stopPlay();
        });
    }

    /**
     * A true result from preCheckFuncPlay aborts; stale story audio is re-rendered before playing,
     * otherwise the click toggles play and stop.
     */
    private void listen() {
        if (preCheckFuncPlay()) {
            return;
        }
        if (needUpdate()) {
            stopPlay();
            updateAudio();
        } else {
            updatePlayerState();
        }
    }

    /**
     * Acts as a toggle: no player or a non-playing one starts playback, a playing one is stopped.
     */
    private void updatePlayerState() {
        Log.i(TAG, "updatePlayerState() called recordPlayer = [ " + recordPlayer + " ]");
        if (recordPlayer == null) {
            playFromOrder();
        } else {
            if (recordPlayer.isPlaying()) {
                stopPlay();
            } else {
                playFromOrder();
            }
        }
    }

    /**
     * Builds new players on every call; the clip path is read lazily from eSentencePos, and the
     * background music path comes from the sound table for storyPo's id. Any failure, such as a
     * deleted file, lands in the catch, which reports it, shows a toast and resets the label.
     */
    private void playFromOrder() {
        Log.i(TAG, "playFromOrder() called");
        updateFuncVisibility();
        try {
            recordPlayer = new MWavPlayer(new AudioBean() {
                @Override
                public String getPath() {
                    return eSentencePos.get(0).getPath();
                }

                @Override
                public int getOrder() {
                    return eSentencePos.get(0).getOrder();
                }
            });
            if (storyPo != null && storyPo.getBackMusicId() > 0) {
                String path = SoundDao.getInstance().query(SoundPo.TypeBack, storyPo.getBackMusicId()).getPath();
                bgmPlayer = new MWavPlayer(new AudioBean() {
                    @Override
                    public String getPath() {
                        return path;
                    }

                    @Override
                    public int getOrder() {
                        return -1;
                    }
                });
            } else if (bgmPlayer != null) {
                bgmPlayer = null;
            }
            // allPlayOver is marshalled to the UI thread because stopPlay touches the listen
            // label.
            recordPlayer.addCompleteListener(new MAudioCompleteCallback() {
                @Override
                public void singlePlayOver(AudioBean bean, int playedCount) {

                }

                @Override
                public void allPlayOver() {
                    runOnUiThread(() -> stopPlay());
                }
            });
            recordPlayer.play();
            mFuncListen.setText("停止");
            if (bgmPlayer != null) {
                // play(true) loops the music under the clip; volume comes from storyPo, 50 by
                // default.
                bgmPlayer.play(true);
                bgmPlayer.setVolume(storyPo.getVolume());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
            runOnUiThread(() -> showToast("部分文件已经被删除"));
            mFuncListen.setText("试听");
        } finally {
            // Runs on success and failure so the loading indicator shown by updateAudio is always
            // closed.
            stopLoading();
        }
    }


    /**
     * Re-renders the story audio off the main thread, then plays on the main thread; on error
     * playback is stopped and only the two known lack exceptions get a specific toast.
     */
    private void updateAudio() {
        Log.i(TAG, "updateAudio() called");
        showLoading();
        updateAudioObservable(false)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    playFromOrder();
                }, e -> {
                    e.printStackTrace();
                    stopPlay();
                    if (e instanceof WaitDownloadException) {
                        ToastUtils.showToast("请等待文件下载完成");
                    }
                    if (e instanceof EffectLackException) {
                        EffectLackException exception = (EffectLackException) e;
                        exception.getType();
                        exception.getEffectId();
                        ToastUtils.showToast("缺少音效文件");
                    }
                    stopLoading();
                });
        // Set immediately after subscribing, before the background work finishes.
        mFuncListen.setText("停止");
    }

    /**
     * Returns true to abort playback when a background music id is set but its sound row is
     * missing or has no path; the status view then opens in the volume-adjust state.
     */
    private boolean preCheckFuncPlay() {
        try {
            if (storyPo != null
                    && storyPo.getBackMusicId() > 0) {
                SoundPo po = SoundDao.getInstance().query(SoundPo.TypeBack, storyPo.getBackMusicId());
                // 如果没有下载路径，认为没有下载
                if (po == null || TextUtils.isEmpty(po.getPath())) {
                    throw new BackGroundLackException(storyPo.getBackMusicId());
                }
            }
            return false;
        } catch (BackGroundLackException e) {
            e.printStackTrace();
            ToastUtils.showToast("请等待背景音乐解压完成");
            updateCurrentStatus(UploadStatusView.Status.ADJUST_BGM_VOLUME);
            return true;
        }
    }

    /**
     * Stays false when there is no story row, so playback goes straight to updatePlayerState.
     */
    private boolean needUpdate() {
        boolean needUpdate = false;

        if (storyPo != null) {
            needUpdate |= storyPo.needUpdate();
        }
        return needUpdate;
    }

    /**
     * isDelay is handed to storyPo.update: false from the listen button, true after a download
     * completes. isSuccess starts true and stays true when storyPo is null, while the two lack
     * exceptions are routed to onError for the UI thread.
     */
    private Observable<Boolean> updateAudioObservable(boolean isDelay) {
        Log.i(TAG, "updateAudioObservable() called");
        return Observable.create(e -> {
            boolean isSuccess = true;
            try {
                if (storyPo != null) {
                    isSuccess &= storyPo.update(isDelay);
                }
            } catch (EffectLackException | WaitDownloadException exception) {
                // Error 交给UI线程处理
                e.onError(exception);
            }
            e.onNext(isSuccess);
        });
    }

    /**
     * Playback is stopped first so recording and listening never overlap. An existing file while
     * stopped asks to confirm a full re-record, which deletes the file and row and reloads the
     * list before recording. Any other click toggles the recorder.
     */
    private void clickRecord() {
        stopPlay();
        SentencePo po = SentenceDao.getInstance().query(FREE_RECORD_STORY_ID
                , FREE_RECORD_CHARACTER_ID, userId, 0);
        boolean existFile = checkSentencePoAndPath(po);
        if (existFile) { // 存在文件
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("确定要“全部”重录吗？")
                    .setDangerActionButton("确认", v -> {
                        Kits.File.deleteFile(po.getPath());
                        SentenceDao.getInstance().delete(po);
                        eSentencePos =
                                SentenceDao.getInstance().eQuery(FREE_RECORD_STORY_ID, String.valueOf(FREE_RECORD_CHARACTER_ID), 0, userId);
                        startRecord();
                        updateFuncVisibility();
                    })
                    .setNormalActionButton("取消", null)
                    .show();

        } else { // 不存在文件
            startRecord();
            updateFuncVisibility();
        }
    }

    /**
     * Toggles recording: a recorder is created only when stopped and none exists, and if creation
     * failed (null) the click does nothing.
     */
    private void startRecord() {
        if (recordStatus == RecordStatus.STATUS_STOP && recorder == null) {
            recorder = getCurrentRecorder();
        }

        if (recorder != null) {
            if (recordStatus != RecordStatus.STATUS_RECORDING) {
                recorder.record();
                recordStatus = RecordStatus.STATUS_RECORDING;
                playRecordingAnim();
                loadAnim();
            } else {
                recorder.stop();
                recordStatus = RecordStatus.STATUS_STOP;
                stopRecordingAnim();
                stopAnim();
            }
        }
    }

    /**
     * 存在路径并完成数据库存储
     */
    private boolean checkSentencePoAndPath(SentencePo po) {
        // Because the status must be STOP, a click while recording skips the confirm dialog and
        // reaches startRecord, which stops the take.
        return po != null && Kits.File.isFileExist(po.getPath()) && recordStatus == RecordStatus.STATUS_STOP;
    }

    @Nullable
    private WavRecord getCurrentRecorder() {
        WavRecord record = null;
        try {
            // The output path comes from the user id; the bean's order is fixed at 0, so a take
            // always has order 0.
            String path = RecordNameKit.Sentence.getFreeRecordPath(userId);
            record = new WavRecord(new AudioBean() {
                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public int getOrder() {
                    return 0;
                }
            }, false);
            // Both callbacks arrive off the UI thread, so view updates are posted back; elapsed
            // time is shown as mm:ss.
            record.setWavRecordCallback(recordTime -> runOnUiThread(() -> mRecordInfo.setText(Kits.Time.getTimeWithMmSs(recordTime))));
            // Fired when the recorder finishes, which triggers saving the take.
            record.setWavActionCallback(bean -> runOnUiThread(() -> finishRecord(bean)));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * The row id returned by the insert is cast to int and stored on the entity before it joins
     * the list; resetting the recorder means the next click builds a new one.
     */
    private void finishRecord(AudioBean bean) {
        ESentencePo sentencePo = genSentence(bean);
        sentencePo.setRId((int) SentenceDao.getInstance().add(sentencePo));
        eSentencePos.add(sentencePo);
        clearRecorderAndMark();
        updateFuncVisibility();
    }

    /**
     * Listen and finish are hidden while recording and shown in every other status.
     */
    private void updateFuncVisibility() {
        if (recordStatus == RecordStatus.STATUS_RECORDING) {
            ViewUtil.gone(mFuncListen, mFuncFinish);
        } else {
            ViewUtil.visible(mFuncListen, mFuncFinish);
        }
    }

    /**
     * groupId is the character id as a string, matching the string form used by clearDraft and
     * eQuery.
     */
    private ESentencePo genSentence(AudioBean bean) {
        ESentencePo sentencePo = new ESentencePo();
        sentencePo.setSId(FREE_RECORD_STORY_ID);
        sentencePo.setCharacterId(FREE_RECORD_CHARACTER_ID);
        sentencePo.setOrder(bean.getOrder());
        sentencePo.setUserId(userId);
        sentencePo.setPath(bean.getPath());
        sentencePo.setGroupId(String.valueOf(FREE_RECORD_CHARACTER_ID));
        return sentencePo;
    }


    /**
     * Does nothing if a row exists; otherwise inserts a story with no background music (id 0) and
     * volume 50, and keeps the returned row id.
     */
    private void buildNewStoryPo() {
        if (storyPo == null) {
            storyPo = new TempStoryPo(StoryPo.builder().storyId(FREE_RECORD_STORY_ID)
                    .backMusicId(0)
                    .volume(50)
                    .characterId(FREE_RECORD_CHARACTER_ID) // 自由录音
                    .userId(userId)
                    .build());
            storyPo.setRId((int) StoryDao.getInstance().add(storyPo));
        }
    }

    /**
     * recordStatus is reset after the animation stops, so a later startRecord creates a fresh
     * recorder.
     */
    private void clearRecorderAndMark() {
        recorder = null;
        stopRecordingAnim();
        recordStatus = RecordStatus.STATUS_STOP;
    }

    /**
     * The static icon is cleared first and the recording animation loads asynchronously; a null
     * composition leaves the button without an image.
     */
    private void playRecordingAnim() {
        mFuncRecord.setImageResource(0);
        LottieComposition.Factory.fromAssetFileName(context, "recording.json", composition -> {
            if (composition != null) {
                mFuncRecord.setComposition(composition);
                mFuncRecord.loop(true);
                mFuncRecord.playAnimation();
            }
        });
    }

    /**
     * Restores the static icon only if the animation is running, rewinding it to frame 0.
     */
    private void stopRecordingAnim() {
        if (mFuncRecord.isAnimating()) {
            mFuncRecord.pauseAnimation();
            mFuncRecord.setProgress(0);
            mFuncRecord.setImageResource(R.drawable.ic_read_plan_func_record);
        }
    }


    @Override
    public void updateBackMusic(ChooseBgmEntity bgmEntity) {
        if (storyPo != null) {
            storyPo.setBackMusicId(bgmEntity.getEffectId());
            storyPo.setVolume(bgmEntity.getVolumeProgress());
            mFuncBgm.setText(bgmEntity.getName());
        } else {
            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showEffectDialog() {

    }

    @Override
    public void showBgmDialog() {

    }

    @Override
    public void updateEffect(ChooseEffectEntity effectEntity) {

    }

    /**
     * Returns null when there is no story, no background music (id 0) or no matching sound row;
     * otherwise an entity with the stored id, volume and the sound's name.
     */
    @Override
    public ChooseBgmEntity getBackMusic() {
        if (storyPo == null) {
            return null;
        }
        if (storyPo.getBackMusicId() == 0) {
            return null;
        }
        SoundPo po = SoundDao.getInstance().query(SoundPo.TypeBack, storyPo.getBackMusicId());
        if (po == null) {
            return null;
        }
        ChooseBgmEntity entity = new ChooseBgmEntity();
        entity.setVolumeProgress(storyPo.getVolume());
        entity.setEffectId(storyPo.getBackMusicId());
        entity.setName(po.getName());
        return entity;
    }

    @Override
    public List<ChooseBaseEntity> getEffectMusic() {
        return null;
    }

    /**
     * Each player is stopped, released and nulled only if it is not already stopped; the label
     * resets only when the clip player was active.
     */
    final void stopPlay() {
        Log.i(TAG, "stopPlay() called");
        if (recordPlayer != null && !recordPlayer.isStopped()) {
            mFuncListen.setText("试听");
            recordPlayer.stop();
            recordPlayer.release();
            recordPlayer = null;
        }

        if (bgmPlayer != null
                && !bgmPlayer.isStopped()) {
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
    }

    /**
     * The status view is created lazily once and reused; all UI work is posted to the main thread
     * so callers on any thread can use it.
     */
    private synchronized void updateCurrentStatus(final UploadStatusView.Status status) {
        runOnUiThread(() -> {
            if (uploadStatusView == null) {
                uploadStatusView = new UploadStatusView();
            }

            uploadStatusView.updateStatus(status);
            uploadStatusView.show(getSupportFragmentManager(), TAG);
        });
    }


    private void dismissUploadView() {
        if (uploadStatusView != null) {
            uploadStatusView.dismiss();
        }
    }

    /**
     * Closes the background music dialog so it is not left showing while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bgmCurrentFragment != null && bgmCurrentFragment.isVisible()) {
            bgmCurrentFragment.dismiss();
        }
    }

    /**
     * Stops an active take and both players before clearDraft deletes the draft rows, so nothing
     * keeps writing or playing after leaving.
     */
    @Override
    public void onBackPressed() {
        if (recordStatus == RecordStatus.STATUS_PAUSE
                || recordStatus == RecordStatus.STATUS_RECORDING) {
            recorder.stop();
            clearRecorderAndMark();
        }

        if (recordPlayer != null
                && recordPlayer.isPlaying()) {
            recordPlayer.stop();
            recordPlayer = null;
        }

        if (bgmPlayer != null
                && bgmPlayer.isPlaying()) {
            bgmPlayer.stop();
            bgmPlayer = null;
        }
        clearDraft();
        super.onBackPressed();
    }


    /**
     * Lets other components close the background music dialog through the event bus.
     */
    @Subscribe
    public void handlerDismissBgmChangeView(DismissBgmChangeViewEvent e) {
        if (bgmCurrentFragment != null
                && bgmCurrentFragment.isVisible()) {
            bgmCurrentFragment.dismiss();
        }
    }

    /**
     * Volume is first reset to 50, then updateBackMusic overwrites it with the entity's
     * volumeProgress; for example a progress of 70 leaves 70 stored. buildNewStoryPo ensures the
     * row exists before it is written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBgmEvent(UpdateBgmEvent updateBgmEvent) {
        ChooseBgmEntity bgmEntity = updateBgmEvent.getBgmEntity();
        int effectId = bgmEntity.getEffectId();
        buildNewStoryPo();
        storyPo.setBackMusicId(effectId);
        storyPo.setVolume(50);
        bgmCurrentFragment.updateData();
        Map<String, String> map = new HashMap<>();
        map.put("bgmId", String.valueOf(effectId));
        MobclickAgent.onEvent(context, TAG + "_add_bgm", map);
        updateBackMusic(updateBgmEvent.getBgmEntity());
    }

    /**
     * Cancels any earlier re-render and reruns it with isDelay true; on success the status view
     * closes, and the subscription is cleared either way.
     */
    @Subscribe
    public void handleDownloadCompleteEvent(DownloadCompleteEvent downloadCompleteEvent) {
        Log.i(TAG, "handleDownloadCompleteEvent() called with: " +
                "downloadCompleteEvent = [" + downloadCompleteEvent + "]");
        if (subScription != null) {
            subScription.unsubscribe();
        }
        subScription = updateAudioObservable(true)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // 请求完成后，让UI消失
                    dismissUploadView();
                    subScription = null;

                }, e -> {
                    subScription = null;
                });
    }
}
