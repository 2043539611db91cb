/*
 * Lets the user browse background music by tag, preview a track and confirm it as the chosen
 * music. initData wires the add button, then loads the tag list into tabs; selecting a tab fetches
 * that tag's tracks into the shared adapter. Item clicks drive one preview player whose state
 * lives in mediaPlayer, playStatus, prevPosition and baseEntity, which all click callbacks and
 * player listeners read and write. A click that starts a new preview also records the track in
 * SoundDao and starts a download when no local copy or positive task id exists. onStop releases
 * the player.
 */
package midavel.android.amstory.ui.fragment;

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
import midavel.android.amstory.net.background.NetBackgroundHandler;
import midavel.android.amstory.net.background.bean.BackgroundMusic;
import midavel.android.amstory.net.background.bean.BackgroundMusicTag;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.SuffixUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.BgmChooseView;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BgmChooseFragment extends BaseFragment{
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
     * Tags from the latest successful fetch; a tab's position is used as the index into this list.
     */
    List<BackgroundMusicTag> backGroundMusicTags;
    /**
     * 背景音乐
     */
    MediaPlayer mediaPlayer;
    /**
     * 音乐播放状态,0:初始化或者停止播放 1:正在播放 2:暂停播放
     */
    int playStatus;
    /**
     * 点击前的条目
     */
    int prevPosition;
    /**
     * 默认选择的音效或者背景音乐
     */
    ChooseBaseEntity baseEntity;
    private ChooseBgmAdapter chooseBgmAdapter;

    @Override public int getLayoutId() {
        return R.layout.view_bgm_list;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // Only the first click in each one-second window is taken, so a double tap posts the
        // events once; the bgm event carries whatever baseEntity the last preview click stored.
        RxView.clicks(mBgmAdd).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    EventBus.getDefault().post(new UpdateBgmEvent((ChooseBgmEntity) baseEntity));
                    EventBus.getDefault().post(new DismissBgmChangeViewEvent());
                });
        initBottomSheetData();
    }

    /**
     * Stops the preview when the fragment is no longer visible.
     */
    @Override public void onStop() {
        super.onStop();
        clearPlayerAndSelection();
    }

    // 释放音效
    final void clearPlayerAndSelection() {
        Log.i(TAG, "clearPlayerAndSelection() called");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playStatus = 0;
    }

    /**
     * 初始化bottomSheet背景音乐
     */
    private void initBottomSheetData() {
        initBgmData();
    }

    private void initBgmData() {
        // The title stays hidden unless the arguments explicitly pass false for "hide_title"; with
        // no arguments it is hidden.
        boolean b = true;
        if (getArguments() != null) {
            b = getArguments().getBoolean("hide_title", true);
        }
        if (b) {
            mBgmTitle.setVisibility(View.GONE);
        }
        mBgmTitle.setText("背景音乐");
        mBgmContent.verticalLayoutManager(getContext());
        mBgmContent.setAdapter(getBgmContentAdapter());
        // On status 1 with a non-empty list, one tab is added per tag in list order, so tab
        // position N maps to backGroundMusicTags[N]; any other result only shows a toast.
        NetBackgroundHandler.getInstance().getAllBackgroundMusicTags(0, 20, (status, backGroundMusicTags) -> {
            if (status == 1 && backGroundMusicTags.size() > 0) {
                this.backGroundMusicTags = backGroundMusicTags;
                for (BackgroundMusicTag backgroundMusicTag : backGroundMusicTags) {
                    TabLayout.Tab tab = mBgmTabs.newTab().setText(backgroundMusicTag.getContent());
                    mBgmTabs.addTab(tab);
                }
            } else {
                ToastUtils.showToast("获取音效列表失败");
            }
            return false;
        });
        mBgmTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Clearing here empties the old tag's rows while the request runs; the callback
                // clears again so each response replaces the list rather than appending to it.
                getBgmContentAdapter().clearData();
                NetBackgroundHandler.getInstance()
                        .getBackgroundMusicListByTagId(backGroundMusicTags.get(tab.getPosition()).getId(),
                                (status, backGroundMusics) -> {
                                    getBgmContentAdapter().clearData();
                                    List<ChooseBaseEntity> bgms = new ArrayList<>();
                                    for (BackgroundMusic backgroundMusic : backGroundMusics) {
                                        ChooseBgmEntity chooseBgmEntity = new ChooseBgmEntity(backgroundMusic.getId(),
                                                backgroundMusic.getUrl(), backgroundMusic.getDescription());
                                        bgms.add(chooseBgmEntity);
                                    }
                                    getBgmContentAdapter().addData(bgms);
                                    return false;
                                });
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Created lazily and cached, so tab loading and the click handler share one adapter and the
     * click callback is attached once.
     */
    final ChooseBgmAdapter getBgmContentAdapter() {
        if (chooseBgmAdapter == null) {
            chooseBgmAdapter = new ChooseBgmAdapter(getContext(), CurrentVideoType.TYPE_BGM);
            chooseBgmAdapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity, ChooseBaseHolder>() {
                @Override public void onItemClick(int position, ChooseBaseEntity model, int tag, ChooseBaseHolder holder) {
                    // Clicking a different item stops the current preview and resets playStatus to
                    // 0, so the idle branch below starts a new preview instead of pausing or
                    // resuming the old one.
                    if (prevPosition != position) {
                        clearPlayerAndSelection();
                    }
                    // Example: idle, click item 3 starts a preview; once prepared, status is 1 and
                    // prevPosition is 3. Clicking 3 again pauses it (status 2), a third click
                    // resumes it (status 1), and clicking 5 releases it and previews 5.
                    if (playStatus == 0) {
                        // A click while the previous player is still preparing leaves playStatus
                        // at 0, so this releases that pending player before a new one is made.
                        clearPlayerAndSelection();
                        // Becomes the selection the add button posts, even if its preview later
                        // fails.
                        baseEntity = model;
                        ToastUtils.showToast(
                                String.format(Locale.CHINA, "当前选中%s", baseEntity.getName()));
                        int effectId = baseEntity.getEffectId();
                        // Records are looked up by type (tag) and effectId; a downloaded file that
                        // still exists is played instead of streaming the URL.
                        SoundPo query = SoundDao.getInstance().query(tag, effectId);
                        String url;
                        if (query != null && Kits.File.isFileExist(query.getPath())) {
                            url = query.getPath();
                        } else {
                            url = baseEntity.getUrl();
                        }
                        mediaPlayer = new MediaPlayer();
                        try {
                            Log.i(TAG, "onItemClick: ");
                            mediaPlayer.setDataSource(url);
                            mediaPlayer.prepareAsync();
                            // Playback, status 1 and prevPosition are set only when preparation
                            // finishes, so until then the item counts as idle.
                            mediaPlayer.setOnPreparedListener(mp -> {
                                mp.start();
                                playStatus = 1;
                                prevPosition = position;
                                getBgmContentAdapter().updateCheckStatus(position, playStatus);
                            });
                            // Completion and error both drop the player and reset to 0, so the
                            // next click on any item starts a fresh preview.
                            mediaPlayer.setOnCompletionListener(mp -> {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                playStatus = 0;
                            });
                            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                playStatus = 0;
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not also call the completion listener.
                                return true;
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Any idle click enables confirming, since baseEntity now holds a
                        // selection.
                        mBgmAdd.setClickable(true);
                        mBgmAdd.setEnabled(true);
                        // Downloading is skipped when the record already has a positive task id or
                        // its local file exists.
                        if (query == null || query.getTaskId() <= 0) {
                            if (query == null || !Kits.File.isFileExist(query.getPath())) {
                                if (query == null) {
                                    query = SoundPo.builder()
                                            .effectId(effectId)
                                            .name(baseEntity.getName())
                                            .type(tag)
                                            .build();
                                    // A negative id is only printed; it is still stored as the
                                    // sound id below.
                                    long add = SoundDao.getInstance().add(query);
                                    if (add < 0) {
                                        try {
                                            throw new Exception(String.valueOf(add));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    query.setSoundId((int) add);
                                    // Type 2 is treated as a sound effect: the model is read as an
                                    // effect entity for its cover, and the file goes to the effect
                                    // folder.
                                    if (tag == 2) {
                                        query.setCoverUrl(((ChooseEffectEntity) model).getEffectPic());
                                    }
                                }
                                // The file name is the effectId followed by what SuffixUtil.suffix
                                // returns for the URL.
                                long taskId = FileUtils.downLoad(baseEntity.getUrl(),
                                        tag == 2 ? "addata/effect"
                                                : "addata/backgroud",
                                        effectId + SuffixUtil.suffix(baseEntity.getUrl()));
                                if (taskId == 0) {
                                    try {
                                        throw new Exception(String.valueOf(taskId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Storing the task id makes later clicks on this item skip the
                                // download branch while the id is positive.
                                query.setTaskId((int) taskId);
                                boolean update = SoundDao.getInstance().update(query);
                                if (!update) {
                                    try {
                                        throw new Exception(query.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (playStatus == 1) {
                        // Playing item: pause it and tell the adapter so the row shows the paused
                        // state.
                        mediaPlayer.pause();
                        playStatus = 2;
                        getBgmContentAdapter().updateCheckStatus(position, playStatus);
                    } else {
                        // Paused item (status 2): resume from the paused position.
                        mediaPlayer.start();
                        playStatus = 1;
                        getBgmContentAdapter().updateCheckStatus(position, playStatus);
                    }

                }
            });
        }
        return chooseBgmAdapter;
    }
}
