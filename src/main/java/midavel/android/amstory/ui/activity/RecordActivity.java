/*
 * Records one user's voice sentence by sentence for a story: each sentence is shown in a
 * ParagraphTextView, recorded to a WAV file through WavRecord, saved as an ESentencePo row through
 * SentenceDao, and can be replayed through MWavPlayer. The fields hold the shared state.
 * currentSentenceNo indexes sentences. recordStatus and recorder track the take in progress.
 * eSentencePos mirrors the saved takes. mWavPlayer is non-null only while playback is set up or
 * running. initData must run loadIntentData before loadDraft and the title setup, because those
 * read story, groupId, roleId and sentences. Once every sentence has a take, the solo path opens
 * AfterEffectActivity and the group path uploads the files and publishes their URLs.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MAudioCompleteCallback;
import midavel.android.amstory.audio.MWavPlayer;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.audio.WavRecord;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.WaveformView;
import midavel.android.amstory.data.RecordStatus;
import midavel.android.amstory.db.DataCleaner;
import midavel.android.amstory.db.draft.CraftUtil;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.dialog.ChangeTextSizeDialog;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.CustomInfoDialog;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.role.bean.AudioItem;
import midavel.android.amstory.net.script.bean.StoryScript;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.task.GetUserAudio;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.RecordNameKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.RecordFunctionListenPopupView;
import midavel.android.amstory.view.RecordFunctionRePopupView;
import midavel.android.amstory.view.TitleBar;
import midavel.android.amstory.view.popup.CountDownItem;
import midavel.android.amstory.view.popup.CountDownTarget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.pellenix.soundtouch.SoundTouchException;

import org.json.JSONException;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A groupId of "0" marks a solo recording and any other value a group reading. The value decides
 * which sentences are loaded, which DAO query clickRecord uses, whether the title bar shows its
 * right text, and what toAfterEffect does once all takes exist.
 */
public class RecordActivity extends BaseActivity {
    public static final String TAG = "RecordActivity";
    private static final String RECORD_PERMISSION = "android.permission.RECORD_AUDIO";
    /**
     * Milliseconds passed to throttleFirst for the navigation, hint and finish buttons. The record
     * button uses a one-second window instead.
     */
    private static final int CLICK_DELAY = 600;

    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.black_mask)
    View mBlackMask;
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.titleText)
    TextView mTitleText;
    @BindView(R.id.authorText)
    TextView mAuthorText;
    @BindView(R.id.funcReRecord)
    LinearLayout mFuncReRecord;
    @BindView(R.id.waveform)
    WaveformView mWaveform;
    @BindView(R.id.func_before)
    ImageView mFuncBefore;
    @BindView(R.id.func_next)
    ImageView mFuncNext;
    @BindView(R.id.func_home)
    ImageView mFuncHome;
    @BindView(R.id.func_end)
    ImageView mFuncEnd;
    @BindView(R.id.start_marker)
    AppCompatImageView mStartMarker;
    @BindView(R.id.end_marker)
    AppCompatImageView mEndMarker;
    @BindView(R.id.paragraphContainer)
    FrameLayout mParagraphContainer;
    @BindView(R.id.paragraphTv)
    ParagraphTextView paragraphTv;
    @BindView(R.id.func_record_hint)
    ImageView mFuncRecordHint;

    @BindView(R.id.text_func_container)
    FrameLayout mTextFuncContainer;
    @BindView(R.id.func_finish_record)
    TextView mFuncFinishRecord;
    @BindView(R.id.funcChangeTextSize)
    TextView mFuncChangeTextSize;
    @BindView(R.id.record_func_record)
    LottieAnimationView mRecordFuncRecord;
    @BindView(R.id.func_listen)
    LinearLayout mFuncListen;
    @BindView(R.id.func_listen_content)
    TextView mFuncListenContent;
    @BindView(R.id.current_percent)
    TextView mCurrentPercent;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    /**
     * An index into sentences, not a sentence order. Saved takes are keyed by order, so
     * getCurrentIndexByOrder converts between the two.
     */
    int currentSentenceNo = 0;
    Sentence[] sentences;
    /**
     * STATUS_STOP means no take is in progress. clickRecord toggles between STATUS_RECORDING and
     * STATUS_STOP, and several guards compare against STATUS_STOP rather than STATUS_RECORDING.
     */
    private RecordStatus recordStatus;
    /**
     * Built for one sentence by getCurrentRecorder and reset to null by clearRecorderAndMark. Its
     * WAV callback is the point where a finished take gets saved.
     */
    private WavRecord recorder;
    private StoryScript storyScript;
    private Story story;
    private MWavPlayer mWavPlayer;
    private CustomAlertDialog dialog;
    private int roleId;
    private int userId;
    /**
     * Set once a countdown has led into a recording. After that, showCountDown skips the animation
     * and toggles recording directly.
     */
    private boolean performedCountDown = false;
    private ChangeTextSizeDialog.TextSize currentTextSize;
    /**
     * In-memory copy of the saved takes for this story, group, role and user. It is reloaded from
     * SentenceDao after deletions and appended to on each completed take. It is sorted with
     * ESentencePo's natural ordering before position-based lookups.
     */
    private List<ESentencePo> eSentencePos;
    private CustomInfoDialog.Builder infoDialog;

    /**
     * Passed to StoryScript.decodeAligns to get a role-to-character map, and forwarded unchanged
     * to AfterEffectActivity.
     */
    private String aligns;
    private String groupId;
    public static final String FROM_DETAIL = "from_detail";
    private boolean fromDetailActivity = false;
    /**
     * True while the countdown animation runs, which makes onBackPressed skip the save prompt.
     * cancelCountDown is raised by onBackPressed so that the countdown's end listener does not
     * start a take.
     */
    private boolean showCountDown;
    private boolean cancelCountDown = false;

    /**
     * Start colour of the next mask fade. It begins at 0, which is transparent in ARGB, so the
     * first cover fades in from clear.
     */
    int prevColor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // showLogin(true) returning true ends setup here, so none of the fields below are
        // initialised in that case.
        if (showLogin(true)) {
            return;
        }
        setShowBadge(false);
        // Pauses the shared media player singleton before any recording can start.
        MyMediaPlayerUtil.getInstance().pause();
        userId = SpUtils.getInstance().getUserId();

        // This must come first: loadDraft, the title texts and every update call below read story,
        // sentences, groupId and roleId set here.
        loadIntentData();

        // Restores currentSentenceNo from saved takes, so the progress and button updates that
        // follow start at the resumed sentence.
        loadDraft();

        initTitleListener();

        mTitleText.setText(story.getTitle());
        mAuthorText.setText(story.getAuthor());

        updateProgress(currentSentenceNo);

        // recordStatus is only given its first value here, after the draft load, and stays
        // STATUS_STOP until a take starts.
        recordStatus = RecordStatus.STATUS_STOP;

        updateFuncVisibility(currentSentenceNo);
        updateNextSentence(currentSentenceNo);

        initClickWithRx();
        initClick();

        jumpToMask();

        paragraphTv.setActionCallback(actionCallback);
        // Only group readings get a right-hand title button. Its listener, registered in
        // initTitleListener, runs nextStep.
        if (!Objects.equals(groupId, "0")) {
            mTitle.setRightText("上传");
        }

        // The guide sizes its spotlight from mRecordFuncRecord's measured width, so it waits for
        // the first layout pass. Removing the listener inside the callback keeps later layouts
        // from showing the guide again.
        mRecordFuncRecord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecordFuncRecord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showGuild();
            }
        });
    }

    /**
     * A countdown plays only when no take is running and no countdown-started take has happened
     * yet. Otherwise the press goes straight to clickRecord, so pressing during a take stops it.
     * The three targets play their animation assets in sequence.
     */
    private void showCountDown() {
        if (recordStatus != RecordStatus.STATUS_RECORDING
                &&
                !performedCountDown) {
            showCountDown = true;
            cancelCountDown = false;
            CountDownTarget countDownTarget1 = new CountDownTarget.Builder()
                    .setAnimName("count_down_3.json")
                    .build();
            CountDownTarget countDownTarget2 = new CountDownTarget.Builder()
                    .setAnimName("count_down_2.json")
                    .build();
            CountDownTarget countDownTarget3 = new CountDownTarget.Builder()
                    .setAnimName("count_down_1.json")
                    .build();
            CountDownItem.with(this)
                    .setTargets(countDownTarget1, countDownTarget2, countDownTarget3)
                    .setEndListener(() -> {
                        // The end listener starts recording only if the activity is still visible
                        // and back was not pressed during the countdown. showCountDown is cleared
                        // in either case, so the back-press prompt works again.
                        if (isVisible()) {
                            if (!cancelCountDown) {
                                clickRecord();
                                performedCountDown = true;
                            }
                        }
                        showCountDown = false;
                    })
                    .start();
        } else {
            clickRecord();
        }
    }

    /**
     * Binds the buttons that open the text-size dialog and the two popups. The record and
     * navigation buttons are bound separately in initClickWithRx.
     */
    private void initClick() {
        mFuncChangeTextSize.setOnClickListener(v -> {
            showTextSizeChangeView();
        });
        // The re-record popup is created once and reused. A tap while it is showing dismisses it
        // instead of showing it again.
        mFuncReRecord.setOnClickListener(v -> {
            if (recordFunctionRePopupView == null) {
                recordFunctionRePopupView = new RecordFunctionRePopupView(context);
                recordFunctionRePopupView.setClickListener(new RecordFunctionRePopupView.ClickListener() {
                    @Override
                    public void onReThis(View view) {
                        showReRecordThis();
                        recordFunctionRePopupView.dismiss();
                    }

                    @Override
                    public void onReAll(View view) {
                        showReRecordAll();
                        recordFunctionRePopupView.dismiss();
                    }

                    @Override
                    public void onCancel(View view) {
                        recordFunctionRePopupView.dismiss();
                    }
                });
            } else {
                if (recordFunctionRePopupView.isShowing()) {
                    recordFunctionRePopupView.dismiss();
                    return;
                }
            }
            // Shown anchored to the re-record button with a 13 dp offset converted to pixels.
            recordFunctionRePopupView.show(mFuncReRecord, DensityUtil.dip2px(13));
        });

        // The listen button also works as a stop button. While mWavPlayer exists, a tap stops and
        // releases playback, resets the label and restores the buttons. Only when no player exists
        // does the listen popup open.
        mFuncListen.setOnClickListener(v -> {
            if (mWavPlayer != null) {
                // 正在播放
                if (mWavPlayer.isPlaying()) {
                    mWavPlayer.stop();
                    mWavPlayer.release();
                    mWavPlayer = null;
                    mFuncListenContent.setText("试听");
                    ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd, mRecordFuncRecord, mFuncReRecord);

                    // Reapplies the per-sentence visibility rules after the blanket visible call
                    // above, for example hiding the previous button again on the first sentence.
                    updateFuncVisibility(currentSentenceNo);
                }
                ViewUtil.clickable(true, mFuncListen);
                stopLoading();
            } else {
                if (functionListenPopupView == null) {
                    functionListenPopupView = new RecordFunctionListenPopupView(context);
                    functionListenPopupView.setClickListener(new RecordFunctionListenPopupView.ClickListener() {

                        @Override
                        public void onListenThis(View view) {
                            // Plays only the current sentence's take.
                            funcListen(currentSentenceNo, true);
                            functionListenPopupView.dismiss();
                        }

                        @Override
                        public void onListenAll(View view) {
                            // Passes index 0. listen then builds its clip list from the first
                            // sentence's order onward, so every saved take is queued.
                            funcListen(0);
                            functionListenPopupView.dismiss();
                        }

                        @Override
                        public void onCancel(View view) {
                            functionListenPopupView.dismiss();
                        }
                    });
                } else {
                    if (functionListenPopupView.isShowing()) {
                        functionListenPopupView.dismiss();
                        return;
                    }
                }
                functionListenPopupView.show(mFuncListen, 0);
            }
        });
    }

    RecordFunctionRePopupView recordFunctionRePopupView;
    RecordFunctionListenPopupView functionListenPopupView;

    /**
     * The navigation handlers change currentSentenceNo and call paragraphTv.setText without
     * redrawing anything else. This callback, registered in initData, is where progress,
     * background, hint and buttons are refreshed when the view fires its action.
     */
    private ParagraphTextView.ActionCallback actionCallback = () -> {
        Log.i(TAG, "actionCallback() called");
        updateProgress(currentSentenceNo);
        updateNextSentence(currentSentenceNo);
        updateFuncVisibility(currentSentenceNo);
    };

    /**
     * Stops any take in progress and any playback, then asks for confirmation. Confirming deletes
     * every saved row for this story, group, role and user, clears the list, returns to sentence 0
     * and starts recording at once.
     */
    final void showReRecordAll() {
        if (recordStatus == RecordStatus.STATUS_PAUSE || recordStatus == RecordStatus.STATUS_RECORDING) {
            recorder.stop();
            clearRecorderAndMark();
        }
        if (mWavPlayer != null && mWavPlayer.isPlaying()) {
            mWavPlayer.release();
            mWavPlayer = null;
            mFuncListenContent.setText("试听");
            ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd, mRecordFuncRecord, mFuncReRecord);
            updateFuncVisibility(currentSentenceNo);
        }

        // A null list also opens the dialog. Only a known-empty list skips it.
        if (eSentencePos == null || eSentencePos.size() > 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("您确定全部重新录制吗")
                    .setDangerActionButton("确定", v -> {
                        SentenceDao.getInstance().delete(story.getId(), groupId, roleId, userId);
                        eSentencePos = new ArrayList<>();
                        currentSentenceNo = 0;
                        paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
                        startRecord();
                    })
                    .setNormalActionButton("取消", null)
                    .setCancelable(true)
                    .show();
        }
    }
    /**
     * Stops a running take first, because checkSentencePoAndPath requires STATUS_STOP. Without
     * this, an existing file would not be detected. If the current sentence has a file on disk,
     * the user must confirm before the file and row are deleted and recording restarts. Otherwise
     * recording starts immediately.
     */
    final void showReRecordThis() {
        if (recordStatus != RecordStatus.STATUS_STOP) {
            recorder.stop();
            recordStatus = RecordStatus.STATUS_STOP;
        }
        Sentence sentence = sentences[currentSentenceNo];
        SentencePo sentencePo = SentenceDao.getInstance().query(story.getId(), roleId, userId, sentence.getOrder());
        if (checkSentencePoAndPath(sentencePo)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("确认删除此段录音，重新录制？")
                    .setDangerActionButton("确认", v -> {
                        Kits.File.deleteFile(sentencePo.getPath());
                        SentenceDao.getInstance().delete(sentencePo);

                        // Reloads the list from the database so the deleted take is gone from
                        // eSentencePos before the new take is appended.
                        eSentencePos = SentenceDao.getInstance().eQuery(story.getId(), groupId, roleId, userId);
                        startRecord();
                        ViewUtil.clickable(true, mFuncNext);
                    })
                    .setNormalActionButton("取消", v -> {
                        ViewUtil.clickable(true, mFuncNext);
                    })
                    .show();
        } else {
            startRecord();
            ViewUtil.clickable(true, mFuncNext);
        }
        fromDetailActivity = getIntent().getBooleanExtra(FROM_DETAIL, false);
    }

    /**
     * The chosen size is kept in currentTextSize, so the next dialog opens with it preselected.
     */
    private void showTextSizeChangeView() {
        ChangeTextSizeDialog dialog = new ChangeTextSizeDialog(context);
        dialog.setTextSize(currentTextSize);
        dialog.setCallback(textSize -> {
            currentTextSize = textSize;
            paragraphTv.setTextSize(currentTextSize.getSizeInSp());
        });
        dialog.show();
    }

    /**
     * Opens MaskActivity while the first-open flag is still true (it defaults to true when unset).
     * Extra "from" value 2 identifies this caller. The flag is not written here.
     */
    private void jumpToMask() {
        if (SpUtils.getInstance().getBoolean("isFirstOpenRecord", true)) {
            Router.newIntent(context)
                    .to(MaskActivity.class)
                    .putInt("from", 2)
                    .launch();
        }
    }

    /**
     * 初始化自定义标题栏点击事件
     */
    private void initTitleListener() {
        mTitle.addLeftClickListener(v -> {
            onBackPressed();
        });
        mTitle.addRightClickListener(v -> {
            nextStep();
        });
    }

    /**
     * 读取草稿，初始化语句内容
     */
    private void loadDraft() {
        // Runs CraftUtil.checkFileWithDraft before reading the rows, then resumes at the sentence
        // of the last take after sorting. For example, takes for orders 1, 2 and 5 resume at the
        // index whose sentence has order 5. With no takes, the first sentence is shown and
        // re-record is hidden.
        CraftUtil.checkFileWithDraft(story.getId(), roleId, userId);
        eSentencePos = SentenceDao.getInstance().eQuery(story.getId(), groupId, roleId, userId);
        if (eSentencePos.size() > 0) {
            Collections.sort(eSentencePos);
            currentSentenceNo = getCurrentIndexByOrder(eSentencePos.get(eSentencePos.size() - 1).getOrder());
            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
        } else {
            paragraphTv.setText(sentences[0].getIndentContent());
            ViewUtil.gone(mFuncReRecord);
        }
    }

    /**
     * 更新进度信息
     *
     * @param currentSentenceNo 用于计算进度
     */
    private void updateProgress(int currentSentenceNo) {
        // Integer division happens before the float conversion, and the last index counts as 100
        // percent. With 5 sentences at index 2 this gives 2*100/4 = 50. With 4 sentences at index
        // 1 it gives 100/3 = 33. A single sentence is fixed at 100 to avoid dividing by zero.
        float percent = sentences.length == 1 ? 100 : currentSentenceNo * 100 / (sentences.length - 1);
        mProgress.setProgress((int) percent);
        mCurrentPercent.setText(((int) percent) + "%");
    }

    /**
     * 由于可能跳跃没有录制句子，所以order和位置的index之间需要转换
     *
     * @param order 序号
     * @return 对应句号
     */
    private int getCurrentIndexByOrder(int order) {
        // Linear scan returning the first index with a matching order, or -1 when no sentence has
        // it.
        for (int i = 0; i < sentences.length; i++) {
            if (sentences[i].getOrder() == order) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 打开录制，必须带故事
     */
    private void loadIntentData() {
        // Without a Story extra, the activity shows a toast and finishes. A missing groupId extra
        // becomes "0", the solo case.
        if (getIntent().hasExtra(Story.TAG)) {

            story = (Story) getIntent().getSerializableExtra(Story.TAG);
            aligns = getIntent().getStringExtra("aligns");
            groupId = getIntent().getStringExtra("groupId") == null ? "0" : getIntent().getStringExtra("groupId");
            try {
                // For each role, if the mapped character is the logged-in user, that role becomes
                // roleId. In solo mode every other role's audio is fetched through GetUserAudio.
                // If several roles map to the user, the last one iterated wins. On a
                // JSONException, roleId stays 0.
                Map<Integer, Integer> roleMap = StoryScript.decodeAligns(aligns);
                for (Integer roleId : roleMap.keySet()) {
                    int characterId = roleMap.get(roleId);
                    if (characterId == SpUtils.getInstance().getUserId()) {
                        this.roleId = roleId;
                    } else {
                        if (Objects.equals(groupId, "0")) {
                            GetUserAudio.getAudio(story.getId(), roleId, characterId);
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            eSentencePos = new ArrayList<>();
            // With a script, solo mode takes its quick sentences and group mode only the sentences
            // for roleId. That is why roleId must already be decoded above. Without a script, the
            // story's own sentence array is used.
            if (getIntent().hasExtra(StoryScript.TAG)) {
                storyScript = (StoryScript) getIntent().getSerializableExtra(StoryScript.TAG);
                if (Objects.equals(groupId, "0")) {
                    sentences = storyScript.getQuickSentences();
                } else {
                    sentences = storyScript.getGroupReadSentences(roleId);
                }
                Log.i(TAG, "loadIntentData: " + storyScript.toString());
                ViewUtil.invisible(mFuncRecordHint);
            } else {
                sentences = story.getSentences();
            }
        } else {
            ToastUtils.showToast("当前没有故事");
            finish();
        }
        // is from detail activity
        fromDetailActivity = getIntent().getBooleanExtra(FROM_DETAIL, false);
    }

    /**
     * Builds a row keyed by story id, role id (stored as character id), order, user and group,
     * with the take's file path. No row id is set here; recordComplete fills it in after the
     * insert.
     */
    private ESentencePo genSentence(AudioBean audioBean) {
        Log.i(TAG, "genSentence() called with: audioBean = [" + audioBean + "]");
        ESentencePo sentencePo = new ESentencePo();
        sentencePo.setSId(story.getId());
        sentencePo.setCharacterId(roleId);
        sentencePo.setOrder(audioBean.getOrder());
        sentencePo.setUserId(userId);
        sentencePo.setPath(audioBean.getPath());
        sentencePo.setGroupId(groupId);
        return sentencePo;
    }

    /**
     * The permission check only shows a toast, and the method carries on either way. The saved
     * take is looked up by story id in solo mode and by groupId in group mode. An existing file
     * while stopped leads to a re-record confirmation. Otherwise the call toggles the recorder.
     */
    private void clickRecord() {
        if (ContextCompat.checkSelfPermission(context, RECORD_PERMISSION) == PackageManager.PERMISSION_DENIED) {
            ToastUtils.showToast("我们需要录音权限才能录音呢~");
        }
        Sentence sentence = sentences[currentSentenceNo];
        SentencePo sentencePo;
        if (Objects.equals(groupId, "0")) {
            sentencePo = SentenceDao.getInstance().query(story.getId(), roleId, userId, sentence.getOrder());
        } else {
            sentencePo = SentenceDao.getInstance().query(groupId, roleId, userId, sentence.getOrder());
        }
        if (checkSentencePoAndPath(sentencePo)) {  //存在录音文件

            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("确定要重录本段吗？")
                    .setDangerActionButton("确认", v -> {
                        Kits.File.deleteFile(sentencePo.getPath());
                        SentenceDao.getInstance().delete(sentencePo);

                        eSentencePos = SentenceDao.getInstance().eQuery(story.getId(), groupId, roleId, userId);
                        startRecord();
                        ViewUtil.clickable(true, mFuncNext);
                    })
                    .setNormalActionButton("取消", v -> {
                        ViewUtil.clickable(true, mFuncNext);
                    })
                    .show();
        } else {
            // A recorder is only created when idle and none exists. If getCurrentRecorder fails it
            // returns null, so neither branch below runs.
            if (recordStatus == RecordStatus.STATUS_STOP && recorder == null) {
                recorder = getCurrentRecorder(story.getId(), currentSentenceNo);
            }
            if (recorder != null) {
                if (recordStatus != RecordStatus.STATUS_RECORDING) {

                    recorder.record();
                    recordStatus = RecordStatus.STATUS_RECORDING;
                    playRecordingAnim();
                } else {
                    // Stopping finalises the WAV file. The recorder's callback then calls
                    // recordComplete on the UI thread, which saves the row and nulls the recorder.
                    recorder.stop();
                    recordStatus = RecordStatus.STATUS_STOP;
                    stopRecordingAnim();
                }
            }
            updateFuncVisibility(currentSentenceNo);
            ViewUtil.clickable(true, mFuncNext);
        }
    }

    /**
     * True only when a row exists, its file is on disk, and no take is running. During a take,
     * clickRecord therefore stops rather than prompting.
     */
    private boolean checkSentencePoAndPath(SentencePo sentencePo) {
        return sentencePo != null && Kits.File.isFileExist(sentencePo.getPath()) && recordStatus == RecordStatus.STATUS_STOP;
    }

    /**
     * 直接开始录制即可
     */
    private void startRecord() {
        // Always replaces the recorder reference with a new one for the current sentence, skipping
        // the stopped-state check that clickRecord makes.
        recorder = getCurrentRecorder(story.getId(), currentSentenceNo);
        if (recorder != null) {
            recorder.record();
            recordStatus = RecordStatus.STATUS_RECORDING;
            // start lottie animation for record icon
            playRecordingAnim();

            updateFuncVisibility(currentSentenceNo);
        }
    }

    /**
     * 点击事件集成：
     * 点击录制
     * 上下句快速跳转
     * 跳到首句、末句
     * 阅读提示
     * 完成录制
     */
    @SuppressLint("CheckResult")
    private void initClickWithRx() {
        // The one-second throttle drops a quick second tap, so a double tap cannot start and
        // immediately stop a take. Each press goes through showCountDown.
        RxView.clicks(mRecordFuncRecord)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    showCountDown();
                });

        RxView.clicks(mFuncBefore)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncBefore");
                    // At the first sentence there is nowhere to go back to, so only the buttons
                    // are refreshed.
                    if (currentSentenceNo == 0) {
                        updateFuncVisibility(currentSentenceNo);
                        return;
                    }

                    paragraphTv.setText(sentences[--currentSentenceNo].getIndentContent(), 2);
                    // Stopping a live recorder leaves saving to its callback. With no recorder,
                    // the state is reset directly.
                    if (recorder != null) {
                        recorder.stop();
                    } else {
                        clearRecorderAndMark();
                    }
                });

        RxView.clicks(mFuncNext)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncNext");

                    // At the last sentence the index is left alone, so the pre-increment below
                    // cannot run past the array.
                    if (currentSentenceNo == sentences.length - 1) {
                        showToast("已经是最后一句了");
                        updateFuncVisibility(currentSentenceNo);
                        return;
                    }

                    // During a take, the callback is swapped before stopping. Once the WAV is
                    // final, the take is saved, the index advances and clickRecord starts the next
                    // sentence, so recording continues without an extra tap. The index changes
                    // only inside the callback, after the stop completes.
                    if (recorder != null && recordStatus != RecordStatus.STATUS_STOP) {
                        recorder.setWavActionCallback(audioBean -> {
                            runOnUiThread(() -> {
                                recordComplete(audioBean);
                                paragraphTv.setText(sentences[++currentSentenceNo].getIndentContent(), 3);

                                clickRecord();
                            });
                        });
                        recorder.stop();
                    } else {
                        clearRecorderAndMark();
                        paragraphTv.setText(sentences[++currentSentenceNo].getIndentContent(), 3);
                    }
                });

        // The at-home check is evaluated in map before observeOn. Jumping is refused while any
        // recorder exists or playback is running.
        RxView.clicks(mFuncHome)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .map(o -> currentSentenceNo == 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isAtHome -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncHome");
                    if (isAtHome) return;
                    if (recorder == null && (mWavPlayer == null || !mWavPlayer.isPlaying())) {
                        currentSentenceNo = 0;
                        paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
                    } else {
                        showToast("正在录音或者试听，该功能不可使用");
                    }
                });

        // Same rules as the home button, but the target is the last index.
        RxView.clicks(mFuncEnd)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .map(o -> currentSentenceNo == sentences.length - 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isEnd -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncEnd");
                    if (isEnd) return;
                    if (recorder == null && (mWavPlayer == null || !mWavPlayer.isPlaying())) {
                        currentSentenceNo = sentences.length - 1;
                        paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                    } else {
                        showToast("正在录音或者试听，该功能不可使用");
                    }
                });

        RxView.clicks(mFuncRecordHint)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncRecordHint");
                    // A running take is stopped before the guide popup opens, and the recorder's
                    // callback saves it. The popup receives the current sentence's read-guide
                    // text.
                    if (hasHintData(currentSentenceNo)) {
                        if (recorder != null) {
                            if (recordStatus == RecordStatus.STATUS_RECORDING) {
                                recorder.stop();
                                recordStatus = RecordStatus.STATUS_STOP;
                            }
                        }

                        Router.newIntent(context)
                                .to(ReadGuidePopupActivity.class)
                                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                                .putString(ReadGuidePopupActivity.TAG, sentences[currentSentenceNo].getReadGuide())
                                .launch();
                    } else {
                        showToast("当前句没有阅读提示...");
                    }
                });
        RxView.clicks(mFuncFinishRecord)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Acts only on the last sentence; elsewhere it just refreshes the buttons.
                    // There it stops a live take, and saving again goes through the recorder's
                    // callback.
                    if (currentSentenceNo != sentences.length - 1) {
                        updateFuncVisibility(currentSentenceNo);
                        return;
                    }

                    if (recorder != null && recordStatus != RecordStatus.STATUS_STOP) {
                        recorder.stop();
                    }
                });
    }

    /**
     * On the first visit, spotlights the record and listen buttons with a radius of half the view
     * size plus 5 dp. Re-record and listen are made visible for the spotlight and hidden again
     * when it ends. The guide flag is then saved and the countdown starts, unless the activity was
     * opened from the detail screen.
     */
    private void showGuild() {
        if (SpUtils.getInstance().getBoolean("show_guide_record", true)) {
            SimpleTarget simpleTarget = new SimpleTarget.Builder(context)
                    .setDescription("按一下这里就可以开始录制啦~")
                    .setPoint(mRecordFuncRecord)
                    .setRadius(mRecordFuncRecord.getWidth() / 2 + DensityUtil.dip2px(5))
                    .build();
            SimpleTarget simpleTarget2 = new SimpleTarget.Builder(context)
                    .setDescription("可以选择试听全部或者试听此段哦，\n听一听自己的作品怎么样吧")
                    .setPoint(mFuncListen)
                    .setRadius(mFuncListen.getHeight() / 2 + DensityUtil.dip2px(5))
                    .build();
            Spotlight spotlight = Spotlight.with(context)
                    .setOverlayColor(context.getResources().getColor(R.color.black_mask_darker))
                    .setClosedOnTouchedOutside(true)
                    .setOnSpotlightStartedListener(() -> {
                        ViewUtil.visible(mFuncReRecord, mFuncListen);
                    })
                    .setOnSpotlightEndedListener(() -> {
                        SpUtils.getInstance().save("show_guide_record", false);
                        ViewUtil.invisible(mFuncReRecord, mFuncListen);
                        if (!fromDetailActivity) {
                            showCountDown();
                        }
                    })
                    .setTargets(simpleTarget, simpleTarget2);
            spotlight.start();
        } else {
            if (!fromDetailActivity) {
                showCountDown();
            }
        }
    }

    /**
     * Plays every saved take from the given sentence onward.
     */
    final void funcListen(int sentenceNo) {
        funcListen(sentenceNo, false);
    }

    /**
     * Checks that the take for currentSentenceNo exists on disk. If a take is running, mStop
     * finalises it, the result is added to eSentencePos and the recorder is cleared before
     * playback starts. The listen button is re-enabled and loading stopped right away, before the
     * asynchronous work completes.
     */
    final void funcListen(int sentenceNo, boolean onlyThis) {
        ESentencePo sentencePo = getSentencePoWithNo(currentSentenceNo);
        if (sentencePo == null || !Kits.File.isFileExist(sentencePo.getPath())) {
            ViewUtil.clickable(true, mFuncListen);
            ToastUtils.showToast("文件不存在");
            stopLoading();
            return;
        }
        if (recorder != null && recordStatus != RecordStatus.STATUS_STOP) {
            recorder.mStop()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            (audioBean) -> {
                                showToast(String.format(Locale.CHINA, "第%d句录制完成", currentSentenceNo + 1));
                                eSentencePos.add(genSentence(audioBean));
                                clearRecorderAndMark();
                                listen(sentenceNo, onlyThis);
                            }, Throwable::printStackTrace
                    );
        } else {
            listen(sentenceNo, onlyThis);
        }
        ViewUtil.clickable(true, mFuncListen);
        stopLoading();
    }

    /**
     * First runs updateAudioObservable on the io scheduler, then builds the player on the main
     * thread. Recording and navigation controls are hidden and the button label switches to stop.
     * If the observable errors, only the loading indicator is cleared.
     */
    private void listen(int sentenceNo, boolean onlyThis) {
        showLoading();
        updateAudioObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        (success) -> {
                            stopLoading();
                            try {
                                mWavPlayer = new MWavPlayer(audioBeanList(sentenceNo, onlyThis));
                                mWavPlayer.addCompleteListener(new PlayNextSentenceCallback());
                                mFuncListenContent.setText("停止");
                                ViewUtil.invisible(mRecordFuncRecord, mFuncBefore,
                                        mFuncNext, mFuncHome, mFuncEnd, mFuncReRecord);
                                mWavPlayer.play();
                                if (!onlyThis) {
                                    // For full playback, sentenceNo is used as a position in the
                                    // sorted take list, not as a sentence index. Passing 0 moves
                                    // the text to the sentence of the earliest saved take.
                                    currentSentenceNo = getCurrentIndexByOrder(eSentencePos.get(sentenceNo).getOrder());
                                    paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                                    updateNextSentence(currentSentenceNo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            stopLoading();
                        }
                );
    }

    /**
     * Keeps the text in step with playback and restores the controls when the queue ends.
     */
    private class PlayNextSentenceCallback implements MAudioCompleteCallback {

        @Override
        public void allPlayOver() {
            // mWavPlayer is cleared on the callback's thread before the UI restore is posted, so
            // an immediate listen tap already sees no player. Re-record is not in the visible
            // list, but updateFuncVisibility shows it again.
            mWavPlayer = null;
            runOnUiThread(() -> {
                ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd, mRecordFuncRecord);
                updateFuncVisibility(currentSentenceNo);
                mFuncListenContent.setText("试听");
            });
        }

        @Override
        public void singlePlayOver(AudioBean bean, int index) {
            Log.i(TAG, "singlePlayOver() called with: audioBean = [" + bean + "], index = [" + index + "]");
            runOnUiThread(() -> {
                // Finds the clip that just finished by its final path and moves the text to the
                // sentence of the next saved take, which is the one about to play. After the last
                // clip the text stays where it is.
                Collections.sort(eSentencePos);
                for (int i = 0; i < eSentencePos.size(); i++) {
                    if (TextUtils.equals(eSentencePos.get(i).getFinalPath(), bean.getPath())) {
                        if (i < eSentencePos.size() - 1) {
                            currentSentenceNo = getCurrentIndexByOrder(eSentencePos.get(i + 1).getOrder());
                            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                            updateNextSentence(currentSentenceNo);
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新所有已录句子的音频
     */
    private Observable<Boolean> updateAudioObservable() {
        // Calls update(false) on every take and combines the results with AND, so one false makes
        // the emitted value false. Every exception type is passed to onError, which listen's error
        // handler turns into stopping the loading indicator.
        return Observable.create(emitter -> {
            boolean success = true;
            for (ESentencePo eSentencePo : eSentencePos) {
                try {
                    success &= eSentencePo.update(false);
                } catch (OriginLackException | EffectLackException | SoundTouchException e) {
                    emitter.onError(e);
                } catch (WaitDownloadException e1) {
                    emitter.onError(e1);
                } catch (Exception e2) {
                    emitter.onError(e2);
                }
            }
            emitter.onNext(success);
        });
    }


    /**
     * 清除当前录制实例、停止动画
     */
    private void clearRecorderAndMark() {
        // Clears the recorder's callbacks before dropping it, then resets the animation and
        // status. This leaves the activity idle and ready for getCurrentRecorder to build a fresh
        // recorder.
        if (recorder != null) {
            recorder.clearAllCallback();
        }
        recorder = null;
        stopRecordingAnim();
        recordStatus = RecordStatus.STATUS_STOP;
    }

    /**
     * 更新当前句的阅读提示、背景图片和遮罩颜色
     */
    private void updateNextSentence(int sentenceNo) {
        // Returns early when dialogAvailable is false. The index is bounds-checked because callers
        // may pass -1 from getCurrentIndexByOrder.
        if (!dialogAvailable) return;

        if (sentenceNo >= sentences.length || sentenceNo < 0) return;
        updateHintStatus(sentenceNo);
        String coverUrl = sentences[sentenceNo].getCoverUrl();

        // A sentence without its own cover falls back to the story cover.
        if (coverUrl == null) {
            coverUrl = story.getCoverUrl();
        }
        mBackground.setVisibility(View.VISIBLE);
        paragraphTv.setTextColor(getResources().getColor(R.color.white));
        paragraphTv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        Glide.with(context).asBitmap().load(coverUrl).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // Palette generation is asynchronous, so the bitmap is set first and the mask
                // fades to the new colour over 500 ms afterwards. prevColor is updated so the next
                // fade starts from this colour.
                Palette.from(resource).generate(palette -> {
                    int color = getColor(palette);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofObject(mBlackMask, "backgroundColor", new ArgbEvaluator(), prevColor, color);
                    objectAnimator.setDuration(500);
                    objectAnimator.start();
                    prevColor = getColor(palette);
                });
                mBackground.setImageBitmap(resource);
            }

            private int getColor(Palette palette) {
                // Tries the muted swatch, then dark vibrant, then dark muted, and falls back to
                // the app colour when the palette yields none.
                Palette.Swatch swatch = palette.getMutedSwatch();
                if (swatch == null) {
                    swatch = palette.getDarkVibrantSwatch();
                }
                if (swatch == null) {
                    swatch = palette.getDarkMutedSwatch();
                }
                return (swatch != null) ? swatch.getRgb() : getResources().getColor(R.color.app_normal_v3);
            }
        });
    }

    private void updateHintStatus(int sentenceNo) {
        if (hasHintData(sentenceNo)) {
            ViewUtil.visible(mFuncRecordHint);
        } else {
            ViewUtil.invisible(mFuncRecordHint);
        }
    }

    /**
     * Assumes sentenceNo is a valid index; the hint counts as present only when the read-guide
     * text is non-empty.
     */
    private boolean hasHintData(int sentenceNo) {
        return !TextUtils.isEmpty(sentences[sentenceNo].getReadGuide());
    }

    /**
     * During playback, only the record and re-record buttons are hidden. During a take, home, end,
     * listen and re-record are hidden. Previous, next and finish then depend on position: the
     * first sentence shows only next, the last shows previous and finish, and the rest show
     * previous and next. When stopped, finish is hidden, navigation follows the same position
     * rules plus home and end, and listen appears only if the current take's file exists and is
     * non-empty.
     */
    public void updateFuncVisibility(int sentenceNo) {
        if (this.mWavPlayer != null && mWavPlayer.isPlaying()) {
            ViewUtil.invisible(mRecordFuncRecord, mFuncReRecord);
        } else {
            ViewUtil.visible(mRecordFuncRecord, mFuncReRecord);
            updateHintStatus(sentenceNo);

            if (recordStatus != RecordStatus.STATUS_STOP) {
                ViewUtil.invisible(mFuncHome, mFuncEnd);
                if (sentenceNo == 0) {
                    ViewUtil.invisible(mFuncBefore, mFuncFinishRecord);
                    ViewUtil.visible(mFuncNext);
                } else if (sentenceNo == sentences.length - 1) {
                    ViewUtil.visible(mFuncBefore, mFuncFinishRecord);
                    ViewUtil.invisible(mFuncNext);
                } else {
                    ViewUtil.visible(mFuncBefore, mFuncNext);
                    ViewUtil.invisible(mFuncFinishRecord);
                }
                ViewUtil.invisible(mFuncReRecord, mFuncListen);
            } else {
                ViewUtil.invisible(mFuncFinishRecord);

                if (sentenceNo == 0) {
                    ViewUtil.invisible(mFuncBefore, mFuncHome);
                    ViewUtil.visible(mFuncNext, mFuncEnd);
                } else if (sentenceNo == sentences.length - 1) {
                    ViewUtil.invisible(mFuncNext, mFuncEnd);
                    ViewUtil.visible(mFuncBefore, mFuncHome);
                } else {
                    ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd);
                }
                // A null list counts as having takes here, so re-record stays visible.
                if(eSentencePos != null && eSentencePos.size() <= 0){
                    ViewUtil.invisible(mFuncReRecord);
                }else{
                    ViewUtil.visible(mFuncReRecord);
                }
                ESentencePo nowSentencePo = getSentencePoWithNo(sentenceNo);
                if (nowSentencePo != null && Kits.File.isFileExist(nowSentencePo.getPath()) && Kits.File.getFileSize(nowSentencePo.getPath()) > 0) {
                    ViewUtil.visible(mFuncListen);
                } else {
                    ViewUtil.invisible(mFuncListen);
                }
            }

        }
    }

    @Nullable
    private ESentencePo getSentencePoWithNo(int sentenceNo) {
        // Matches by the sentence's order. It returns null when the index is past the end or the
        // sentence has no take.
        if (sentences.length > sentenceNo) {
            int sentenceOrder = sentences[sentenceNo].getOrder();
            for (ESentencePo eSentencePo : eSentencePos) {
                if (eSentencePo.getOrder() == sentenceOrder) {
                    return eSentencePo;
                }
            }
        }
        return null;
    }


    /**
     * Sorts the takes, then wraps them as AudioBean values that play getFinalPath. With onlyThis,
     * only the take whose order equals the current sentence's is used. Otherwise every take with
     * an order greater than or equal to it is queued. For example, takes 1, 2 and 4 starting from
     * order 2 give 2 then 4.
     */
    @NonNull
    private List<AudioBean> audioBeanList(int currentSentenceNo, boolean onlyThis) {
        List<AudioBean> audioBeanList = new ArrayList<>();
        Collections.sort(eSentencePos);

        int currentOrder = sentences[currentSentenceNo].getOrder();

        if (onlyThis) {
            for (ESentencePo sentencePo : eSentencePos) {
                if (sentencePo.getOrder() == currentOrder) {
                    audioBeanList.add(new AudioBean() {
                        @Override
                        public String getPath() {
                            return sentencePo.getFinalPath();
                        }

                        @Override
                        public int getOrder() {
                            return sentencePo.getOrder();
                        }
                    });
                    break;
                }
            }
        } else {
            for (ESentencePo sentencePo : eSentencePos) {
                if (sentencePo.getOrder() >= currentOrder) {
                    audioBeanList.add(new AudioBean() {
                        @Override
                        public String getPath() {
                            return sentencePo.getFinalPath();
                        }

                        @Override
                        public int getOrder() {
                            return sentencePo.getOrder();
                        }
                    });
                }
            }
        }
        return audioBeanList;
    }


    /**
     * 下一步的按钮
     */
    public void nextStep() {
        showLoading();

        if (mWavPlayer != null && mWavPlayer.isPlaying()) {
            mWavPlayer.release();
            mWavPlayer = null;
            mFuncListenContent.setText("试听");
            ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd, mRecordFuncRecord, mFuncReRecord);
            updateFuncVisibility(currentSentenceNo);
        }

        if (recordStatus != RecordStatus.STATUS_STOP) {
            recorder.setWavActionCallback(audioBean -> runOnUiThread(() -> {
                recordComplete(audioBean);
                toAfterEffect();
            }));
            recorder.stop();
        } else if (eSentencePos.size() > 0) {
            toAfterEffect();
        } else {
            showToast("先录一段故事吧");
            stopLoading();
        }
    }

    /**
     * Compares counts to decide whether anything is missing. For example, 5 sentences with takes
     * for orders 1, 2 and 4 give the unread list [3, 5], so the text jumps to order 3. With no
     * gaps, solo mode opens AfterEffectActivity and group mode uploads.
     */
    private void toAfterEffect() {
        XLog.d("toAfterEffect() called " + "eSentencePos = " + eSentencePos);
        stopLoading();
        if (eSentencePos.size() < sentences.length) {
            // has sentence not read
            List<Integer> unreadOrderList = getUnreadOrderList();
            currentSentenceNo = getCurrentIndexByOrder(unreadOrderList.get(0));
            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
            ToastUtils.showToast("这段还没有录制完哦~");
        } else {
            if (Objects.equals(groupId, "0")) {
                Router.newIntent(context)
                        .putSerializable(Story.TAG, story)
                        .putSerializable(StoryScript.TAG, storyScript)
                        .putSerializable("aligns", aligns)
                        .to(AfterEffectActivity.class)
                        .launch();
            } else {
                uploadAudioUrl();
            }
        }
    }

    /**
     * Uploads each take's recorded path, tagged with its order, and then publishes the JSON of the
     * uploaded list together with group, role and script id. Only a reply that passes
     * checkResultValid cleans local group data, closes this screen and opens the group record
     * info. A failed or invalid reply keeps the screen open with a toast.
     */
    private void uploadAudioUrl() {
        showLoading();
        Gson gson = new Gson();
        List<AudioItem> audioItemList = new ArrayList<>();
        for (ESentencePo eSentencePo : eSentencePos) {
            audioItemList.add(AudioItem.create(eSentencePo.getOrder(), eSentencePo.getPath()));
        }
        OssServer.getInstance().uploadFilesWithOrder(audioItemList, OssServer.Type.GROUP_RECORD)
                .flatMap(uploadedList -> NetRecordGroupHandler.getInstance().publishUserRecordAudioUrl(groupId, roleId, gson.toJson(uploadedList), storyScript.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (NetResponseKit.checkResultValid(reply)) {
                        ToastUtils.showToast("成功上传");
                        cleanGroupRecordFile();
                        finish();
                        routerToGroupRecordInfo();
                    } else {
                        ToastUtils.showToast("上传失败");
                    }
                    stopLoading();
                }, (throwable) -> {
                    ToastUtils.showToast("上传失败");
                    stopLoading();
                    throwable.printStackTrace();
                });
    }

    /**
     * The cleanup runs without waiting. Its result is ignored and errors are only printed.
     */
    private void cleanGroupRecordFile() {
        new DataCleaner()
                .cleanGroupRecordInfo(groupId)
                .subscribe(aBoolean -> {

                }, (throwable) -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Opens GroupRecordActivity in its info mode for this group, story and script, passing the
     * story title as text.
     */
    private void routerToGroupRecordInfo() {
        Router.newIntent(context)
                .to(GroupRecordActivity.class)
                .putString("group_id", groupId)
                .putInt("story_id", story.getId())
                .putInt("story_script_id", storyScript.getId())
                .putInt("type", GroupRecordActivity.TYPE_INFO)
                .putString(Story.TAG, story.getTitle())
                .launch();
    }


    /*
     * 获取未被读过的句号列表
     * */
    private ArrayList<Integer> getUnreadOrderList() {
        // Walks sentences in array order and collects each order with no matching take. The first
        // entry is therefore the earliest missing sentence in display order.
        ArrayList<Integer> unreadOrderList = new ArrayList<>();

        for (Sentence sentence : sentences) {
            boolean read = false;
            for (ESentencePo eSentencePo : eSentencePos) {
                if (eSentencePo.getOrder() == sentence.getOrder()) {
                    read = true;
                    break;
                }
            }
            if (!read) {
                unreadOrderList.add(sentence.getOrder());
            }
        }
        return unreadOrderList;
    }


    /*
     *
     * 获取目前需要的录音类
     * */
    @Nullable
    private WavRecord getCurrentRecorder(int sId, int currentSentenceNo) {
        // The origin path is derived from story id, sentence order, user and role, so a new take
        // for the same sentence reuses the same path. The default callback saves the take through
        // recordComplete on the UI thread, and the time-up callback shows the timeout dialog. If
        // the recorder constructor throws IOException, null is returned.
        Sentence sentence = sentences[currentSentenceNo];
        WavRecord wavRecord = null;
        try {
            String originPath = RecordNameKit.Sentence.getOriginPath(sId, sentence.getOrder(), userId, roleId);
            wavRecord = new WavRecord(new AudioBean() {
                @Override
                public String getPath() {
                    return originPath;
                }

                @Override
                public int getOrder() {
                    return sentence.getOrder();
                }
            }, true);
            wavRecord.setWavActionCallback(audioBean -> {
                runOnUiThread(() -> {
                    recordComplete(audioBean);
                });
            });
            wavRecord.setWavTimeUpCallback(this::dealWithRecordTimeUp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wavRecord;
    }


    /**
     * 录制超时，提示用户重录此段
     *
     * @param audioBean bean
     */
    private void dealWithRecordTimeUp(AudioBean audioBean) {
        // The dialog builder is created once and reused for later timeouts. It is shown only while
        // dialogAvailable is true.
        if (infoDialog == null) {
            infoDialog = new CustomInfoDialog.Builder(getSupportFragmentManager())
                    .setMessage("您的录制超时啦 |ω･`)\n"
                            + "选择重录此段就可以继续录制啦~")
                    .setNormalActionButton("知道了", null)
                    .setCancelable(true);
        }
        if (dialogAvailable) {
            infoDialog.show();
        }
    }

    /**
     * 录制完成：提示录制成功，存入数据库，清理recorder实例并更新功能区
     *
     * @param audioBean bean
     */
    private void recordComplete(AudioBean audioBean) {
        // The toast numbers sentences from 1, so index 0 is reported as sentence 1. The row is
        // inserted first, and its returned id, cast to int, is stored on the in-memory copy before
        // that copy joins eSentencePos.
        ToastUtils.showToast(String.format(Locale.CHINA, "第%d句录制完成", currentSentenceNo + 1));
        ESentencePo eSentencePo = genSentence(audioBean);
        long id = SentenceDao.getInstance().add(eSentencePo);
        eSentencePo.setRId((int) id);
        eSentencePos.add(eSentencePo);
        clearRecorderAndMark();
        updateFuncVisibility(currentSentenceNo);
    }


    @Override
    public void onBackPressed() {
        // Raised before anything else, so a running countdown will not start a take when it ends.
        this.cancelCountDown = true;
        boolean hasProgress = false;
        // A take in progress is stopped and cleared, and it counts as progress for the prompt
        // below.
        if (recordStatus == RecordStatus.STATUS_PAUSE || recordStatus == RecordStatus.STATUS_RECORDING) {
            hasProgress = true;
            recorder.stop();
            clearRecorderAndMark();
        }
        if (mWavPlayer != null && mWavPlayer.isPlaying()) {
            mWavPlayer.release();
            mWavPlayer = null;
        }

        // The prompt appears when saved takes exist or a take was just interrupted, and no
        // countdown is showing. Its danger action deletes all rows for this story, group, role and
        // user and then finishes. Its normal action finishes and keeps them.
        if ((eSentencePos != null && eSentencePos.size() > 0 || hasProgress) && !showCountDown) {   //有已经完成录制的内容
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("您还未完成录制，是否保存？")
                    .setDangerActionButton("取消", v -> {  //丢弃已录内容并退出
                        SentenceDao.getInstance().delete(story.getId(), groupId, roleId, userId);
                        finish();
                    })
                    .setNormalActionButton("保存", v -> {  //保存内容并退出
                        finish();
                    })
                    .setCancelable(true)
                    .show();
        } else {
            finish();
        }
    }

    private void playRecordingAnim() {
        // The static icon is cleared first. The recording animation then loads from assets
        // asynchronously and loops once ready.
        mRecordFuncRecord.setImageResource(0);
        LottieComposition.Factory.fromAssetFileName(context, "recording.json", composition -> {
            if (composition != null) {
                mRecordFuncRecord.setComposition(composition);
                mRecordFuncRecord.loop(true);
                mRecordFuncRecord.playAnimation();
            }
        });
    }

    private void stopRecordingAnim() {
        // Only runs when an animation is playing. It rewinds to the first frame and puts the
        // static record icon back.
        if (mRecordFuncRecord.isAnimating()) {
            mRecordFuncRecord.pauseAnimation();
            mRecordFuncRecord.setProgress(0);
            mRecordFuncRecord.setImageResource(R.drawable.ic_read_plan_func_record);
        }
    }
}
