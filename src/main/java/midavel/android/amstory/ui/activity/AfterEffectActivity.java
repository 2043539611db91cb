/*
 * Lets a user review a recorded story sentence by sentence, play the joined recording with an
 * optional background track, and set background music, per-sentence sound effects and voice change
 * before moving on to publishing. initData reads the story and the encoded role alignment and
 * gathers one ESentencePo per sentence from SentenceDao, either directly or after GetUserAudio
 * fetches them and a LoadGroupRecordDataEvent arrives. loadRestData then loads or creates the
 * story row and wires the views. Playback uses two MWavPlayer instances: recordPlayer plays every
 * row's final path in sorted order, and bgmPlayer plays the chosen background file with its
 * position kept modulo its own length. Before each play, needUpdate asks the rows and the story
 * row whether their audio must be rebuilt, and updateAudioObservable does the rebuild off the main
 * thread; AudioEditService methods and EventBus handlers edit the shared sentencePos, storyPo and
 * currentSentenceNo that all other methods read.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.AudioEditService;
import midavel.android.amstory.R;
import midavel.android.amstory.audio.MAudioCompleteCallback;
import midavel.android.amstory.audio.MAudioProgressCallback;
import midavel.android.amstory.audio.MWavPlayer;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.data.SoundTouchBean;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryDao;
import midavel.android.amstory.db.story.StoryPo;
import midavel.android.amstory.db.story.TempStoryPo;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.DismissBgmChangeViewEvent;
import midavel.android.amstory.event.DismissEffectChangeViewEvent;
import midavel.android.amstory.event.DownloadCompleteEvent;
import midavel.android.amstory.event.LoadGroupRecordDataEvent;
import midavel.android.amstory.event.UpdateBgmEvent;
import midavel.android.amstory.event.UpdateCurrentSentencePositionEvent;
import midavel.android.amstory.event.UpdateEffectEvent;
import midavel.android.amstory.event.VolumeChangeEvent;
import midavel.android.amstory.exception.AudioNumException;
import midavel.android.amstory.exception.BackGroundLackException;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.net.background.NetBackgroundHandler;
import midavel.android.amstory.net.effect.NetEffectHandler;
import midavel.android.amstory.net.effect.bean.SoundEffect;
import midavel.android.amstory.net.script.bean.StoryScript;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.task.GetUserAudio;
import midavel.android.amstory.ui.fragment.BgmChangeView;
import midavel.android.amstory.ui.fragment.BgmCurrentFragment;
import midavel.android.amstory.ui.fragment.EffectChangeView;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.SuffixUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.SoundTouchView;
import midavel.android.amstory.view.TitleBar;
import midavel.android.amstory.view.UploadStatusView;
import midavel.android.amstory.view.ae.CurrentBgmInfoView;
import midavel.android.amstory.view.ae.CurrentEffectInfoView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jakewharton.rxbinding2.view.RxView;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.pellenix.soundtouch.SoundTouchException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Through AudioEditService the background choice is read and written in storyPo, and the
 * per-sentence effect choice in sentencePos.
 */
public class AfterEffectActivity extends BaseActivity implements AudioEditService {

    @BindView(R.id.after_effect_title)
    TitleBar mAfterEffectTitle;
    @BindView(R.id.beautify)
    LottieAnimationView mBeautify;
    @BindView(R.id.beautifyStub)
    TextView mBeautifyStub;
    @BindView(R.id.save_craft)
    LinearLayout mSaveCraft;
    @BindView(R.id.func_sound_touch)
    LinearLayout mFuncSoundTouch;
    @BindView(R.id.func_before)
    ImageView mFuncBefore;
    @BindView(R.id.func_next)
    ImageView mFuncNext;
    @BindView(R.id.func_home)
    ImageView mFuncHome;
    @BindView(R.id.func_end)
    ImageView mFuncEnd;
    @BindView(R.id.func_play)
    ImageView mFuncPlay;
    @BindView(R.id.func_seek)
    SeekBar mFuncSeek;
    @BindView(R.id.current_bgm)
    CurrentBgmInfoView mCurrentBgm;
    @BindView(R.id.current_effect)
    CurrentEffectInfoView mCurrentEffect;
    @BindView(R.id.func_current_time)
    TextView mFuncCurrentTime;
    @BindView(R.id.func_all_length)
    TextView mFuncAllLength;

    /**
     * Shows the text of sentence currentSentenceNo; callers pass 2 or 3 as the second setText
     * argument depending on the direction of the jump.
     */
    @BindView(R.id.paragraphTv)
    ParagraphTextView paragraphTv;

    /**
     * 每次点击后延迟多少毫秒可用
     */
    private static final int CLICK_DELAY = 600;


    /**
     * Encoded role-to-user alignment from the "aligns" extra; StoryScript.decodeAligns turns it
     * into a role id to user id map, and it is passed on unchanged to WorkPublishActivity.
     */
    private String align;
    /**
     * Falls back to "0" when the extra is missing; "0" selects the solo branch of initData and any
     * other value selects the group branch.
     */
    private String groupId;
    /**
     * 当前用户角色序号
     */
    private int roleId;
    private int userId;

    /**
     * One row per sentence; after sorting, list positions are used as sentence indexes by the
     * effect callbacks, updateNextSentence and the playback code.
     */
    private List<ESentencePo> sentencePos;

    private Story story;
    private StoryScript storyScript;
    /**
     * Per-user story row that holds the background music id, where 0 means none, and the
     * background volume; it is created with volume 30 when the database has no row.
     */
    private TempStoryPo storyPo;

    /**
     * Tempo and pitch shown in the voice-change dialog; seeded from the first row and copied onto
     * every row by updateVoiceChange.
     */
    private SoundTouchBean soundTouchBean;


    /**
     * Index of the sentence shown and edited; the previous, next, home and end handlers keep it
     * between 0 and sentences.length - 1.
     */
    int currentSentenceNo;
    Sentence[] sentences;

    /**
     * Null until playFromOrder builds it and set back to null by stopPlay, so a null value means
     * the next play must build a new playlist.
     */
    private MWavPlayer recordPlayer;
    /**
     * Stays null when the story has no background music id, so every bgm call is guarded by a null
     * check.
     */
    private MWavPlayer bgmPlayer;

    /**
     * Created once in initBgmView; loadBeautifyBgmData and handleUpdateBgmEvent call updateData on
     * it, so they depend on initView having run.
     */
    BgmChangeView bgmCurrentFragment;
    private EffectChangeView effectChangeView;

    /**
     * Created lazily by updateCurrentStatus and reused for every later status.
     */
    private UploadStatusView uploadStatusView;


    /**
     * Without a Story extra the screen finishes at once; otherwise it collects the sentence rows
     * and continues in loadRestData, either now or after the group data event arrives.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent().hasExtra(Story.TAG)) {

            userId = SpUtils.getInstance().getUserId();

            story = (Story) getIntent().getSerializableExtra(Story.TAG);
            storyScript = (StoryScript) getIntent().getSerializableExtra(StoryScript.TAG);

            align = getIntent().getStringExtra("aligns");
            groupId = getIntent().getStringExtra("groupId") == null ? "0" : getIntent().getStringExtra("groupId");

            // Script sentences take precedence over the story's own list, and their count is the
            // expected number of rows.
            sentences = storyScript != null ? storyScript.getSentences() : story.getSentences();
            sentencePos = new ArrayList<>();

            // Group branch: rows of other members may still be missing locally, so completeness is
            // checked before loading the rest.
            if (!Objects.equals(groupId, "0")) {
                try {
                    // Each role's rows are queried with the user aligned to that role, and the
                    // role whose user is the current user becomes roleId.
                    Map<Integer, Integer> alignMaps = StoryScript.decodeAligns(align);
                    for (Integer roleId : alignMaps.keySet()) {
                        sentencePos.addAll(SentenceDao.getInstance().
                                eQuery(story.getId(), groupId, roleId, alignMaps.get(roleId)));
                        if (alignMaps.get(roleId) == userId) {
                            this.roleId = roleId;
                        }
                    }

                    // Fewer rows than sentences means some recordings are not local yet: with 10
                    // sentences and 6 rows the list is emptied and GetUserAudio is asked for all
                    // of them, and handleLoadGroupRecordDataEvent resumes with loadRestData.
                    if (sentencePos.size() < sentences.length) {
                        sentencePos.clear();
                        showLoading();
                        GetUserAudio.getAllAudios(alignMaps, sentencePos, userId, story.getId(), groupId);
                    } else {
                        loadRestData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("角色信息加载失败...");
                    finish();
                }

            } else {
                /*
                 * 初始化句子的录音
                 */
                try {
                    // Solo branch: rows for every role are loaded, and audio for roles that belong
                    // to other users is requested from GetUserAudio without waiting for it.
                    Map<Integer, Integer> alignMaps = StoryScript.decodeAligns(align);
                    for (Integer roleId : alignMaps.keySet()) {
                        sentencePos.addAll(SentenceDao.getInstance().
                                eQuery(story.getId(), groupId, roleId, alignMaps.get(roleId)));
                        if (alignMaps.get(roleId) == userId) {
                            this.roleId = roleId;
                        } else {
                            GetUserAudio.getAudio(story.getId(), roleId, userId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("角色信息加载失败...");
                    finish();
                    // Returning here keeps loadRestData from running on a screen that is already
                    // finishing.
                    return;
                }
                loadRestData();
            }
        } else {
            showToast("故事不存在");
            finish();
        }
    }


    /**
     * Needs sentencePos and roleId from initData; it makes sure storyPo exists, checks the group
     * row count, sorts the rows and then builds the view, listeners and guide in that order.
     */
    private void loadRestData() {
        storyPo = StoryDao.getInstance().tQuery(story.getId(), userId, roleId);
        if (storyPo == null) {
            // No saved row yet, so one is created with no background music and volume 30, and the
            // id returned by the insert is kept as its RId.
            storyPo = new TempStoryPo(StoryPo.builder()
                    .storyId(story.getId())
                    .backMusicId(0)
                    .volume(30)
                    .characterId(roleId)
                    .userId(userId)
                    .build());
            long id = StoryDao.getInstance().add(storyPo);
            storyPo.setRId((int) id);
        }

        // In group mode every sentence needs a row; with a mismatch the exception is thrown and
        // caught in place to print its trace, and the screen closes before any view is set up.
        if (sentencePos.size() != sentences.length && !groupId.equals("0")) {
            try {
                throw new AudioNumException();
            } catch (AudioNumException e) {
                ToastUtils.showToast("加载他人合录数据失败了...");
                finish();
                e.printStackTrace();
                return;
            }
        }

        // Sorting first lets list position stand in for sentence index in initView,
        // updateNextSentence and the effect callbacks.
        Collections.sort(sentencePos);

        setShowBadge(false);
        initView();
        initClickWithRx();
        initTitleListener();
        initSeekListener();

        /*
         * 设置当前变声状态
         */
        loadSoundTouchData();

        // The guide waits for the first layout because the spotlight radius uses the views'
        // widths, which are 0 before layout; the listener removes itself so the guide is checked
        // only once.
        mCurrentBgm.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCurrentBgm.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showGuild();
            }
        });
    }


    /**
     * The first row's tempo and pitch stand for the whole story; with no rows soundTouchBean stays
     * null and updateVoiceChange does nothing.
     */
    private void loadSoundTouchData() {
        if (sentencePos != null && sentencePos.size() > 0) {
            ESentencePo po = sentencePos.get(0);
            soundTouchBean = new SoundTouchBean(po.getTempo(), po.getPitch());
        }
    }

    /**
     * Runs until the user finishes the spotlight once, when the ended listener saves the flag as
     * false; each radius is half the target's width plus 5 dp, so a 120 px wide button with 5 dp
     * equal to 10 px gets a radius of 70.
     */
    private void showGuild() {
        if (SpUtils.getInstance().getBoolean("show_guide_after_effect", true)) {
            SimpleTarget beautify = new SimpleTarget.Builder(context)
                    .setTitle("一键美化")
                    .setDescription("施个小魔法，让你的故事更好听~\n" + "我们会为你录制的故事音频\n" + "自动匹配背景音乐和音效哦！")
                    .setPoint(mBeautify)
                    .setRadius(mBeautify.getWidth() / 2 + DensityUtil.dip2px(5))
                    .build();

            SimpleTarget effect = new SimpleTarget.Builder(context)
                    .setTitle("添加音效")
                    .setDescription("对一键美化的内容不够满意？\n" + "可以在这里为当前段落添加特殊音效！")
                    .setPoint(mCurrentEffect.getFuncChangeEffect())
                    .setRadius(mCurrentEffect.getFuncChangeEffect().getWidth() / 2 + DensityUtil.dip2px(5))
                    .build();


            Spotlight.with(context)
                    .setOverlayColor(context.getResources().getColor(R.color.black_mask_darker))
                    .setOnSpotlightEndedListener(() -> SpUtils.getInstance().save("show_guide_after_effect", false))
                    .setClosedOnTouchedOutside(true)
                    .setTargets(beautify, effect)
                    .start();
        }
    }


    /**
     * Starts at sentence 0, since currentSentenceNo is still 0; both time labels read zero until
     * playFromOrder knows the total length.
     */
    private void initView() {
        paragraphTv.setHide(true);
        paragraphTv.setText(sentences[0].getIndentContent());
        paragraphTv.setActionCallback(actionCallback);
        paragraphTv.setTextColor(context.getResources().getColor(R.color.white));
        initEffectInfoView();
        loadCurrentBgm();
        initBgmView();
        updateNextSentence(currentSentenceNo);
        updateFuncVisibility(currentSentenceNo);

        mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs(0));
        mFuncAllLength.setText(Kits.Time.getTimeWithMmSs(0));
    }

    /**
     * When the paragraph view reports actionEnd, the effect panel and navigation buttons are
     * refreshed for whatever currentSentenceNo is at that moment.
     */
    private ParagraphTextView.ActionCallback actionCallback = new ParagraphTextView.ActionCallback() {
        @Override
        public void actionEnd() {
            updateNextSentence(currentSentenceNo);
            updateFuncVisibility(currentSentenceNo);
        }
    };


    /**
     * Sets the callback and then binds storyPo, so calling it again after a change refreshes the
     * panel.
     */
    private void loadCurrentBgm() {
        mCurrentBgm.setBgmInfoCallback(new CurrentBgmInfoView.BgmInfoCallback() {
            @Override
            public void onFuncChangeClick(StoryPo storyPo) {
                // The picker is blocked while the recording plays; the user must pause first.
                if (recordPlayer != null && recordPlayer.isPlaying()) {
                    ToastUtils.showToast("当前正在播放哦~");
                } else {
                    bgmCurrentFragment.show(getSupportFragmentManager(), BgmCurrentFragment.TAG);
                }
            }

            @Override
            public void onFuncRemoveClick(StoryPo storyPo) {
                // Writing 0 removes the background track, so playFromOrder skips bgmPlayer and
                // getBackMusic returns null.
                AfterEffectActivity.this.storyPo.setBackMusicId(0);
                mCurrentBgm.setBgm(AfterEffectActivity.this.storyPo);
            }

            @Override
            public void onSeekBarChange(SeekBar seekBar, int progress) {
                // The volume is always stored on the row, but it is applied to the player only
                // while the background is playing.
                storyPo.setVolume(progress);
                if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                    bgmPlayer.setVolume(progress);
                }
            }
        });

        mCurrentBgm.setBgm(storyPo);
    }

    /**
     * Both pickers are built once and reused on every show.
     */
    private void initBgmView() {
        bgmCurrentFragment = new BgmChangeView();
        effectChangeView = new EffectChangeView();
    }

    /**
     * Remove and volume act on the row at list position currentSentenceNo, which matches the
     * sentence only while the rows are sorted.
     */
    private void initEffectInfoView() {
        mCurrentEffect.setEffectInfoCallback(new CurrentEffectInfoView.EffectInfoCallback() {
            @Override
            public void onFuncChangeClick(SentencePo sentencePo) {
                if (recordPlayer != null && recordPlayer.isPlaying()) {
                    ToastUtils.showToast("当前正在播放哦~");
                } else {
                    effectChangeView.show(getSupportFragmentManager(), EffectChangeView.TAG);
                }
            }

            @Override
            public void onFuncRemoveClick(SentencePo sentencePo) {
                sentencePos.get(currentSentenceNo).setEffectId(0);
                mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
            }

            @Override
            public void onSeekBarChange(SeekBar seekBar, int progress) {
                sentencePos.get(currentSentenceNo).setEffectVolume(progress);
            }
        });
    }

    /**
     * The right button stops playback before the login check, then goes to the upload check when
     * showLogin() returns false.
     */
    private void initTitleListener() {
        mAfterEffectTitle.addLeftClickListener(v -> onBackPressed());
        mAfterEffectTitle.addRightClickListener(v -> {
            stopPlay();
            if (showLogin()) return;
            showUploadCheckDialog();
        });
    }

    /**
     * Dragging pauses both players; on release, a pending rebuild restarts playback from sentence
     * 0, otherwise both players seek to the dropped position.
     */
    private void initSeekListener() {
        mFuncSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (recordPlayer != null && recordPlayer.isPlaying()) {
                    recordPlayer.pause();
                }

                if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                    bgmPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // If any file is missing, preCheckFuncPlay has already shown a toast and the
                // status view, so nothing is resumed.
                if (preCheckFuncPlay()) {
                    return;
                }
                if (needUpdate()) {
                    stopPlay();
                    updateAudio();
                } else {
                    updateSeekProgress(seekBar);
                }
                mFuncPlay.setSelected(true);

                // The drop position is sent as an analytics event.
                Map<String, String> map = new HashMap<>(16);
                map.put("progress", String.valueOf(seekBar.getProgress()));
                MobclickAgent.onEvent(context, TAG + "_all_mFuncSeek", map);
            }
        });
    }

    /**
     * Maps the bar to a time: with a 60000 long recording, progress 50 and max 100, pos is 30000;
     * a 20000 long background then seeks to 30000 % 20000 = 10000. With no recordPlayer, pos stays
     * 0 and the background restarts from its start.
     */
    private synchronized void updateSeekProgress(SeekBar seekBar) {
        long pos = 0;
        if (recordPlayer != null) {
            pos = (long) (recordPlayer.getTimes() * seekBar.getProgress() / seekBar.getMax());
            recordPlayer.seekTo(pos);
            recordPlayer.play();
        }

        if (bgmPlayer != null) {
            bgmPlayer.seekTo(pos % (long) bgmPlayer.getTimes());
            bgmPlayer.play(true);
            bgmPlayer.setVolume(storyPo.getVolume());
        }
    }


    /**
     * Copies the chosen tempo and pitch onto every row so the whole story uses one voice setting.
     */
    private void updateVoiceChange() {
        if (soundTouchBean != null) {
            for (ESentencePo po : sentencePos) {
                po.setTempo(soundTouchBean.getTempo());
                po.setPitch(soundTouchBean.getPitch());
            }
        }
    }

    /**
     * A null bean from the dialog means no choice, so the previous setting is kept and nothing is
     * logged.
     */
    private void showSoundTouchView() {
        SoundTouchView soundTouchView = new SoundTouchView(context, soundTouchBean);
        soundTouchView.setSoundTouchCallback((bean) -> {
            Log.i(TAG, "showSoundTouchView() called bean = " + String.valueOf(bean));
            if (bean == null) {
                return;
            }
            this.soundTouchBean = bean;
            Map<String, String> map = new HashMap<>();
            map.put("tempo", String.valueOf(bean.getTempo()));
            map.put("pitch", String.valueOf(bean.getPitch()));
            MobclickAgent.onEvent(context, TAG + "_soundTouch", map);
            updateVoiceChange();
        });
        soundTouchView.show();
    }

    /**
     * Checks that needed files are local before opening WorkPublishActivity; only rows with an
     * empty path and userId 2 block here, while preCheckFuncPlay blocks on any empty path.
     */
    private void showUploadCheckDialog() {
        try {
            for (ESentencePo po : sentencePos) {
                if (TextUtils.isEmpty(po.getPath())) {
                    if (po.getUserId() == 2) {
                        throw new OriginLackException(po);
                    }
                }
            }

            // A background id above 0 needs a SoundPo row with a non-empty path; otherwise the
            // user is asked to wait.
            if (storyPo != null && storyPo.getBackMusicId() > 0) {
                SoundPo backSound = SoundDao.getInstance().query(SoundPo.TypeBack, storyPo.getBackMusicId());
                if (backSound == null || TextUtils.isEmpty(backSound.getPath())) {
                    throw new BackGroundLackException(storyPo.getBackMusicId());
                }
            }

        } catch (OriginLackException e) {
            e.printStackTrace();
            ToastUtils.showToast("请等待合成音频下载完成");
            dismissUploadView();
            return;
        } catch (BackGroundLackException e) {
            e.printStackTrace();
            ToastUtils.showToast("请等待背景音乐下载完成");
            dismissUploadView();
            return;
        }
        // The publish screen gets the same alignment, story, script and group id this screen was
        // opened with, and PLAY_LIST_ID -1.
        Router
                .newIntent(context)
                .to(WorkPublishActivity.class)
                .putSerializable("aligns", align)
                .putSerializable(Story.TAG, story)
                .putSerializable(StoryScript.TAG, storyScript)
                .putString("groupId", groupId)
                .putInt("PLAY_LIST_ID", -1)
                .launch();
    }


    /**
     * Can be called from any thread because the work is posted to the UI thread; the one view is
     * created on first use and shown again with the new status on each call.
     */
    private synchronized void updateCurrentStatus(UploadStatusView.Status status) {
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
     * Uses the non-short-circuit | so every row's needUpdate is called even after one returns
     * true; rows false, true, false give true.
     */
    private boolean needUpdate() {
        Log.i(TAG, "needUpdate() called");
        boolean need = false;
        for (ESentencePo po : sentencePos) {
            need = need | po.needUpdate();
        }

        if (storyPo != null) {
            need = need | storyPo.needUpdate();
        }
        Log.i(TAG, "needUpdate: " + need);

        return need;
    }

    /**
     * Work runs when subscribed: each row and then the story row rebuild their audio, and results
     * are combined with &=. A failing row sends onError while the loop moves on to the next row,
     * and onNext is sent at the end; neither subscriber here reads the value.
     */
    private Observable<Boolean> updateAudioObservable(boolean chooseBgmOrEffect) {
        Log.i(TAG, "updateAudioObservable() called");
        return Observable.create(subscriber -> {
            boolean result = true;
            for (ESentencePo po : sentencePos) {
                try {
                    result &= po.update(chooseBgmOrEffect);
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

            try {
                if (storyPo != null) {
                    result &= storyPo.update(chooseBgmOrEffect);
                }
            } catch (EffectLackException e) {
                subscriber.onError(e);
            } catch (WaitDownloadException e) {
                subscriber.onError(e);
            } catch (Exception e) {
                subscriber.onError(e);
            }

            subscriber.onNext(result);
        });
    }


    /**
     * Sorts the rows and wraps each one with order at or above startSentenceNo as an AudioBean;
     * rows with an empty final path only have their details printed and are still added.
     */
    @NonNull
    private List<AudioBean> finalAudioBeans(int startSentenceNo) throws AudioNumException {
        List<AudioBean> resultBeans = new ArrayList<>();
        Collections.sort(sentencePos);
        for (ESentencePo po : sentencePos) {

            if (TextUtils.isEmpty(po.getFinalPath())) {
                try {
                    throw new Exception(po.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (po.getOrder() < startSentenceNo) {
                continue;
            }

            // The bean reads po.getFinalPath() on each call, so it reflects the path the row holds
            // when the player asks.
            resultBeans.add(new AudioBean() {
                @Override
                public String getPath() {
                    return po.getFinalPath();
                }

                @Override
                public int getOrder() {
                    return po.getOrder();
                }
            });
        }
        return resultBeans;
    }


    /**
     * Builds recordPlayer over all rows, adds bgmPlayer when a background id is set, wires the
     * progress and completion listeners, seeks and starts both; any exception shows a toast, and
     * loading is hidden in both cases.
     */
    private void playFromOrder(int startSentenceIndex) {
        Log.i(TAG, "playFromOrder() called");
        // startSentenceIndex is a position in sorted sentencePos, and the player seeks to it as an
        // index. Callers also pass currentSentenceNo, which is an order. Both
        // readings agree only while the sorted rows have order equal to position: 0, 1, 2…
        currentSentenceNo = sentencePos.get(startSentenceIndex).getOrder();
        paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
        updateFuncVisibility(currentSentenceNo);

        try {
            // The playlist always starts at order 0 so the total length covers the whole story,
            // and the start sentence is applied later by seekToIndex.
            recordPlayer = new MWavPlayer(finalAudioBeans(0));
            mFuncAllLength.setText(Kits.Time.getTimeWithMmSs((int) recordPlayer.getTimes()));
            // The background row is queried again here; if it is missing, soundPo.getPath() throws
            // and the catch below shows the toast.
            if (storyPo != null && storyPo.getBackMusicId() > 0) {
                SoundPo soundPo = SoundDao.getInstance().query(SoundPo.TypeBack, storyPo.getBackMusicId());
                final String path = soundPo.getPath();
                bgmPlayer = new MWavPlayer(new AudioBean() {
                    @Override
                    public String getPath() {
                        return path;
                    }

                    @Override
                    public int getOrder() {
                        // Order -1 keeps the background bean apart from every sentence order.
                        return -1;
                    }
                });
            } else {
                // Clearing the field keeps a background from an earlier choice from playing after
                // it was removed.
                if (bgmPlayer != null) {
                    bgmPlayer = null;
                }
            }

            recordPlayer.addProgressListener(new MAudioProgressCallback() {
                @Override
                public void percent(float v) {
                    // The fraction is scaled to the 0..100 bar, so 0.25 sets progress 25.
                    runOnUiThread(() -> mFuncSeek.setProgress((int) (v * 100)));
                }

                @Override
                public void progress(int i) {
                    runOnUiThread(() -> mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs(i)));
                }
            });

            recordPlayer.addCompleteListener(new MAudioCompleteCallback() {
                @Override
                public void allPlayOver() {
                    Log.i(TAG, "playFromOrder-allPlayOver() called");
                    // The UI is reset to the first sentence with the play icon off.
                    runOnUiThread(() -> {
                        stopPlay();
                        resetPlayerPanel();
                    });
                }

                @Override
                public void singlePlayOver(AudioBean bean, int pos) {
                    runOnUiThread(() -> {
                        // Shows the sentence after the finished one, wrapping: with 5 sentences,
                        // finishing order 4 gives 5 % 5 = 0.
                        currentSentenceNo = bean.getOrder();
                        currentSentenceNo++;
                        currentSentenceNo %= sentences.length;
                        paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                    });
                }
            });

            // Index 0 is where a new playlist already starts, so seeking is skipped.
            if (startSentenceIndex > 0) {
                recordPlayer.seekToIndex(startSentenceIndex);
            }
            recordPlayer.play();
            mFuncPlay.setSelected(true);
            if (bgmPlayer != null) {
                bgmPlayer.play(true);
                // Volume is set after play starts, using the stored row volume.
                bgmPlayer.setVolume(storyPo.getVolume());
            }

        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
            runOnUiThread(() -> showToast("部分文件已经被删除"));
        } finally {
            // Hides the loading view shown by updateAudio or initData on success and on failure
            // alike.
            stopLoading();
        }

    }


    /**
     * Returns the panel to the idle state: play icon off, edit buttons visible, first row's
     * sentence, bar and time at zero.
     */
    final void resetPlayerPanel() {
        mFuncPlay.setSelected(false);
        ViewUtil.visible(mBeautify, mSaveCraft, mFuncSoundTouch, mBeautifyStub);

        currentSentenceNo = sentencePos.get(0).getOrder();
        paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
        updateFuncVisibility(currentSentenceNo);
        mFuncSeek.setProgress(0);
        mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs(0));
    }


    /**
     * Shows loading, rebuilds on an io thread and then plays from sentence 0; on error both
     * players stop, two error types get their own toast, and loading is hidden.
     */
    private void updateAudio() {
        Log.i(TAG, "updateAudio() called");
        showLoading();
        updateAudioObservable(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    playFromOrder(0);
                }, e -> {
                    e.printStackTrace();
                    stopPlay();

                    if (e instanceof WaitDownloadException) {
                        ToastUtils.showToast("请等待文件下载完成");
                    }

                    if (e instanceof EffectLackException) {
                        EffectLackException ex = (EffectLackException) e;
                        ex.getType();
                        ex.getEffectId();

                        ToastUtils.showToast("缺少音效文件");
                    }
                    stopLoading();
                });

        // The play icon and time label change at once, before the rebuild finishes.
        mFuncPlay.setSelected(true);
        mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs(0));
    }

    /**
     * Click streams use RxJava 2 through RxBinding and end when the activity is destroyed, while
     * audio work elsewhere uses RxJava 1 Observable.
     */
    @SuppressLint("CheckResult")
    private void initClickWithRx() {
        RxView.clicks(mFuncBefore)
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(voidD -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncBefore");
                    // At the first sentence there is nothing before it, so only the buttons are
                    // refreshed.
                    if (currentSentenceNo == 0) {
                        updateFuncVisibility(currentSentenceNo);
                        return;
                    }

                    currentSentenceNo -= 1;
                    paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);

                    // When stopped, only the text moves; the player position is applied later by
                    // updatePlayerState.
                    if (recordPlayer != null && recordPlayer.isPlaying()) {
                        recordPlayer.pause();
                        recordPlayer.seekToIndex(currentSentenceNo);
                        recordPlayer.play();

                        if (bgmPlayer != null) {
                            bgmPlayer.pause();
                            // Realigns the background to the recording: 45000 played against a
                            // 20000 long background seeks to 5000.
                            bgmPlayer.seekTo((long) (recordPlayer.getPlayedTimes() % (long) bgmPlayer.getTimes()));
                            bgmPlayer.play(true);
                            bgmPlayer.setVolume(storyPo.getVolume());
                        }
                        mFuncPlay.setSelected(true);
                    }
                });

        RxView.clicks(mFuncNext)
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(voidD -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncNext");
                    // At the last sentence there is nothing after it, so only the buttons are
                    // refreshed.
                    if (currentSentenceNo == sentences.length - 1) {
                        updateFuncVisibility(currentSentenceNo);
                        return;
                    }
                    currentSentenceNo += 1;
                    paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);


                    if (recordPlayer != null && recordPlayer.isPlaying()) {
                        recordPlayer.pause();
                        recordPlayer.seekToIndex(currentSentenceNo);
                        recordPlayer.play();

                        if (bgmPlayer != null) {
                            bgmPlayer.pause();
                            // Same realignment as the previous button, using the recording's
                            // played time modulo the background length.
                            bgmPlayer.seekTo((long) (recordPlayer.getPlayedTimes() % (long) bgmPlayer.getTimes()));
                            bgmPlayer.play(true);
                            bgmPlayer.setVolume(storyPo.getVolume());
                        }
                        mFuncPlay.setSelected(true);
                    }
                });

        RxView.clicks(mFuncHome)
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .map(voidD -> currentSentenceNo == 0 ? true : false)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncHome");
                    if (map) return;
                    currentSentenceNo = 0;
                    paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
                });

        RxView.clicks(mFuncEnd)
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .map(voidD -> currentSentenceNo == sentences.length - 1 ? true : false)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    MobclickAgent.onEvent(context, TAG + "_mFuncEnd");
                    if (map) return;
                    currentSentenceNo = sentences.length - 1;
                    paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
                });

        RxView.clicks(mFuncPlay)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(voidD -> {
                    // Missing files stop the click here, after a toast and the status view.
                    if (preCheckFuncPlay()) return;

                    // Edited rows must be rebuilt first, which restarts from sentence 0; otherwise
                    // play and pause are toggled at the current sentence.
                    if (needUpdate()) {
                        stopPlay();
                        updateAudio();
                    } else {
                        updatePlayerState();
                    }
                }, e -> {
                    ToastUtils.showToast("等待文件下载完成");
                    stopLoading();
                });

        RxView.clicks(mBeautify)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(voidD -> {
                    // The animation plays on every click, even when the story has nothing to
                    // beautify.
                    playBeautifyAnim();
                    Log.i(TAG, "mBeautify() called");
                    MobclickAgent.onEvent(context, TAG + "_mBeautify");
                    if (!hasOneKeyDecorate()) {
                        ToastUtils.showToast("抱歉，这个没办法一键美化哦");
                        return;
                    }
                    boolean needDownloadMusic = false;
                    boolean needDownloadEffect = false;

                    // The status view stays up until a download completes and
                    // handleDownloadCompleteEvent dismisses it, or until nothing needs
                    // downloading.
                    updateCurrentStatus(UploadStatusView.Status.DOWNLOAD);

                    stopPlay();

                    /*
                     * 美化部分
                     */
                    needDownloadMusic = loadBeautifyBgmData();

                    // Sound effects are assigned only when roleId is 0; background music is
                    // assigned for every role.
                    if (roleId == 0) {
                        needDownloadEffect = loadBeautifyEffectData();
                    }

                    // All files already local, so the status view closes and both panels are
                    // refreshed now.
                    if (!needDownloadEffect && !needDownloadMusic) {
                        dismissUploadView();
                        mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
                        loadCurrentBgm();
                    }
                }, e -> {
                    dismissUploadView();
                    e.printStackTrace();
                });


        RxView.clicks(mSaveCraft)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(voidD -> {
                    // Only shows a toast and logs an event; no rows are written here.
                    MobclickAgent.onEvent(context, TAG + "_mSaveCraft");
                    showToast("草稿保存成功");
                });

        RxView.clicks(mFuncSoundTouch)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(voidD -> showSoundTouchView());

    }

    /**
     * Loads the decorate animation with its images from the ae_anim assets folder and plays it
     * once per call.
     */
    private void playBeautifyAnim() {
        mBeautify.setImageAssetsFolder("ae_anim/");
        mBeautify.setAnimation("decorate.json");
        mBeautify.loop(false);
        mBeautify.playAnimation();
    }

    /**
     * Returns true to block playback when a file is missing; an empty row path with userId 2, any
     * other empty path, or a background id without a local file each show their own toast and the
     * status view, while the analytics event is sent first in every case.
     */
    private boolean preCheckFuncPlay() {
        Map<String, String> map = new HashMap<>(16);
        map.put("isPlaying", String.valueOf(recordPlayer != null && recordPlayer.isPlaying()));
        MobclickAgent.onEvent(context, TAG + "_mFuncPlay", map);

        try {
            for (ESentencePo po : sentencePos) {
                if (TextUtils.isEmpty(po.getPath())) {
                    if (po.getUserId() == 2) {
                        throw new OriginLackException(po);
                    }
                    throw new Exception(po.toString() + ", order = [" + po.getOrder() + "], userId = [" + po.getUserId() + " ]");
                }
            }
            if (storyPo != null && storyPo.getBackMusicId() > 0) {
                SoundPo backSound = SoundDao.getInstance().query(SoundPo.TypeBack, storyPo.getBackMusicId());
                if (backSound == null || TextUtils.isEmpty(backSound.getPath())) {
                    throw new BackGroundLackException(storyPo.getBackMusicId());
                }
            }
            return false;

        } catch (OriginLackException e) {
            e.printStackTrace();
            ToastUtils.showToast("请等待合成音频下载完成");
            updateCurrentStatus(UploadStatusView.Status.ADJUST_BGM_VOLUME);
            return true;
        } catch (BackGroundLackException e) {
            e.printStackTrace();
            ToastUtils.showToast("请等待背景音乐解压完成");
            updateCurrentStatus(UploadStatusView.Status.ADJUST_BGM_VOLUME);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("请等待他人音频文件下载完成");
            updateCurrentStatus(UploadStatusView.Status.ADJUST_BGM_VOLUME);
            return true;
        }
    }

    /**
     * Beautify is possible when the story has a default background id above 0 or any story
     * sentence has an effect id above 0; the story's own sentences are read, not the script's.
     */
    private boolean hasOneKeyDecorate() {
        if (story != null) {
            if (story.getDefaultBackGroundMusicId() > 0) {
                return true;
            }
        }

        for (Sentence s : story.getSentences()) {
            if (s.getSoundEffectId() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each player is released and set to null only if it does not report stopped, so the next play
     * builds a new one; the play icon is cleared only in the record branch.
     */
    final void stopPlay() {
        Log.i(TAG, "stopPlay() called");
        if (recordPlayer != null && !recordPlayer.isStopped()) {
            mFuncPlay.setSelected(false);
            recordPlayer.stop();
            recordPlayer.release();
            recordPlayer = null;
        }
        if (bgmPlayer != null && !bgmPlayer.isStopped()) {
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
    }

    /**
     * Pairs sorted story sentences with sorted rows by position up to the shorter length, fills in
     * the default effect at volume 50 only where a row has none, and starts downloads for effect
     * files that are missing. With effects [0, 7, 7] and row 1 already on effect 4, row 0 gets 0,
     * row 1 keeps 4, and row 2 gets 7.
     */
    private boolean loadBeautifyEffectData() {
        Log.i(TAG, "loadBeautifyEffectData: =====================================");
        Log.i(TAG, "loadBeautifyEffectData() called");
        boolean reDownloadMusic = false;
        Sentence[] remoteSentences = story.getSentences();
        // Arrays.sort reorders the story's own sentence array in place.
        Arrays.sort(remoteSentences);
        Collections.sort(sentencePos);
        for (int i = 0; i < Math.min(sentencePos.size(), remoteSentences.length); i++) {
            Sentence s = remoteSentences[i];
            ESentencePo po = sentencePos.get(i);
            int effectId = s.getSoundEffectId();
            if (po.getEffectId() == 0) {
                po.setEffectId(effectId);
                po.setEffectVolume(50);
            }

            // The file check below uses the story's effect id, even for a row that kept its own
            // effect.
            if (effectId == 0) {
                Log.i(TAG, "loadBeautifyEffectData: 当前句没有音效 " + i);
                continue;
            }

            SoundPo existEffect = SoundDao.getInstance().query(SoundPo.TypeEffect, effectId);
            if (existEffect != null && Kits.File.isFileExist(existEffect.getPath())) {
                Log.i(TAG, "loadBeautifyEffectData: 当前句音效文件已经存在 " + i);
                continue;
            }

            // A stored task id above 0 means a download was already started, so no second request
            // is made.
            if (existEffect != null && existEffect.getTaskId() > 0) {
                Log.i(TAG, "loadBeautifyEffectData: 当前句音效文件已经在下载" + i);
            } else {
                NetEffectHandler
                        .getInstance()
                        .getSoundEffectById(effectId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            if (bean.getStatus() == 1 && bean.getObj() != null) {
                                SoundEffect se = bean.getObj();
                                SoundPo effectPo = SoundDao.getInstance().query(SoundPo.TypeEffect, effectId);
                                if (effectPo == null) {
                                    effectPo = SoundPo.builder()
                                            .effectId(effectId)
                                            .name(se.getDescription())
                                            .coverUrl(se.getIcon())
                                            .type(2)
                                            .build();
                                    long id = SoundDao.getInstance().add(effectPo);
                                    // A negative insert id is only printed, and the id is still
                                    // stored on the row.
                                    if (id < 0) {
                                        try {
                                            throw new Exception(String.valueOf(id));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    effectPo.setSoundId((int) id);
                                }

                                // The file is named by effect id plus the URL suffix under
                                // addata/effect; the returned task id is what
                                // handleDownloadCompleteEvent matches later.
                                long taskId = FileUtils.downLoad(se.getUrl(), "addata/effect", effectId + SuffixUtil.suffix(se.getUrl()));
                                if (taskId == 0) {
                                    try {
                                        throw new Exception(String.valueOf(taskId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                effectPo.setTaskId((int) taskId);
                                if (!SoundDao.getInstance().update(effectPo)) {
                                    try {
                                        throw new Exception(effectPo.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A status other than 1 or an empty object means the effect cannot
                                // be fetched, so the status view closes.
                                ToastUtils.showToast("一键美化音效存在问题，请手动添加");
                                dismissUploadView();
                            }
                        }, e -> {
                            e.printStackTrace();
                            dismissUploadView();
                        });
            }
            // Set for every sentence whose effect file is not local, including ones already
            // downloading, so the caller keeps the status view up.
            reDownloadMusic = true;
        }

        return reDownloadMusic;
    }

    /**
     * Returns true when a background download is pending; it acts only when no background is
     * chosen, setting the story's default id and volume 30, and a default of 0 leaves the story
     * without background music.
     */
    private boolean loadBeautifyBgmData() {
        Log.i(TAG, "loadBeautifyBgmData() called");
        boolean reDownloadMusic = false;

        int groundMusicId = story.getDefaultBackGroundMusicId();
        if (storyPo.getBackMusicId() == 0) {
            storyPo.setBackMusicId(groundMusicId);
            storyPo.setVolume(30);
            Log.i(TAG, "loadBeautifyBgmData: groundMusicId = [ " + groundMusicId + " ]");
        } else {
            return reDownloadMusic;
        }

        if (groundMusicId == 0) {
            return reDownloadMusic;
        }

        SoundPo bgPo = SoundDao.getInstance().query(SoundPo.TypeBack, groundMusicId);
        // The file is already local, so only the picker's data is refreshed.
        if (bgPo != null && Kits.File.isFileExist(bgPo.getPath())) {
            bgmCurrentFragment.updateData();
            Log.i(TAG, "loadBeautifyBgmData: file exits");
            return reDownloadMusic;
        } else if (bgPo != null && bgPo.getTaskId() > 0 && !Kits.File.isFileExist(bgPo.getPath())) {
            Log.i(TAG, "loadBeautifyBgmData: path = [ " + bgPo.getPath() + " ]");
            reDownloadMusic = true;
        } else {
            reDownloadMusic = true;
            NetBackgroundHandler
                    .getInstance()
                    .getBackgroundMusicById(groundMusicId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // A null response means the id has no background track, so the choice is
                        // undone.
                        if (bean == null) {
                            Log.i(TAG, "call: no background music for one key decorate - groundMusicId = [ " + groundMusicId + " ]");
                            storyPo.setBackMusicId(0);
                            ToastUtils.showToast("背景音乐不存在");
                        } else {
                            SoundPo backSound = SoundDao.getInstance().query(SoundPo.TypeBack, groundMusicId);
                            if (backSound == null) {
                                // The new SoundPo uses type 1 with the server id, mirroring type 2
                                // for effects above.
                                backSound = SoundPo.builder()
                                        .effectId(bean.getId())
                                        .name(bean.getDescription())
                                        .type(1)
                                        .build();
                                long id = SoundDao.getInstance().add(backSound);
                                if (id < 0) {
                                    try {
                                        throw new Exception(String.valueOf(id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                backSound.setSoundId((int) id);
                            }

                            // The download name is the server id plus the URL suffix under
                            // addata/backgroud, and the task id is saved for completion matching.
                            long taskId = FileUtils.downLoad(bean.getUrl(), "addata/backgroud", bean.getId() + SuffixUtil.suffix(bean.getUrl()));
                            backSound.setTaskId((int) taskId);
                            SoundDao.getInstance().update(backSound);
                            UpdateBgmEvent updateBgmEvent = new UpdateBgmEvent(new ChooseBgmEntity(bean.getId(), bean.getDescription(), bean.getUrl()));
                            // handleUpdateBgmEvent on this activity receives the event and binds
                            // the new background to storyPo.
                            EventBus.getDefault().post(updateBgmEvent);
                        }
                    }, e -> {
                        e.printStackTrace();
                        storyPo.setBackMusicId(0);
                        dismissUploadView();
                    });
        }
        return reDownloadMusic;
    }


    /**
     * With no player, playback starts at currentSentenceNo; otherwise the recording toggles,
     * seeking first if its position is not currentSentenceNo, and the background toggles from its
     * own state.
     */
    private void updatePlayerState() {
        Log.i(TAG, "updatePlayerState() called recordPlayer = [ " + recordPlayer + " ]");
        if (recordPlayer == null) {
            playFromOrder(currentSentenceNo);
            return;
        }

        if (recordPlayer.isPlaying()) {
            recordPlayer.pause();
            mFuncPlay.setSelected(false);
        } else {
            if (recordPlayer.getCurrentPosition() != currentSentenceNo) {
                recordPlayer.seekToIndex(currentSentenceNo);
            }
            recordPlayer.play();
            mFuncPlay.setSelected(true);
        }


        if (bgmPlayer != null) {
            if (bgmPlayer.isPlaying()) {
                bgmPlayer.pause();
            } else {
                if (recordPlayer != null && recordPlayer.getCurrentPosition() != currentSentenceNo) {
                    // Realigns the background to the recording's played time modulo the background
                    // length before it resumes.
                    bgmPlayer.seekTo((long) (recordPlayer.getPlayedTimes() % (long) bgmPlayer.getTimes()));
                }
                bgmPlayer.play(true);
                if (storyPo != null) {
                    bgmPlayer.setVolume(storyPo.getVolume());
                }
            }
        }

        updateFuncVisibility(currentSentenceNo);
    }


    /**
     * Skips indexes outside the sentence range, then shows the effect of the row at that list
     * position.
     */
    private void updateNextSentence(int currentSentenceNo) {
        if (currentSentenceNo < 0 || currentSentenceNo > sentences.length - 1) {
            return;
        }
        mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
    }

    /**
     * Edit buttons are hidden while the recording plays; at sentence 0 previous and home are
     * hidden, at the last one next and end are hidden. With a single sentence the first branch
     * wins, so next and end stay visible.
     */
    public void updateFuncVisibility(int currentSentenceNo) {
        if (recordPlayer != null && recordPlayer.isPlaying()) {
            ViewUtil.invisible(mBeautify, mSaveCraft, mFuncSoundTouch, mBeautifyStub);
        } else {
            ViewUtil.visible(mBeautify, mSaveCraft, mFuncSoundTouch, mBeautifyStub);
        }

        if (currentSentenceNo == 0) {
            ViewUtil.invisible(mFuncBefore, mFuncHome);
            ViewUtil.visible(mFuncNext, mFuncEnd);

        } else if (currentSentenceNo == sentences.length - 1) {
            ViewUtil.invisible(mFuncEnd, mFuncNext);
            ViewUtil.visible(mFuncBefore, mFuncHome);

        } else {
            ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd);
        }
    }


    /**
     * Stores the picked background id and volume; with no story row the stack trace is only
     * printed and nothing is saved.
     */
    @Override
    public void updateBackMusic(ChooseBgmEntity chooseBgmEntity) {
        if (storyPo != null) {
            storyPo.setBackMusicId(chooseBgmEntity.getEffectId());
            storyPo.setVolume(chooseBgmEntity.getVolumeProgress());
        } else {
            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null when there is no story row, no background id, or no SoundPo for that id;
     * otherwise the name comes from the SoundPo and the id and volume from the row.
     */
    @Override
    public ChooseBgmEntity getBackMusic() {
        if (storyPo == null) {
            return null;
        } else if (storyPo.getBackMusicId() == 0) {
            return null;
        } else {
            SoundPo soundPo = SoundDao.getInstance().query(SoundPo.TypeBack, storyPo.getBackMusicId());
            if (soundPo == null) return null;
            ChooseBgmEntity bgmEntity = new ChooseBgmEntity();
            bgmEntity.setVolumeProgress(storyPo.getVolume());
            bgmEntity.setEffectId(storyPo.getBackMusicId());
            bgmEntity.setName(soundPo.getName());
            return bgmEntity;
        }
    }

    /**
     * 音效构建所有数据
     * <p>
     * 音效有的当前已经删除效果
     */
    @Override
    public List<ChooseBaseEntity> getEffectMusic() {
        // Builds one entry per row with an effect id whose SoundPo exists; a row whose SoundPo is
        // gone is reset to no effect at volume 50 as a side effect of reading.
        List<ChooseBaseEntity> entityList = new ArrayList<>();
        SoundDao soundDao = SoundDao.getInstance();
        for (ESentencePo po : sentencePos) {
            if (po.getEffectId() != 0) {
                SoundPo soundPo = soundDao.query(SoundPo.TypeEffect, po.getEffectId());
                if (soundPo == null) {
                    po.setEffectId(0);
                    po.setEffectVolume(50);
                    continue;
                }

                ChooseEffectEntity entity = new ChooseEffectEntity();
                entity.setEffectId(po.getEffectId());
                entity.setName(soundPo.getName());
                entity.setOrder(po.getOrder());
                entityList.add(entity);
            }
        }
        return entityList;
    }

    /**
     * Applies the choice to every row whose order matches the entity's order, logs each change,
     * then refreshes the panel from the row at position currentSentenceNo.
     */
    @Override
    public void updateEffect(ChooseEffectEntity chooseEffectEntity) {
        Log.i(TAG, "updateEffect() called with: chooseEffectEntity = [" + chooseEffectEntity + "]");
        for (ESentencePo po : sentencePos) {
            if (po.getOrder() == chooseEffectEntity.getOrder()) {
                po.setEffectId(chooseEffectEntity.getEffectId());
                po.setEffectVolume(chooseEffectEntity.getVolumeProgress());

                Map<String, String> map = new HashMap<>();
                map.put("effectId", String.valueOf(po.getEffectId()));
                map.put("volume", String.valueOf(po.getEffectVolume()));
                MobclickAgent.onEvent(context, TAG + "_effect", map);
            }
        }
        mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
    }


    /**
     * Runs on the main thread; creates the story row when missing, as loadRestData does, then sets
     * the new id and resets the volume to 30 whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBgmEvent(UpdateBgmEvent updateBgmEntity) {
        Log.i(TAG, "handleUpdateBgmEvent() called with: updateBgmEvent = [" + updateBgmEntity + "]");
        int effectId = updateBgmEntity.getBgmEntity().getEffectId();
        if (storyPo == null) {
            storyPo = new TempStoryPo(StoryPo.builder()
                    .storyId(story.getId())
                    .backMusicId(0)
                    .volume(30)
                    .characterId(roleId)
                    .userId(userId)
                    .build());
            long id = StoryDao.getInstance().add(storyPo);
            storyPo.setRId((int) id);
        }
        storyPo.setBackMusicId(effectId);
        storyPo.setVolume(30);
        // The picker and the info panel are refreshed so both show the new background.
        bgmCurrentFragment.updateData();

        Map<String, String> map = new HashMap<>();
        map.put("bgmId", String.valueOf(effectId));
        MobclickAgent.onEvent(context, TAG + "_add_bgm", map);
        loadCurrentBgm();
    }


    @Override
    public void showBgmDialog() {
        /*
         * Do nothing
         */
    }

    @Override
    public void showEffectDialog() {
        /*
         * Do nothing
         */
    }


    /**
     * Runs on the main thread and changes only the first row whose order equals currentSentenceNo
     * and whose effect differs, saving it through SentenceDao. Otherwise a toast names the 1-based
     * sentence: currentSentenceNo 2 shows 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateEffectEvent(UpdateEffectEvent updateEffectEvent) {
        Log.i(TAG, "handleUpdateEffectEvent() called with: updateEffectEvent = [" + updateEffectEvent + "]");
        ChooseEffectEntity effectContent = updateEffectEvent.getEffectContent();
        boolean updateSuccess = false;
        for (ESentencePo po : sentencePos) {
            if (po.getOrder() == currentSentenceNo) {
                if (po.getEffectId() != effectContent.getEffectId()) {
                    po.setEffectId(effectContent.getEffectId());
                    po.setEffectVolume(50);
                    SentenceDao.getInstance().update(po);
                    updateSuccess = true;
                    mCurrentEffect.setEffect(po);
                    break;
                }
            }
        }

        if (!updateSuccess) {
            showToast(String.format(Locale.CHINA, "第%d句的音效和之前的一样~", currentSentenceNo + 1));
        }
    }

    /**
     * With no thread mode, EventBus runs this on the posting thread; the jump is ignored while the
     * recording plays.
     */
    @Subscribe
    public void handleUpdateCurrentSentencePositionEvent(UpdateCurrentSentencePositionEvent updateCurrentSentencePositionEvent) {
        Log.i(TAG, "handleUpdateCurrentSentencePositionEvent() called with: updateCurrentSentencePositionEvent = [" + updateCurrentSentencePositionEvent + "]");
        if (recordPlayer == null || !recordPlayer.isPlaying()) {
            currentSentenceNo = updateCurrentSentencePositionEvent.getTargetPosition();
            paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
        }
    }

    /**
     * Applies the volume to a live background player and always stores it on the row, which
     * playback reads on the next start.
     */
    @Subscribe
    public void handleVolumeChangeEvent(VolumeChangeEvent volumeChangeEvent) {
        Log.i(TAG, "handleVolumeChangeEvent() called with: volumeChangeEvent = [" + volumeChangeEvent + "]");
        if (bgmPlayer != null) {
            bgmPlayer.setVolume(volumeChangeEvent.getVolume());
        }
        storyPo.setVolume(volumeChangeEvent.getVolume());
        Map<String, String> map = new HashMap<>();
        map.put("bgmId", String.valueOf(storyPo.getBackMusicId()));
        map.put("volume", String.valueOf(storyPo.getVolume()));
        MobclickAgent.onEvent(context, TAG + "_bgm", map);
    }

    /**
     * Gives the downloaded path to each row whose task id matches, cancels any earlier rebuild so
     * only the newest runs, then rebuilds with true; on success the status view closes and the
     * effect panel is refreshed.
     */
    @Subscribe
    public void handleDownloadCompleteEvent(DownloadCompleteEvent downloadCompleteEvent) {
        Log.i(TAG, "handleDownloadCompleteEvent() called with: downloadCompleteEvent = [" + downloadCompleteEvent + "]");
        // Task ids are stored as int on the rows, so the event's value is cast to int to compare.
        int taskId = (int) downloadCompleteEvent.getTaskId();
        String path = downloadCompleteEvent.getFilePath();
        for (ESentencePo po : sentencePos) {
            if (po.getTaskId() == taskId) {
                po.setPath(path);
            }
        }

        if (subScription != null) {
            subScription.unsubscribe();
        }

        subScription = updateAudioObservable(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dismissUploadView();
                    subScription = null;
                    mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
                }, e -> subScription = null);
    }

    /**
     * Closes the background picker only when it is visible.
     */
    @Subscribe
    public void handlerDismissBgmChangeView(DismissBgmChangeViewEvent dismissBgmChangeViewEvent) {
        if (bgmCurrentFragment != null && bgmCurrentFragment.isVisible()) {
            bgmCurrentFragment.dismiss();
        }
    }

    /**
     * Closes the effect picker only when it is visible.
     */
    @Subscribe
    public void handleDismissEffectChangeViewEvent(DismissEffectChangeViewEvent dismissEffectChangeViewEvent) {
        if (effectChangeView != null && effectChangeView.isVisible()) {
            effectChangeView.dismiss();
        }
    }

    /**
     * The rebuild started by handleDownloadCompleteEvent; it is null when none is running and is
     * cancelled before a new one starts.
     */
    Subscription subScription;


    /**
     * Runs on the main thread; a list means the group download finished and loadRestData checks
     * the row count, while null removes the group's rows and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoadGroupRecordDataEvent(LoadGroupRecordDataEvent loadGroupRecordDataEvent) {
        stopLoading();
        if (loadGroupRecordDataEvent.getSentencePoList() != null) {
            loadRestData();
        } else {
            SentenceDao.getInstance().deleteAllGroup(groupId);
            ToastUtils.showToast("加载他人合录数据失败了...");
            finish();
        }
    }

    /**
     * Each player is released only if it is still playing when the user leaves.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.release();
            bgmPlayer = null;
        }

        if (recordPlayer != null && recordPlayer.isPlaying()) {
            recordPlayer.release();
            recordPlayer = null;
        }
    }


    /**
     * Closes the two pickers and the status view when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bgmCurrentFragment != null && bgmCurrentFragment.isVisible()) {
            bgmCurrentFragment.dismiss();
        }

        if (effectChangeView != null && effectChangeView.isVisible()) {
            effectChangeView.dismiss();
        }

        if (uploadStatusView != null && uploadStatusView.isVisible()) {
            uploadStatusView.dismiss();
        }
    }

    /**
     * Layout holding every view bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_after_effect;
    }


}
