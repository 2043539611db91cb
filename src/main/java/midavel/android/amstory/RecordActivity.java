/*
 * Runs the screen where the signed-in user records their assigned role in a story one sentence at
 * a time as WAV takes, plays takes back, and hands off to AfterEffectActivity. initData reads the
 * story, the optional script and the role-to-user assignments from the intent, then resumes from
 * any saved draft before wiring the buttons. The handlers share currentSentenceNo (an index into
 * sentences), recorder (the take in progress or null), recordStatus, mWavPlayer and the in-memory
 * take list eSentencePos. A finished recording reaches recordComplete through the recorder's
 * callback on the UI thread; recordComplete stores the database row and resets the recorder.
 * Handlers can swap that callback before stop() to chain further steps.
 */
package midavel.android.amstory;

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
import midavel.android.amstory.data.SoundTouchBean;
import midavel.android.amstory.db.draft.CraftUtil;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.dialog.ChangeTextSizeDialog;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.net.script.bean.StoryScript;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.task.GetUserAudio;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.RecordNameKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.RecordFunctionListenPopupView;
import midavel.android.amstory.view.RecordFunctionRePopupView;
import midavel.android.amstory.view.SoundTouchView;
import midavel.android.amstory.view.TitleBar;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.pellenix.soundtouch.SoundTouchException;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordActivity extends BaseActivity {

    /**
     * Sentences of the current story or script; array position is the index used by
     * currentSentenceNo, while getOrder() is the key used in take rows and file names.
     */
    Sentence[] sentences;
    /**
     * Index into sentences, not an order number; it is changed by the navigation buttons, by draft
     * loading and by playback progress.
     */
    int currentSentenceNo = 0;
    /**
     * WavRecord for the sentence being recorded, or null when no take is in progress; created
     * lazily and dropped by clearRecorderAndMark.
     */
    private WavRecord recorder;
    /**
     * Drives button visibility and click behaviour; handlers treat anything other than STATUS_STOP
     * as an active take.
     */
    private RecordStatus recordStatus;
    private Story story;
    private StoryScript storyScript;

    public static final String TAG = RecordActivity.class.getSimpleName();
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.titleText)
    TextView mTitleText;
    /**
     * Role-to-user assignment text read from the intent, decoded in loadIntentData and forwarded
     * unchanged to AfterEffectActivity.
     */
    private String aligns;
    /**
     * Tempo and pitch setting; seeded from the first saved take in loadDraft and replaced from the
     * SoundTouchView popup.
     */
    private SoundTouchBean soundTouchBean;
    @BindView(R.id.authorText)
    TextView mAuthorText;
    @BindView(R.id.paragraphTv)
    ParagraphTextView paragraphTv;
    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.black_mask)
    View mBlackMask;
    @BindView(R.id.paragraphContainer)
    FrameLayout mParagraphContainer;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.current_percent)
    TextView mCurrentPercent;
    @BindView(R.id.text_func_container)
    FrameLayout mTextFuncContainer; //切换模块
    @BindView(R.id.funcChangeTextSize)
    TextView mFuncChangeTextSize;
    @BindView(R.id.funcReRecord)
    LinearLayout mFuncReRecord;
    @BindView(R.id.func_listen)
    LinearLayout mFuncListen;
    @BindView(R.id.func_listen_content)
    TextView mFuncListenContent; //试听文字

    @BindView(R.id.record_func_record)
    LottieAnimationView mRecordFuncRecord;
    @BindView(R.id.start_marker)
    AppCompatImageView mStartMarker;
    @BindView(R.id.end_marker)
    AppCompatImageView mEndMarker;
    @BindView(R.id.waveform)
    WaveformView mWaveform; //波形图
    @BindView(R.id.func_before)
    ImageView mFuncBefore;  //功能模块-前一句
    @BindView(R.id.func_next)
    ImageView mFuncNext;    //功能模块-后一句
    @BindView(R.id.func_home)
    ImageView mFuncHome;    //功能模块-第一句
    @BindView(R.id.func_end)
    ImageView mFuncEnd;     //功能模块-最后一句
    @BindView(R.id.func_finish_record)
    TextView mFuncFinishRecord;     //功能模块-结束录音
    @BindView(R.id.func_record_hint)
    ImageView mFuncRecordHint;      //功能模块-提示

    private int userId;
    /**
     * Role this user records; set from the decoded aligns and left at 0 when no assignment matches
     * or decoding fails.
     */
    private int roleId;
    /**
     * Non-null only while a playback list exists; it is set to null when playback is stopped or
     * allPlayOver fires.
     */
    private MWavPlayer mWavPlayer;
    /**
     * Last size picked in the text-size dialog; null until the user chooses one.
     */
    private ChangeTextSizeDialog.TextSize currentTextSize;
    /**
     * Throttle window in milliseconds for the navigation, hint and finish buttons; the record
     * button uses a one-second window instead.
     */
    private static final int CLICK_DELAY = 600;
    /**
     * In-memory copy of this user's takes for the story and role; it is re-queried after
     * deletions, appended to after recordings and sorted before ordered use.
     */
    private List<ESentencePo> eSentencePos;     //当前所有录音列表

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When showLogin(true) returns true, nothing below runs and the screen stays unset.
        if (showLogin(true)) {
            return;
        }
        setShowBadge(false);
        MyMediaPlayerUtil.getInstance().pause();
        userId = SpUtils.getInstance().getUserId();
        // loadIntentData must come first: loadDraft and every update below read story, roleId and
        // sentences, which it fills.
        loadIntentData();
        loadDraft();
        initTitleListener();
        mTitleText.setText(story.getTitle());
        mAuthorText.setText(story.getAuthor());
        updateProgress(currentSentenceNo);
        // Status is set before updateFuncVisibility, which branches on it.
        recordStatus = RecordStatus.STATUS_STOP;
        updateFuncVisibility(currentSentenceNo);
        updateNextSentence(currentSentenceNo);
        initClickWithRx();
        initClick();
        jumpToMask();
        paragraphTv.setActionCallback(actionCallback);
    }

    /**
     * The navigation handlers only change the index and the paragraph text; this callback from the
     * paragraph view refreshes progress, cover, hint and buttons from currentSentenceNo.
     */
    private ParagraphTextView.ActionCallback actionCallback = () -> {
        Log.i(TAG, "actionCallback() called");
        updateProgress(currentSentenceNo);
        updateNextSentence(currentSentenceNo);
        updateFuncVisibility(currentSentenceNo);
    };

    /**
     * Both popups are created on first use and reused afterwards.
     */
    RecordFunctionListenPopupView functionListenPopupView;
    RecordFunctionRePopupView recordFunctionRePopupView;

    private void initClick() {
        mFuncChangeTextSize.setOnClickListener((View) -> showTextSizeChangeView());
        // A click while the popup is showing only dismisses it; otherwise the popup is created if
        // needed and shown below the button.
        mFuncReRecord.setOnClickListener((View v) -> {
            if (recordFunctionRePopupView == null) {
                recordFunctionRePopupView = new RecordFunctionRePopupView(context);
                recordFunctionRePopupView.setClickListener(new RecordFunctionRePopupView.ClickListener() {
                    @Override
                    public void onReThis(View v) {
                        showReRecordThis();
                        recordFunctionRePopupView.dismiss();
                    }

                    @Override
                    public void onReAll(View v) {
                        showReRecordAll();
                        recordFunctionRePopupView.dismiss();
                    }

                    @Override
                    public void onCancel(View v) {
                        recordFunctionRePopupView.dismiss();
                    }
                });
            } else {
                if (recordFunctionRePopupView.isShowing()) {
                    recordFunctionRePopupView.dismiss();
                    return;
                }
            }
            recordFunctionRePopupView.show(mFuncReRecord, DensityUtil.dip2px(13));
        });
        mFuncListen.setOnClickListener((View v) -> {
            // With a player present the button acts as stop: playback is ended only if still
            // playing, and the label and hidden navigation buttons are restored.
            if (mWavPlayer != null) {
                //在听的时候才能执行stop
                if (mWavPlayer.isPlaying()) {
                    mWavPlayer.stop();
                    mWavPlayer.release();
                    mWavPlayer = null;
                    mFuncListenContent.setText("试听"); //恢复文字
                    ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd, mRecordFuncRecord); //显示所有按钮
                    updateFuncVisibility(currentSentenceNo);
                }
                // Runs whether or not playback was active, so the button is usable again and any
                // loading indicator is hidden.
                ViewUtil.clickable(true, mFuncListen);
                stopLoading();
            } else {
                if (functionListenPopupView == null) {
                    functionListenPopupView = new RecordFunctionListenPopupView(context);
                    functionListenPopupView.setClickListener(new RecordFunctionListenPopupView.ClickListener() {
                        @Override
                        public void onListenThis(View v) {
                            funcListen(currentSentenceNo, true);
                            functionListenPopupView.dismiss();
                        }

                        @Override
                        public void onListenAll(View v) {
                            // Index 0 plays every take whose order is at or after the first
                            // sentence's order.
                            funcListen(0);
                            functionListenPopupView.dismiss();
                        }

                        @Override
                        public void onCancel(View v) {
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

    /**
     * Stops an active take first, then asks before replacing the current sentence's take. On
     * confirm the database row and its file are removed, the list is reloaded and a new recorder
     * starts right away; either button re-enables the next button.
     */
    final void showReRecordThis() {
        //先停止录音
        if (recordStatus != RecordStatus.STATUS_STOP) {
            recorder.stop();
            recordStatus = RecordStatus.STATUS_STOP;
        }
        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setMessage("已经存在本地文件，继续录制会删除存在的文件，确认吗？")
                .setDangerActionButton("确认", (View v) -> {
                    //删除本地文件与数据库记录并且更新recorder
                    Sentence sentence = sentences[currentSentenceNo];
                    SentencePo sentencePo = SentenceDao.getInstance().query(story.getId(),
                            roleId,
                            userId,
                            sentence.getOrder());
                    if (sentencePo != null) {
                        Kits.File.deleteFile(sentencePo.getPath());
                        SentenceDao.getInstance().delete(sentencePo);
                    }
                    eSentencePos = SentenceDao.getInstance().eQuery(story.getId(), roleId, userId);
                    // getCurrentRecorder returns null when the recorder cannot be created, in
                    // which case no recording starts.
                    recorder = getCurrentRecorder(story.getId(), currentSentenceNo);
                    if (recorder != null) {
                        recorder.record();
                        recordStatus = RecordStatus.STATUS_RECORDING;
                        playRecordingAnim();
                        updateFuncVisibility(currentSentenceNo);
                    }
                    mFuncNext.setClickable(true);
                    mFuncNext.setEnabled(true);
                })
                .setNormalActionButton("取消", (View v2) -> {
                    mFuncNext.setClickable(true);
                    mFuncNext.setEnabled(true);
                })
                .show();
    }

    /**
     * Ends any active take and playback, then, after confirmation, deletes all of this user's rows
     * for the story and role and jumps to the first sentence.
     */
    final void showReRecordAll() {
        if (recordStatus == RecordStatus.STATUS_PAUSE ||
                recordStatus == RecordStatus.STATUS_RECORDING) {
            // The recorder is stopped before clearRecorderAndMark, because that method only drops
            // the reference.
            recorder.stop();
            clearRecorderAndMark();
        }
        //停止正在进行的试听
        if (mWavPlayer != null) {
            if (mWavPlayer.isPlaying()) {
                mWavPlayer.release();
                mWavPlayer = null;
                mFuncListenContent.setText("试听"); //恢复文字
                ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd, mRecordFuncRecord); //显示所有按钮
                updateFuncVisibility(currentSentenceNo);
            }
        }

        // The dialog is shown when the list is null or non-empty; with an empty list nothing
        // happens.
        if (eSentencePos == null || eSentencePos.size() > 0) {
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("您确定全部重新录制吗")
                    .setDangerActionButton("确定", (View v) -> {
                        SentenceDao.getInstance().delete(story.getId(), roleId, userId);
                        eSentencePos = new ArrayList<>();
                        // Clearing the recorder above matters here, since the home handler refuses
                        // to move while recorder is non-null.
                        mFuncHome.performClick();
                    })
                    .setNormalActionButton("取消", null)
                    .setCancelable(true)
                    .show();
        }
    }


    //切换字体大小
    private void showTextSizeChangeView() {
        // Seeds the dialog with the last choice and applies the chosen size in sp to the paragraph
        // view.
        ChangeTextSizeDialog sizeDialog = new ChangeTextSizeDialog(context);
        sizeDialog.setTextSize(currentTextSize);
        sizeDialog.setCallback((ChangeTextSizeDialog.TextSize size) -> {
            currentTextSize = size;
            paragraphTv.setTextSize(currentTextSize.getSizeInSp());
        });
        sizeDialog.show();
    }

    private void jumpToMask() {
        // The flag defaults to true, so a missing preference counts as a first open.
        boolean isFirstOpen = SpUtils.getInstance().getBoolean("isFirstOpenRecord", true);
        if (isFirstOpen) {
            Router.newIntent(context).putInt("from", 2).launch();
        }
    }

    private void initTitleListener() {
        // Back goes through onBackPressed and its save prompt; the right title action goes through
        // nextStep.
        mTitle.addLeftClickListener((View v) -> onBackPressed());
        mTitle.addRightClickListener((View v2) -> nextStep());
    }

    //初始化录音草稿
    private void loadDraft() {
        // Checks files against the draft via CraftUtil before the rows are read, so the query
        // below runs after that step.
        CraftUtil.checkFileWithDraft(story.getId(), roleId, userId);
        eSentencePos = SentenceDao.getInstance().eQuery(story.getId(), roleId, userId);
        if (eSentencePos.size() > 0) {  //如果有草稿
            // Sorting uses ESentencePo's own ordering; the last element's order picks the sentence
            // to resume at, e.g. if it has order 3 and sentences[2] has order 3, currentSentenceNo
            // becomes 2.
            Collections.sort(eSentencePos);
            currentSentenceNo = getCurrentIndexByOrder(eSentencePos.get(eSentencePos.size() - 1).getOrder()); //获取当前位置 并更新UI
            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
        } else {
            paragraphTv.setText(sentences[0].getIndentContent());
        }
        // With no takes soundTouchBean stays null, so updateVoiceChange does nothing.
        if (eSentencePos != null && eSentencePos.size() > 0) {
            ESentencePo eSentencePo = eSentencePos.get(0);
            soundTouchBean = new SoundTouchBean(eSentencePo.getTempo(), eSentencePo.getPitch());
        }
    }


    private void updateProgress(int currentSentenceNo) {
        Log.i(TAG, "updateProgress() called with: currentSentenceNo = [" + currentSentenceNo + "]");
        // The division is integer arithmetic before conversion: 10 sentences at index 4 give 400 /
        // 9 = 44, shown as 44%. A single sentence is fixed at 100 so the divisor is never zero.
        float f = sentences.length == 1 ? 100 : currentSentenceNo * 100 / (sentences.length - 1);
        mProgress.setProgress((int) f);
        mCurrentPercent.setText((int) f + "%");
    }

    private int getCurrentIndexByOrder(int order) {
        // Linear search returning the first index whose sentence has this order, or -1 when none
        // matches.
        int index = -1;
        for (int i = 0; i < sentences.length; i++) {
            if (sentences[i].getOrder() == order) {
                index = i;
                break;
            }
        }
        return index;
    }

    //根据intent初始化必要数据
    private void loadIntentData() {
        // Without a Story extra the method shows a toast and finishes the activity.
        if (getIntent().hasExtra(Story.TAG)) {
            story = (Story) getIntent().getSerializableExtra(Story.TAG);
            aligns = getIntent().getStringExtra("aligns");

            //拉取配音数据
            int roleId;
            int userId;
            try {
                // The decoded map goes from role id to user id; decoding failures are printed and
                // leave roleId unchanged.
                Map<Integer, Integer> map = StoryScript.decodeAligns(aligns);
                for (Integer rId : map.keySet()) {
                    userId = map.get(rId);
                    // A role assigned to the current user becomes this.roleId; if several match,
                    // the last one iterated wins. Every other role's audio is requested from
                    // GetUserAudio for its own user.
                    if (userId == SpUtils.getInstance().getUserId()) {
                        roleId = rId;
                        this.roleId = roleId;
                        continue;
                    }
                    GetUserAudio.getAudio(story.getId(), rId, userId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Starts empty so later code has a list even before loadDraft replaces it with the
            // database query.
            eSentencePos = new ArrayList<>();
            // With a script extra the quick sentences are used and the hint button is hidden;
            // otherwise the story's own sentences are used.
            if (getIntent().hasExtra(StoryScript.TAG)) {
                storyScript = (StoryScript) getIntent().getSerializableExtra(StoryScript.TAG);
                sentences = storyScript.getQuickSentences();
                Log.i(TAG, "loadIntentData: " + storyScript.toString());
                ViewUtil.invisible(mFuncRecordHint);
            } else {
                sentences = story.getSentences();
            }
        } else {
            ToastUtils.showToast("当前没有故事");
            finish();
        }
    }

    //生成对象
    private ESentencePo genSentence(AudioBean audioBean) {
        // Builds a take row from the story, role and user plus the order and path of the finished
        // audio; the database id is set later by recordComplete after insertion.
        Log.i(TAG, "genSentence() called with: audioBean = [" + audioBean + "]");
        ESentencePo eSentencePo = new ESentencePo();
        eSentencePo.setSId(story.getId());
        eSentencePo.setCharacterId(roleId);
        eSentencePo.setOrder(audioBean.getOrder());
        eSentencePo.setUserId(userId);
        eSentencePo.setPath(audioBean.getPath());
        return eSentencePo;
    }

    //录音点击方法
    private void clickRecord() {
        //先判断是否有这句的本地声音文件
        Sentence sentence = sentences[currentSentenceNo];
        // Looks up the saved take for the current sentence; a re-record prompt appears only when
        // that take's file exists and no take is in progress, otherwise the click toggles
        // recording.
        SentencePo sentencePo = SentenceDao.getInstance().query(story.getId(), roleId, userId, sentence.getOrder());
        //判断本地文件
        if (sentencePo == null || !Kits.File.isFileExist(sentencePo.getPath())
                || recordStatus != RecordStatus.STATUS_STOP) {
            //如果没有本地文件、状态不为录制未开始的话 跳过
        } else {
            // On confirm the old file and row are removed and a fresh recording starts at once;
            // either button re-enables the next button.
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("确定要重录本段吗？")
                    .setDangerActionButton("确认", (View v) -> {
                        //删除本地文件与数据库记录并且更新recorder
                        Kits.File.deleteFile(sentencePo.getPath());
                        SentenceDao.getInstance().delete(sentencePo);
                        eSentencePos = SentenceDao.getInstance().eQuery(story.getId(), roleId, userId);
                        recorder = getCurrentRecorder(story.getId(), currentSentenceNo);
                        if (recorder != null) {
                            recorder.record();
                            recordStatus = RecordStatus.STATUS_RECORDING;
                            playRecordingAnim();
                            updateFuncVisibility(currentSentenceNo);
                        }
                        mFuncNext.setClickable(true);
                        mFuncNext.setEnabled(true);
                    })
                    .setNormalActionButton("取消", (View v2) -> {
                        mFuncNext.setClickable(true);
                        mFuncNext.setEnabled(true);
                    })
                    .show();
            return;
        }

        //录音实现
        if (recordStatus == RecordStatus.STATUS_STOP && recorder == null) {
            // A recorder is created only when stopped and none is held; a failed creation leaves
            // recorder null, so the click only refreshes the buttons.
            recorder = getCurrentRecorder(story.getId(), currentSentenceNo);
        }
        if (recorder != null) {
            // Any status other than RECORDING, including PAUSE, calls record(); a click while
            // recording calls stop(), and the take is saved later through the recorder's callback.
            if (recordStatus != RecordStatus.STATUS_RECORDING) { //暂停状态
                recorder.record();
                recordStatus = RecordStatus.STATUS_RECORDING;
                playRecordingAnim();
            } else {
                recorder.stop();
                recordStatus = RecordStatus.STATUS_STOP;
                stopRecordingAnim();
            }
        }
        updateFuncVisibility(currentSentenceNo);
        // The next button is re-enabled on every path that reaches here.
        mFuncNext.setClickable(true);
        mFuncNext.setEnabled(true);

    }

    /**
     * 录制按钮点击
     * 上一句
     * 下一句
     * 返回开头
     */
    private void initClickWithRx() {
        //录制
        RxView.clicks(mRecordFuncRecord)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> clickRecord());
        //上一句
        RxView.clicks(mFuncBefore).throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((Void) -> {
                    // At index 0 nothing moves; otherwise the index drops by one before the text
                    // changes. A held recorder is stopped so its callback saves the take; without
                    // one the state is reset.
                    MobclickAgent.onEvent(context, TAG + "_mFuncBefore");
                    if (currentSentenceNo == 0) {
                        updateFuncVisibility(currentSentenceNo);
                    } else {
                        paragraphTv.setText(sentences[--currentSentenceNo].getIndentContent(), 2);
                        if (recorder != null) {
                            recorder.stop();
                        } else {
                            clearRecorderAndMark();
                        }
                    }
                });

        //下一句
        RxView.clicks(mFuncNext)
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncNext");
                    // On the last sentence the click only shows a toast and refreshes the buttons.
                    if (currentSentenceNo == sentences.length - 1) {
                        showToast("已经是最后一句了");
                        updateFuncVisibility(currentSentenceNo);
                    } else {
                        // During a take, the callback is replaced before stop() so completion
                        // saves the take, then advances and calls clickRecord to begin the next
                        // sentence. recordComplete runs before the increment so its toast names
                        // the finished sentence; it also clears the recorder, letting clickRecord
                        // create a new one.
                        if (recorder != null && recordStatus != RecordStatus.STATUS_STOP) {
                            recorder.setWavActionCallback(audioBean ->
                                    runOnUiThread(() -> {
                                        recordComplete(audioBean);
                                        paragraphTv.setText(sentences[++currentSentenceNo].getIndentContent(), 3);
                                        clickRecord();
                                    }));
                            recorder.stop();
                        } else {
                            // With no active take the state is reset and the index simply
                            // advances.
                            clearRecorderAndMark();
                            paragraphTv.setText(sentences[++currentSentenceNo].getIndentContent(), 3);
                        }
                    }
                });

        //返回第一句
        RxView.clicks(mFuncHome).throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .map(aVoid -> currentSentenceNo == 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean) -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncHome");
                    // The map above turns each click into whether the index is already at the
                    // first sentence; a move happens only when it is not.
                    if (!Boolean) {
                        // Moving is refused while any recorder is held or playback is running.
                        if (recorder != null || (mWavPlayer != null && mWavPlayer.isPlaying())) {
                            showToast("正在录音或者试听，该功能不可使用");
                        } else {
                            currentSentenceNo = 0;
                            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
                        }
                    }
                });

        //前往最后一句
        RxView.clicks(mFuncEnd).throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .map(aVoid -> currentSentenceNo == sentences.length - 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean) -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncEnd");
                    // Same rule as the home button, checked against the last index.
                    if (!Boolean) {
                        if (recorder != null || (mWavPlayer != null && mWavPlayer.isPlaying())) {
                            showToast("正在录音或者试听，该功能不可使用");
                        } else {
                            currentSentenceNo = sentences.length - 1;
                            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                        }
                    }
                });

        //阅读提示
        RxView.clicks(mFuncRecordHint).throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Void v) -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncRecordHint");
                    // The guide is opened only for sentences with a non-empty read guide; an
                    // active recording is stopped first so the recorder's callback saves it.
                    if (hasHintData(currentSentenceNo)) {
                        if (recorder != null && recordStatus == RecordStatus.STATUS_RECORDING) {
                            recorder.stop();
                            recordStatus = RecordStatus.STATUS_STOP;
                        }
                        Router.newIntent(context).to(ReadGuidePopupActivity.class)
                                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                                .putString(ReadGuidePopupActivity.TAG,
                                        sentences[currentSentenceNo].getReadGuide())
                                .launch();
                    } else {
                        showToast("当前句没有阅读提示...");
                    }
                });

        //结束录音
        RxView.clicks(mFuncFinishRecord)
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    // Away from the last sentence the click only refreshes the buttons; on the
                    // last one it stops an active take, which is then saved through the recorder's
                    // callback.
                    if (currentSentenceNo != sentences.length - 1) {
                        updateFuncVisibility(currentSentenceNo);
                    } else {
                        if (recorder != null && recordStatus != RecordStatus.STATUS_STOP) {
                            recorder.stop();
                        }
                    }
                });
    }

    /**
     * Plays from the given sentence index onward rather than only that sentence.
     */
    final void funcListen(int order) {
        funcListen(order, false);
    }

    /**
     * 将试听功能提取出来处理
     * 如果当前正在录音 需要先结束当前录音
     *
     * @param order 试听起始序号
     */
    final void funcListen(int order, boolean currentOnly) {
        // Playback requires a saved take with an existing file for the current sentence, whatever
        // start index is passed.
        ESentencePo sentencePo = getSentencePoWithNo(currentSentenceNo);
        if (sentencePo != null && Kits.File.isFileExist(sentencePo.getPath())) {
            if (recorder != null && recordStatus != RecordStatus.STATUS_STOP) {
                // During a take, mStop() delivers the finished audio on the main thread; it is
                // appended to the list and the recorder reset before playback starts. Errors are
                // only printed, so playback does not start then.
                recorder.mStop().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                audioBean -> {
                                    showToast(String.format(Locale.CHINA,
                                            "第%d句录制完成", currentSentenceNo + 1));
                                    eSentencePos.add(genSentence(audioBean));
                                    clearRecorderAndMark();
                                    listen(order, currentOnly);
                                }, throwable -> throwable.printStackTrace());
            } else {
                listen(order, currentOnly);
            }
            // The button is re-enabled and loading hidden right after starting, whichever branch
            // ran.
            ViewUtil.clickable(true, mFuncListen);
            stopLoading();
        } else {
            ViewUtil.clickable(true, mFuncListen);
            ToastUtils.showToast("文件不存在");
            stopLoading();
        }

    }

    private void listen(int order, boolean currentOnly) {
        // Refreshes every take's audio on the io scheduler, then builds and starts the player on
        // the main thread.
        showLoading();
        updateAudioObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    stopLoading();
                    try {
                        // The player gets the beans from audioBeanList, and
                        // PlayNextSentenceCallback moves the text along and restores the buttons
                        // at the end. Exceptions while building or starting are printed and leave
                        // the UI as far as it got.
                        mWavPlayer = new MWavPlayer(audioBeanList(order, currentOnly));
                        mWavPlayer.addCompleteListener(new PlayNextSentenceCallback());
                        mFuncListenContent.setText("停止");
                        ViewUtil.invisible(mRecordFuncRecord, mFuncBefore, mFuncNext, mFuncHome, mFuncEnd); //隐藏所有按钮
                        mWavPlayer.play();
                        // For playback from a start point, order is used as an index into the
                        // sorted take list: order 0 selects the first take, and the screen jumps
                        // to that take's sentence.
                        if (!currentOnly) {
                            //更新当前序号与当前UI
                            currentSentenceNo = getCurrentIndexByOrder(eSentencePos.get(order).getOrder());
                            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                            updateNextSentence(currentSentenceNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    stopLoading();
                });
    }


    //更新所有关联的声音
    private Observable<Boolean> updateAudioObservable() {
        // Calls update() on every take and ANDs the results, emitting the result once after the
        // loop. Each exception type is passed to onError but the loop continues. The subscriber in
        // listen ignores the emitted value.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = true;
                for (ESentencePo eSentencePo : eSentencePos) {
                    try {
                        result &= eSentencePo.update();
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
                subscriber.onNext(result);
            }
        });
    }


    //清除当前录音器并重置录音状态
    private void clearRecorderAndMark() {
        // Only drops the reference and resets status and animation; callers that need the take
        // ended must call stop() first.
        recorder = null;
        stopRecordingAnim();
        recordStatus = RecordStatus.STATUS_STOP;
    }

    private void updateNextSentence(int currentSentenceNo) {
        // Guards against -1 from getCurrentIndexByOrder and any index past the array.
        if (currentSentenceNo >= sentences.length || currentSentenceNo < 0) return;
        updateHintStatus(currentSentenceNo);
        String coverUrl = sentences[currentSentenceNo].getCoverUrl();
        // With no cover the background is hidden and dark text goes on white; with a cover, white
        // text sits over the image on a transparent background.
        if (TextUtils.isEmpty(coverUrl)) {
            mBackground.setVisibility(View.GONE);
            paragraphTv.setTextColor(getResources().getColor(R.color.normal_text_primary));
            paragraphTv.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mBackground.setVisibility(View.VISIBLE);
            paragraphTv.setTextColor(getResources().getColor(R.color.white));
            paragraphTv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // The bitmap load and palette generation are asynchronous, so the image and mask color
            // appear after this method returns.
            Glide.with(context).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Palette.Builder builder = Palette.from(resource);
                    builder.generate(palette ->
                            mBlackMask.setBackground(getColor(palette)));
                    mBackground.setImageBitmap(resource);
                }

                // Tries the muted, then dark vibrant, then dark muted swatch, falling back to
                // app_normal_v3 when the palette has none.
                private ColorDrawable getColor(Palette palette) {
                    Palette.Swatch swatch = palette.getMutedSwatch();
                    if (swatch == null) swatch = palette.getDarkVibrantSwatch();
                    if (swatch == null) swatch = palette.getDarkMutedSwatch();
                    return new ColorDrawable(swatch != null ? swatch.getRgb() : getResources().getColor(R.color.app_normal_v3));
                }
            });
        }
    }

    //更新提示/阅读
    private void updateHintStatus(int currentSentenceNo) {
        // Shown only when the sentence has read-guide text; hasHintData does not check bounds, so
        // callers pass a valid index.
        mFuncRecordHint.setVisibility(hasHintData(currentSentenceNo) ? View.VISIBLE : View.GONE);
    }

    private boolean hasHintData(int currentSentenceNo) {
        return !TextUtils.isEmpty(sentences[currentSentenceNo].getReadGuide());
    }

    //更新按钮按键的(可见)状态,根据当前句子序号
    public void updateFuncVisibility(int currentSentenceNo) {
        // 正在试听
        if (mWavPlayer != null && mWavPlayer.isPlaying()) {
            // During playback only the record button is hidden here; listen already hid the
            // navigation buttons.
            ViewUtil.invisible(mRecordFuncRecord);
        } else {
            // 没有在试听,则判断按键状态
            //提示圆点
            if (recorder != null && recordStatus == RecordStatus.STATUS_RECORDING) {
                // The hint is hidden only while a recorder is actually recording.
                ViewUtil.invisible(mFuncRecordHint);
            } else {
                updateHintStatus(currentSentenceNo);
            }
            // During a take, home and end are hidden; at the first sentence only next shows, at
            // the last before and finish show, otherwise before and next show. A single-sentence
            // script matches the first case.
            if (recordStatus != RecordStatus.STATUS_STOP) {  //临时录制中
                ViewUtil.invisible(mFuncHome, mFuncEnd);
                if (currentSentenceNo == 0) {   //第一句
                    ViewUtil.invisible(mFuncBefore, mFuncFinishRecord);
                    ViewUtil.visible(mFuncNext);
                } else if (currentSentenceNo == sentences.length - 1) {     //最后一句
                    ViewUtil.visible(mFuncBefore, mFuncFinishRecord);
                    ViewUtil.invisible(mFuncNext);
                } else {    //不是第一句
                    ViewUtil.visible(mFuncBefore, mFuncNext);
                    ViewUtil.invisible(mFuncFinishRecord);
                }
            } else {
                // When stopped, finish is hidden and before, next, home and end are shown
                // according to whether the index is first, last or in between.
                ViewUtil.invisible(mFuncFinishRecord);
                if (currentSentenceNo == 0) {   //第一句
                    ViewUtil.invisible(mFuncBefore, mFuncHome);
                    ViewUtil.visible(mFuncNext, mFuncEnd);
                } else if (currentSentenceNo == sentences.length - 1) {     //最后一句
                    ViewUtil.invisible(mFuncEnd, mFuncNext);
                    ViewUtil.visible(mFuncBefore, mFuncHome);
                } else {    //不是第一句
                    ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd);
                }
            }
            //判断是否有试听文件
            ESentencePo sentencePo = getSentencePoWithNo(currentSentenceNo); //需要验证File存在
            // Listen is shown only when the current sentence has a take whose file exists and has
            // a positive size.
            if (sentencePo == null
                    || !Kits.File.isFileExist(sentencePo.getPath())
                    || Kits.File.getFileSize(sentencePo.getPath()) <= 0) {
                ViewUtil.invisible(mFuncListen);
            } else {
                ViewUtil.visible(mFuncListen);
            }
        }
    }


    //根据句子序号获取对应的录音
    private ESentencePo getSentencePoWithNo(int currentSentenceNo) {
        ESentencePo eSentencePo;
        // Converts the index to its sentence order and returns the first take with that order;
        // null when the index is past the array or no take matches.
        if (sentences.length > currentSentenceNo) {
            int no = sentences[currentSentenceNo].getOrder();
            for (ESentencePo ePo : eSentencePos) {
                if (ePo.getOrder() == no) {
                    eSentencePo = ePo;
                    return eSentencePo;
                }
            }
        }
        return null;

    }

    //列表初始化
    @NonNull
    private List<AudioBean> audioBeanList(int order, boolean currentOnly) {

        List<AudioBean> storyPathList = new ArrayList<>();
        // Sorts the shared list in place, so the resulting playback order follows ESentencePo's
        // ordering.
        Collections.sort(eSentencePos);
        // order is a sentence index; its sentence's order is the threshold for matching takes.
        int targetOrder = sentences[order].getOrder();
        // currentOnly returns at most one bean, for the take matching that order.
        if (currentOnly) {
            for (ESentencePo sentence : eSentencePos) {
                if (sentence.getOrder() == targetOrder) {
                    storyPathList.add(new AudioBean() {
                        @Override
                        public String getPath() {
                            return sentence.getFinalPath();
                        }

                        @Override
                        public int getOrder() {
                            return sentence.getOrder();
                        }
                    });
                    break;
                }
            }
        } else
            for (ESentencePo sentence : eSentencePos) {
                // Otherwise every take at or after the threshold is queued: takes with orders 1,
                // 2, 3 and a threshold of 2 yield beans for 2 and 3.
                if (sentence.getOrder() >= targetOrder) {
                    storyPathList.add(new AudioBean() {
                        @Override
                        public String getPath() {
                            return sentence.getFinalPath();
                        }

                        @Override
                        public int getOrder() {
                            return sentence.getOrder();
                        }
                    });
                }
            }

        return storyPathList;
    }

    private void updateVoiceChange() {
        // Copies the chosen tempo and pitch onto every in-memory take; does nothing when no
        // setting exists.
        if (soundTouchBean == null) return;
        for (ESentencePo eSentencePo : eSentencePos) {
            eSentencePo.setTempo(soundTouchBean.getTempo());
            eSentencePo.setPitch(soundTouchBean.getPitch());
        }
    }

    private void showPopupView() {
        // The popup starts from the current setting; a null result leaves the previous setting,
        // while a non-null one replaces it and is reported to analytics with tempo and pitch.
        SoundTouchView view = new SoundTouchView(context, soundTouchBean);
        view.setSoundTouchCallback(bean -> {
            Log.i(TAG, "showPopupView() called bean = " + bean);
            if (bean != null) {
                soundTouchBean = bean;
                Map<String, String> map = new HashMap<>();
                map.put("tempo", String.valueOf(bean.getTempo()));
                map.put("pitch", String.valueOf(bean.getPitch()));
                MobclickAgent.onEvent(context, TAG + "_soundTouch", map);
                ToastUtils.showDebugToast("tempo = " + bean.getTempo()
                        + "\npitch = " + bean.getPitch());
            }
        });
        view.show();
    }

    //移动到下一个阶段
    public void nextStep() {
        // Loading stays visible until toAfterEffect runs or the no-take toast is shown.
        showLoading();
        if (mWavPlayer != null && mWavPlayer.isPlaying()) {
            mWavPlayer.release();
            mWavPlayer = null;
        }
        //检测当前录音状态,结束
        //  录制结束后直接前往下一个步骤,而不是播放录制
        if (recordStatus != RecordStatus.STATUS_STOP) {
            // During a take, the callback is swapped before stop() so the take is saved first and
            // only then is the next screen considered.
            recorder.setWavActionCallback(bean -> runOnUiThread(() -> {
                recordComplete(bean);
                toAfterEffect();
            }));
            recorder.stop();
        } else {
            // With no take in progress, at least one saved take is needed to continue.
            if (eSentencePos.size() > 0) {
                toAfterEffect();
            } else {
                showToast("先录一段故事吧");
                stopLoading();
            }
        }
    }

    private void toAfterEffect() {
        XLog.d("toAfterEffect() called eSentencePos = " + eSentencePos);
        stopLoading();
        // Only counts are compared: 8 sentences with 7 takes shows the toast instead of opening
        // AfterEffectActivity.
        if (eSentencePos.size() < sentences.length) {
            ToastUtils.showToast("请录制完所有段落~");
        } else {
            // Forwards the story, the script (null when none was passed) and the aligns text.
            Router.newIntent(context)
                    .putSerializable(Story.TAG, story)
                    .putSerializable(StoryScript.TAG, storyScript)
                    .putSerializable("aligns", aligns)
                    .to(AfterEffectActivity.class)
                    .launch();
        }
    }

    @Nullable
    private WavRecord getCurrentRecorder(int storyId, int currentSentenceNo) {

        // The output path is built from story, sentence order, user and role, so re-recording a
        // sentence targets the same path.
        Sentence sentence = sentences[currentSentenceNo];
        WavRecord wavRecord = null;
        try {
            final String path = RecordNameKit.Sentence.getOriginPath(storyId, sentence.getOrder(), userId, roleId);
            wavRecord = new WavRecord(new AudioBean() {
                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public int getOrder() {
                    return sentence.getOrder();
                }
            });
            // Default completion routes to recordComplete on the UI thread; the next and finish
            // flows replace this callback before stopping.
            wavRecord.setWavActionCallback(audioBean -> runOnUiThread(() -> recordComplete(audioBean)));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return wavRecord;
    }

    private void recordComplete(AudioBean audioBean) {
        // The toast shows currentSentenceNo + 1, a 1-based sentence number.
        ToastUtils.showToast(String.format(Locale.CHINA, "第%d句录制完成", currentSentenceNo + 1));
        ESentencePo eSentencePo = genSentence(audioBean);
        // The id returned by the insert is narrowed to int and stored on the row before it joins
        // the in-memory list.
        long eId = SentenceDao.getInstance().add(eSentencePo);
        eSentencePo.setRId((int) eId);
        eSentencePos.add(eSentencePo);
        // Clearing the recorder here lets the next record click create a recorder for whichever
        // sentence is current then.
        clearRecorderAndMark();
        updateFuncVisibility(currentSentenceNo);
    }


    @Override
    public void onBackPressed() {

        // An active take is stopped and discarded, and playback is released only when still
        // playing, before deciding whether to ask about saving.
        if (recordStatus == RecordStatus.STATUS_PAUSE ||
                recordStatus == RecordStatus.STATUS_RECORDING) {
            recorder.stop();
            clearRecorderAndMark();
        }

        if (mWavPlayer != null) {
            if (mWavPlayer.isPlaying()) {
                mWavPlayer.release();
                mWavPlayer = null;
            }
        }

        // With an empty list the screen just closes; a null list falls through to the dialog.
        if (eSentencePos != null && eSentencePos.size() <= 0) {
            finish();
        } else {
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("您还未完成录制，是否保存？")
                    .setDangerActionButton("取消", (View v) -> {
                        // The danger button deletes every row for this story, role and user before
                        // closing; the normal button closes and keeps them.
                        SentenceDao.getInstance().delete(story.getId(), roleId, userId);
                        finish();
                    })
                    .setNormalActionButton("保存", (View v2) -> finish())
                    .setCancelable(true)
                    .show();
        }
    }

    private void playRecordingAnim() {
        // Loads the looping recording animation when getAnimation() returns null; otherwise it
        // resumes.
        if (mRecordFuncRecord.getAnimation() == null) {
            mRecordFuncRecord.setImageAssetsFolder("recording/");
            mRecordFuncRecord.setAnimation("recording.json");
            mRecordFuncRecord.loop(true);
            mRecordFuncRecord.playAnimation();
        } else {
            mRecordFuncRecord.resumeAnimation();
        }
    }

    private void stopRecordingAnim() {
        // Pausing and resetting progress to 0 returns the button to its first frame; nothing
        // happens if it is not animating.
        if (mRecordFuncRecord.isAnimating()) {
            mRecordFuncRecord.pauseAnimation();
            mRecordFuncRecord.setProgress(0);
        }
    }

    /**
     * Completion listener for playback lists built in listen.
     */
    class PlayNextSentenceCallback implements MAudioCompleteCallback {

        private PlayNextSentenceCallback() {
        }

        @Override
        public void allPlayOver() {
            // The player reference is cleared right away so handlers see playback as finished; the
            // UI restore runs on the UI thread.
            mWavPlayer = null;
            runOnUiThread(() -> {
                ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd, mRecordFuncRecord); //显示所有按钮
                updateFuncVisibility(currentSentenceNo);
                mFuncListenContent.setText("试听"); //恢复文字
            });
        }

        @Override
        public void singlePlayOver(AudioBean audioBean, int index) {
            Log.i(TAG, "singlePlayOver() called with: audioBean = [" + audioBean + "], index = [" + index + "]");
            // Finds the take whose final path matches the finished bean and, unless it is the last
            // in the sorted list, moves the screen to the sentence of the following take: with
            // orders 1, 2, 3, finishing order 2 shows order 3's sentence.
            runOnUiThread(() -> {
                Collections.sort(eSentencePos);
                for (int i = 0; i < eSentencePos.size(); i++) {
                    ESentencePo sentencePo = eSentencePos.get(i);
                    if (TextUtils.equals(sentencePo.getFinalPath(), audioBean.getPath())) {
                        if (i < eSentencePos.size() - 1) {
                            currentSentenceNo = getCurrentIndexByOrder(eSentencePos.get(i + 1).getOrder()); //获取当前位置 并更新UI
                            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                            updateNextSentence(currentSentenceNo);
                        }
                    }
                }
            });
        }
    }
}
