/*
 * Drives the playback screen for a recorded work, backed by the shared MyMediaPlayerUtil
 * singleton. A work passed in the launching intent is queued and loaded; with no extra, the screen
 * mirrors whatever the singleton already holds. Loading is asynchronous: a loading indicator is
 * shown and loadMusic is called, and the MusicPlayerView dial only gets its range and starts
 * turning when a PrepareEvent arrives on the main thread, while an ErrorEvent resets it. The dial
 * shows playback in whole seconds and sends drags back as seeks through musicPlayerCallback, and
 * the function buttons act on the field work, which each prepare event replaces.
 */
package midavel.android.amstory;

import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.audio.TimingUtil;
import midavel.android.amstory.audio.event.ErrorEvent;
import midavel.android.amstory.audio.event.PrepareEvent;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.customview.playerview.MusicPlayerCallback;
import midavel.android.amstory.customview.playerview.MusicPlayerView;
import midavel.android.amstory.dialog.InputTextDialog;
import midavel.android.amstory.dialog.PlayListDialog;
import midavel.android.amstory.dialog.TimingDialog;
import midavel.android.amstory.event.DismissPlayerActivityEvent;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.PlayingListView;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 播放界面
 */

public class MPlayerActivity extends BaseActivity {

    @BindView(R.id.textViewSong)
    TextView mTextViewSong;
    @BindView(R.id.textViewSinger)
    TextView mTextViewSinger;
    @BindView(R.id.playlist)
    ImageView mPlayList;
    @BindView(R.id.rootView)
    ImageView mRootView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.func_player_like)
    ImageView mFuncPlayerLike;
    @BindView(R.id.func_player_add_story_set)
    ImageView mFuncPlayerAddStorySet;
    @BindView(R.id.func_player_timer)
    ImageView mFuncPlayerTimer;
    @BindView(R.id.func_player_prev)
    ImageView mFuncPlayerPrev;
    @BindView(R.id.func_player_status)
    ImageView mFuncPlayerStatus;
    @BindView(R.id.func_player_next)
    ImageView mFuncPlayerNext;
    @BindView(R.id.player_bg)
    ImageView mPlayerBg;
    @BindView(R.id.mpv)
    MusicPlayerView mpv;

    private InputTextDialog newPlayListDialog;
    Works work;

    /**
     * Indexed directly by the play mode, so its three entries must stay in the same order as the
     * mode values that onFuncClick cycles through modulo 3.
     */
    private static final int[] modeRes = {
            R.drawable.ic_player_status_single,
            R.drawable.ic_player_status_random,
            R.drawable.ic_player_status_cycle
    };

    /**
     * Does nothing for a null work. Title, singer, like icon and dial callback are set at once,
     * while the background is fetched by story id on an IO thread and applied on the main thread.
     */
    private void initPlayerPanel(Works work) {
        if (work != null) {

            NetStoryHandler.getInstance()
                    .getStoryById(work.getStoryId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(storyHttpBean -> {

                        Story story = storyHttpBean.getObj();
                        // The background changes only when the request reports status 1 with a
                        // story that has a non-empty URL; otherwise the current image stays.
                        if (storyHttpBean.getStatus() == 1 && story != null
                                && !TextUtils.isEmpty(story.getBackgroundUrl())) {
                            PictureLoadKit.loadImage(context, story.getBackgroundUrl(), R.drawable.default_work_back, R.drawable.default_work_back, mRootView);

                        }

                    }, throwable -> {
                        // A failed background lookup is only printed, and the text fields below
                        // are still filled.
                        throwable.printStackTrace();
                    });

            mTextViewSong.setText(work.getStoryTitle());
            if (TextUtils.isEmpty(work.getUsername())) {
                mTextViewSinger.setText("未知");
            } else {
                mTextViewSinger.setText(work.getUsername());
            }
            mFuncPlayerLike.setImageResource(work.getLike() ? R.drawable.like_selected : R.drawable.ic_player_func_like);
            // The same callback instance is set again on every panel refresh, so repeated calls do
            // not stack listeners.
            mpv.setMusicPlayerCallback(musicPlayerCallback);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mplayer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Has two entry paths: a work in the intent starts a fresh load, and no extra attaches to
        // the current playback state.
        Log.i(TAG, "initData() called with: savedInstanceState = [" + savedInstanceState + "]");
        // 携带数据，则立即播放
        if (getIntent().hasExtra(Works.TAG)) {
            work = (Works) getIntent().getSerializableExtra(Works.TAG);
            // With an empty URL the screen stays open but nothing is loaded and the panel stays
            // blank, although work is already assigned.
            if (TextUtils.isEmpty(work.getUrl())) {
                ToastUtils.showToast("当前录音文件不存在");
                return;
            }
            loadData(work);
        } else {
            if (MyMediaPlayerUtil.getInstance().getWorksList().size() > 0) {

                // Durations are in milliseconds and the dial uses seconds, for example 185000 ms
                // gives a max of 185. A zero duration means nothing is prepared yet, so the whole
                // panel is skipped.
                int totalTime = MyMediaPlayerUtil.getInstance().getDuration();
                if (totalTime > 0) {
                    mpv.setMax(totalTime / 1000);
                    if (MyMediaPlayerUtil.getInstance().isPlaying()) {

                        mpv.start();
                        ToastUtils.showDebugToast("正在播放中");

                    } else {

                        mpv.stop();
                        ToastUtils.showDebugToast("暂停播放中");

                    }

                    // Integer division truncates, so a position of 65400 ms shows as 65 seconds.
                    mpv.setProgress(MyMediaPlayerUtil.getInstance().getCurrentPosition() / 1000);

                    work = MyMediaPlayerUtil.getInstance().getCurrentWork();
                    initPlayerPanel(work);

                }

            } else {

                // With an empty work list there is nothing to show, so the screen closes.
                ToastUtils.showToast("没有正在播放的录音");
                stopLoading();
                finish();

            }

        }

    }

    @OnClick({R.id.back, R.id.playlist, R.id.mpv})
    public void onClick(View view) {
        Log.i(TAG, "onClick() called with: view = [" + view + "]");
        switch (view.getId()) {

            case R.id.back: {

                finish();

                break;
            }

            case R.id.playlist: {

                PlayingListView view1 = new PlayingListView(context);
                view1.show();

                break;
            }

            case R.id.mpv: {

                // Dial rotation serves as the play or pause state here, so the dial and the player
                // must be kept in step.
                if (mpv.isRotating()) {

                    MyMediaPlayerUtil.getInstance().pause();
                    mpv.stop();

                } else {

                    int currentTime = MyMediaPlayerUtil.getInstance().getCurrentPosition();
                    // A position of 0 is taken to mean the track was never loaded, so it is
                    // reloaded and playback waits for PrepareEvent instead of starting directly.
                    if (currentTime == 0) {

                        showLoading();
                        MyMediaPlayerUtil.getInstance().loadMusic();

                    } else {

                        MyMediaPlayerUtil.getInstance().start();
                        mpv.start();

                    }

                }

                break;
            }

        }

    }

    final void defineListener(View view) {
        Log.i(TAG, "defineListener() called with: view = [" + view + "]");
        // The picker opens at 0:00 in 12-hour mode, and the chosen time becomes a total count of
        // minutes, for example 1 hour 30 gives 90.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view1, hourOfDay, minute) -> {

            int delayTime = hourOfDay * 60 + minute;
            TimingUtil.delayPlay(delayTime);

            Map<String, String> map = new HashMap<>();
            map.put("delayTime", String.valueOf(delayTime));
            MobclickAgent.onEvent(context, TAG + "_defineListener", map);
        }, 0, 0, false);
        timePickerDialog.show();

    }


    MusicPlayerCallback musicPlayerCallback = new MusicPlayerCallback() {
        @Override
        public void progress(float progress) {

        }

        @Override
        public void startToDrag() {
            Log.i(TAG, "startToDrag() called");
            // Stopping only the dial while the user drags leaves the player running until the drag
            // ends.
            if (mpv.isRotating()) {

                mpv.stop();

            }

        }

        @Override
        public void passedSeconds(int passedSeconds) {
            Log.i(TAG, "passedSeconds() called with: seconds = [" + passedSeconds + "]");
            // The dragged value is passed to seekTo unchanged, and playback then resumes even if
            // it was paused before the drag.
            MyMediaPlayerUtil.getInstance().seekTo(passedSeconds);
            MyMediaPlayerUtil.getInstance().start();
            mpv.start();

        }
    };

    /**
     * Requires a non-null work, which onFuncClick checks first.
     */
    private void clickLike() {

        // The button stays disabled until the server replies, so rapid taps cannot send
        // overlapping like and unlike requests.
        mFuncPlayerLike.setEnabled(false);
        mFuncPlayerLike.setClickable(false);
        if (!work.getLike()) {

            NetWorkHandler.getInstance()
                    .likeWorks(work.getId(), (status, data) -> {
                        // Local state and icon change only when the reply has status 1 and data
                        // true, and the button is re-enabled whatever the result.
                        if (status == 1 && data) {

                            work.setLike(true);
                            mFuncPlayerLike.setImageResource(R.drawable.like_selected);

                        }
                        mFuncPlayerLike.setEnabled(true);
                        mFuncPlayerLike.setClickable(true);
                        return false;
                    });

        } else {
            NetWorkHandler.getInstance()
                    .unlikeWorks(work.getId(), (status, data) -> {
                        if (status == 1 && data) {

                            work.setLike(false);
                            mFuncPlayerLike.setImageResource(R.drawable.ic_player_func_like);

                        }
                        mFuncPlayerLike.setEnabled(true);
                        mFuncPlayerLike.setClickable(true);
                        return false;
                    });

        }
        Map<String, String> map = new HashMap<>();
        map.put("workId", String.valueOf(work.getId()));
        // Taken from the like state before the callback updates it, so it logs the requested
        // state, for example an unliked work logs like=true.
        map.put("like", String.valueOf(!work.getLike()));
        MobclickAgent.onEvent(context, TAG + "_clickLike", map);

    }

    @OnClick({R.id.func_player_like, R.id.func_player_add_story_set, R.id.func_player_timer, R.id.func_player_prev, R.id.func_player_status, R.id.func_player_next})
    void onFuncClick(View v) {

        // Every function button is ignored until some work has been loaded or attached.
        if (work != null) {
            switch (v.getId()) {
                case R.id.func_player_like: {
                    // Liking and adding to a playlist go ahead only when showLogin returns false.
                    if (!showLogin()) {
                        clickLike();
                    }

                    break;
                }

                case R.id.func_player_add_story_set: {
                    if (!showLogin()) {

                        addToPlayList();
                    }

                }

                // This break sits outside the case braces but still ends the add-to-playlist case.
                break;
                case R.id.func_player_timer: {

                    TimingDialog timingDialog = new TimingDialog(this);
                    timingDialog.setDefineListener(v1 -> defineListener(v1));
                    timingDialog.show();

                    break;
                }

                case R.id.func_player_prev: {
                    // The loading indicator shown here is cleared by the PrepareEvent or
                    // ErrorEvent that the track change produces.
                    showLoading();
                    mpv.stop();
                    MyMediaPlayerUtil.getInstance().preMusic();

                    MobclickAgent.onEvent(context, TAG + "_func_player_prev");
                    break;
                }

                case R.id.func_player_status: {

                    int mode = MyMediaPlayerUtil.getInstance().getMode();
                    // Cycles the mode 0 to 1 to 2 and back to 0, and the new value picks the icon
                    // from modeRes.
                    mode = ++mode % 3;
                    MyMediaPlayerUtil.getInstance().setMode(mode);
                    mFuncPlayerStatus.setImageResource(modeRes[mode]);

                    Map<String, String> map = new HashMap<>();
                    map.put("func_player_status", String.valueOf(mode));
                    MobclickAgent.onEvent(context, TAG + "_func_player_status", map);
                    break;
                }

                case R.id.func_player_next: {

                    mpv.stop();
                    showLoading();
                    MyMediaPlayerUtil.getInstance().nextMusic();

                    MobclickAgent.onEvent(context, TAG + "_func_player_next");
                    break;
                }

            }

        }

    }

    private void newPlayList() {

        // The dialog is built once and reused, so its button handlers are attached only on the
        // first call.
        if (newPlayListDialog == null) {
            newPlayListDialog = new InputTextDialog(this)
                    .setLeftBt("取消", v -> {

                        hideNewPlayList();

                    })
                    .setRightBt("提交", v -> {
                        submitNewPlayList(v);
                    });
        }

        newPlayListDialog.show();

    }

    private void hideNewPlayList() {
        if (newPlayListDialog != null && newPlayListDialog.isShowing()) {

            newPlayListDialog.dismiss();

        }
    }

    final void submitNewPlayList(View v) {

        // The name comes from the dialog's input, and the dialog closes only on status 1, so after
        // a failure the user can retry with the same dialog.
        NetPlayListHandler.getInstance()
                .newPlayList((status, data) -> {

                    if (status == 1) {
                        ToastUtils.showToast("新建播放列表成功");
                        hideNewPlayList();

                    } else {
                        ToastUtils.showToast("新建播放列表失败");
                    }

                    return false;
                }, newPlayListDialog.getInput());

    }

    private void addToPlayList() {

        MobclickAgent.onEvent(context, TAG + "_addToPlayList");

        // A new dialog is built for each tap and bound to the current work's id, and its add
        // action swaps it for the new-playlist dialog.
        PlayListDialog playListDialog = new PlayListDialog(this, work.getId());
        playListDialog.setOnAddPlayListListener(v -> {

            playListDialog.dismiss();
            newPlayList();

        });

        playListDialog.show();
    }

    private void loadData(Works work) {
        showLoading();
        // The work is appended to the shared list before loading, and the panel is filled at once,
        // while the dial's range waits for handlePrepareEvent.
        MyMediaPlayerUtil.getInstance().addWork(work);
        MyMediaPlayerUtil.getInstance().loadMusic();
        initPlayerPanel(work);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePrepareEvent(PrepareEvent prepareEvent) {
        Log.i(TAG, "call() called with: prepareEvent = [" + prepareEvent + "]");

        stopLoading();
        // Replacing work with the prepared one keeps the buttons on the track that actually
        // loaded, for example after next or previous.
        work = prepareEvent.getWorks();

        int duration = MyMediaPlayerUtil.getInstance().getDuration();
        // A zero duration falls back to a range of 100. Otherwise one second is added to the
        // truncated value, so 185400 ms gives 186 and the last partial second still fits.
        int max = duration == 0 ? 100 : duration / 1000 + 1;

        mpv.setMax(max);
        mpv.setProgress(0);

        initPlayerPanel(work);
        // Starting the dial only when it is not already turning avoids restarting it when a track
        // was prepared during playback.
        if (!mpv.isRotating()) {
            mpv.start();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleErrorEvent(ErrorEvent errorEvent) {
        Log.i(TAG, "call() called with: errorEvent = [" + errorEvent + "]");
        ToastUtils.showToast("播放错误");
        stopLoading();
        // After an error the dial goes back to zero and stops, so that a later tap on it reloads
        // the track.
        mpv.setProgress(0);

        if (mpv.isRotating()) {
            mpv.stop();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDismissPlayerActivityEvent(DismissPlayerActivityEvent event) {
        // Lets other parts of the app close this screen by posting the event.
        finish();
    }

}
