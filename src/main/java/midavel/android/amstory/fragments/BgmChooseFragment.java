/*
 * Shows background music tracks grouped by tag, lets the user preview one, stores a local copy
 * through a download recorded in the sound database, and announces the chosen track when the add
 * button is pressed. initData sets up the add-button click stream, then fetches the tags and turns
 * them into tabs; selecting a tab loads that tag's tracks into the adapter. Item clicks drive a
 * small playback state machine shared through playStatus, prevPosition, baseEntity and
 * mediaPlayer. onStop releases the player and resets that state.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.ChooseBgmAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.DismissBgmChangeViewEvent;
import midavel.android.amstory.event.UpdateBgmEvent;
import midavel.android.amstory.holder.choose.ChooseBaseHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.background.NetBackgroundHandler;
import midavel.android.amstory.net.background.bean.BackgroundMusic;
import midavel.android.amstory.net.background.bean.BackgroundMusicTag;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.SuffixUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.BgmChooseView;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.jakewharton.rxbinding.view.RxView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <pre>
 *     desc   : bgm选择界面
 * </pre>
 */

public class BgmChooseFragment extends BaseFragment {

    /**
     * Created lazily, so read it through getBgmContentAdapter rather than directly.
     */
    private ChooseBgmAdapter chooseBgmAdapter;
    public static final String TAG = BgmChooseView.class.getSimpleName();
    @BindView(R.id.bgm_title)
    TextView mBgmTitle;
    @BindView(R.id.bgm_content)
    XRecyclerView mBgmContent;
    @BindView(R.id.bgm_tabs)
    TabLayout mBgmTabs;
    @BindView(R.id.bgm_add)
    TextView mBgmAdd;

    /**
     * Position whose playback last reached the prepared state; it is set only in onPrepared and
     * starts at 0.
     */
    int prevPosition;
    /**
     * Item from the last click that started a load; the add button posts it, and it stays null
     * until the first such click.
     */
    ChooseBaseEntity baseEntity;
    /**
     * 0 means no active playback, 1 playing, 2 paused; it becomes 1 only after preparation
     * finishes.
     */
    int playStatus;
    /**
     * Indexed by tab position, because each tab is added in the same order as this list.
     */
    List<BackgroundMusicTag> backGroundMusicTags;
    MediaPlayer mediaPlayer;


    /**
     * Releases the player and sets status to 0, but leaves prevPosition, baseEntity and the
     * adapter's check marks unchanged.
     */
    final void clearPlayerAndSelection() {
        Log.i(TAG, "clearPlayerAndSelection() called");

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playStatus = 0;
    }

    private void initBottomSheetData() {
        initBgmData();
    }


    private void initBgmData() {
        boolean hideTitle = true;

        if (getArguments() != null) {
            // The default is true, so the title is hidden unless the argument is explicitly false,
            // and it is also hidden when there are no arguments.
            hideTitle = getArguments().getBoolean("hide_title", true);
        }
        if (hideTitle) {
            mBgmTitle.setVisibility(View.GONE);
        }
        mBgmTitle.setText("背景音乐");
        mBgmContent.verticalLayoutManager(getContext());
        mBgmContent.setAdapter(getBgmContentAdapter());
        // The callback adds one tab per tag, in response order; a status other than 1 or an empty
        // list only shows a toast and adds no tabs.
        NetBackgroundHandler.getInstance().getAllBackgroundMusicTags(0, 20, new BaseCallback() {
            @Override
            public boolean result(int status, Object o) {

                List<BackgroundMusicTag> data = (List<BackgroundMusicTag>) o;

                // The && short-circuits, so data.size() is read only when the status is 1.
                if (status == 1 && data.size() > 0) {
                    // Stored before the tabs are added, so onTabSelected can look up a tag by tab
                    // position.
                    backGroundMusicTags = data;
                    for (BackgroundMusicTag backgroundMusicTag : data) {
                        TabLayout.Tab tab = mBgmTabs.newTab().setText
                                (backgroundMusicTag.getContent());
                        mBgmTabs.addTab(tab);
                    }
                } else {
                    ToastUtils.showToast("获取音效列表失败");
                }
                return false;
            }
        });
        mBgmTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Emptying the list right away keeps the previous tag's tracks from showing while
                // the new request is pending.
                getBgmContentAdapter().clearData();
                NetBackgroundHandler.getInstance().getBackgroundMusicListByTagId
                        (backGroundMusicTags.get(tab.getPosition()).getId(), new BaseCallback() {
                            @Override
                            public boolean result(int status, Object o) {
                                List<BackgroundMusic> data = (List<BackgroundMusic>) o;

                                // Clearing again inside the callback means the list holds only the
                                // tracks from the response being handled.
                                getBgmContentAdapter().clearData();

                                List<ChooseBaseEntity> list = new ArrayList<>();
                                for (BackgroundMusic backgroundMusic : data) {
                                    // Each track becomes a ChooseBgmEntity built from its id
                                    // narrowed with intValue, its URL and its description.
                                    list.add(new ChooseBgmEntity(backgroundMusic.getId().intValue(),
                                            backgroundMusic.getUrl(), backgroundMusic
                                            .getDescription()));
                                }
                                getBgmContentAdapter().addData(list);

                                return false;
                            }
                        });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    final ChooseBgmAdapter getBgmContentAdapter() {
        if (chooseBgmAdapter == null) {
            chooseBgmAdapter = new ChooseBgmAdapter(getContext(), CurrentVideoType.TYPE_BGM);
            chooseBgmAdapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity,
                    ChooseBaseHolder>() {
                @Override
                public void onItemClick(final int position, ChooseBaseEntity model, int tag,
                                        ChooseBaseHolder holder) {


                    // Clicking an item other than the last prepared one discards the current
                    // player, which drops status to 0 so the branch below loads the new item
                    // instead of toggling. For example, while item 3 plays, a click on item 5
                    // releases the player and starts loading item 5.
                    if (prevPosition != position) {
                        clearPlayerAndSelection();
                    }
                    // Status 0 loads a new track; otherwise the click toggles the player. For
                    // example, item 3 playing (1) is paused (2), and the next click on it resumes
                    // playback (1).
                    if (playStatus == 0) {
                        // Status is still 0 while a player is preparing, so this releases a player
                        // whose preparation has not finished before a new one is created.
                        clearPlayerAndSelection();

                        baseEntity = model;
                        ToastUtils.showToast(String.format(Locale.CHINA, "当前选中%s", baseEntity.getName()));

                        //查询数据库中是否已有该音效
                        int effectId = baseEntity.getEffectId();
                        // The lookup uses the click tag together with the effect id, so equal ids
                        // under different tags are separate records.
                        SoundPo soundPo = SoundDao.getInstance().query(tag, effectId);

                        String videoPath = "";
                        // The local file is played only when a record exists and its file is on
                        // disk; otherwise the track streams from its URL.
                        if (soundPo != null && Kits.File.isFileExist(soundPo.getPath())) {
                            //数据库
                            videoPath = soundPo.getPath();
                        } else {
                            //网络
                            videoPath = baseEntity.getUrl();
                        }
                        mediaPlayer = new MediaPlayer();
                        try {
                            Log.i(TAG, "onItemClick: ");
                            mediaPlayer.setDataSource(videoPath);
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    // Only now do the status, prevPosition and the adapter's check
                                    // mark change, so a click before preparation finishes still
                                    // sees status 0.
                                    mp.start();
                                    playStatus = 1;
                                    prevPosition = position;
                                    getBgmContentAdapter().updateCheckStatus(position, playStatus);
                                }
                            });
                            mediaPlayer.setOnCompletionListener(new MediaPlayer
                                    .OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    // After completion the status returns to 0, so the next click
                                    // on the same item reloads it from the beginning.
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    playStatus = 0;
                                }
                            });
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {

                                    // Returning true marks the error as handled, so MediaPlayer
                                    // does not go on to call the completion listener.
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    playStatus = 0;
                                    return true;
                                }
                            });
                            // prepareAsync returns at once, and playback starts later in
                            // onPrepared.
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            // A failed setDataSource is only logged; the code below still enables
                            // the add button and may start a download.
                            e.printStackTrace();
                        }
                        // The add button is enabled for the item just selected, whether or not
                        // playback succeeds.
                        mBgmAdd.setClickable(true);
                        mBgmAdd.setEnabled(true);


                        //如果音效已存在，跳过下载流程
                        if ((soundPo == null || soundPo.getTaskId() <= 0)
                                && (soundPo == null || !Kits.File.isFileExist(soundPo.getPath()))
                                ) {
                            //如果不存在，创建
                            if (soundPo == null) {
                                // This point is reached when no record exists, or when the record
                                // has no positive task id and its file is missing; only the
                                // no-record case builds a new record.
                                soundPo = SoundPo.builder()
                                        .effectId(effectId)
                                        .name(baseEntity.getName())
                                        .type(tag)
                                        .build();
                                // A negative id is only logged by throwing and catching an
                                // exception, and is then still cast and stored on the record.
                                long soungId = SoundDao.getInstance().add(soundPo);
                                if (soungId < 0) {
                                    try {
                                        throw new Exception(String.valueOf(soungId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                soundPo.setSoundId((int) soungId);
                                // Tag 2 treats the model as a ChooseEffectEntity to read its
                                // cover, and it also selects the effect download folder below.
                                if (tag == 2) {
                                    soundPo.setCoverUrl(((ChooseEffectEntity) model)
                                            .getEffectPic());
                                }


                            }
                            //下载音效
                            long taskId = FileUtils
                                    .downLoad(
                                            baseEntity.getUrl()
                                            , tag == 2 ? "addata/effect" : "addata/backgroud"
                                            , effectId + SuffixUtil.suffix(baseEntity.getUrl())
                                    );
                            // A task id of 0 is only logged, and it is still saved to the record.
                            if (taskId == 0) {
                                try {
                                    throw new Exception(String.valueOf(taskId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Saving a positive task id means a later click on the same track
                            // skips this download block, even while the file is not yet on disk.
                            soundPo.setTaskId((int) taskId);
                            //更新数据库
                            if (!SoundDao.getInstance().update(soundPo)) {
                                // A failed update is logged with the record's text and does not
                                // stop playback.
                                try {
                                    throw new Exception(soundPo.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        // Toggling reuses the existing player and passes the new status to the
                        // adapter so the item's check mark matches it.
                        if (playStatus == 1) {
                            mediaPlayer.pause();
                            playStatus = 2;
                            getBgmContentAdapter().updateCheckStatus(position, playStatus);
                        } else {
                            // Status 2 (paused) resumes the same player from where it stopped.
                            mediaPlayer.start();
                            playStatus = 1;
                            getBgmContentAdapter().updateCheckStatus(position, playStatus);
                        }
                    }
                }
            });
        }
        return chooseBgmAdapter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_bgm_list;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        // Only the first click in each one-second window gets through. The update event carrying
        // baseEntity is posted before the dismiss event.
        RxView.clicks(mBgmAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        EventBus.getDefault().post(new UpdateBgmEvent((ChooseBgmEntity)
                                baseEntity));
                        EventBus.getDefault().post(new DismissBgmChangeViewEvent());

                    }
                });


        // Loads the tags and tabs after the add-button stream is set up.
        initBottomSheetData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment ends any preview so it does not keep playing in the background,
        // and resets the status to 0.
        clearPlayerAndSelection();
    }
}
