/*
 * Lets the user browse sound effects by tag, preview one and pick it for use elsewhere. Tag names
 * are loaded into tabs, and selecting a tab fetches that tag's effects into a four-column grid.
 * Tapping an effect drives one shared MediaPlayer through the playStatus states. Playback uses a
 * locally stored copy when SoundDao has one on disk; otherwise it streams the URL and starts a
 * download recorded in SoundDao. The add button posts the chosen effect and a dismiss request over
 * EventBus, and onStop releases the player.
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
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.DismissEffectChangeViewEvent;
import midavel.android.amstory.event.UpdateEffectEvent;
import midavel.android.amstory.holder.choose.ChooseBaseHolder;
import midavel.android.amstory.net.background.bean.BackgroundMusicTag;
import midavel.android.amstory.net.effect.NetEffectHandler;
import midavel.android.amstory.net.effect.bean.SoundEffect;
import midavel.android.amstory.net.effect.bean.SoundEffectTag;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.SuffixUtil;
import midavel.android.amstory.utils.ToastUtils;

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

public class EffectChooseFragment extends BaseFragment {
    public static final String TAG = "EffectChooseFragment";
    @BindView(R.id.bgm_title)
    TextView mBgmTitle;
    @BindView(R.id.bgm_content)
    XRecyclerView mBgmContent;
    @BindView(R.id.bgm_tabs)
    TabLayout mBgmTabs;
    @BindView(R.id.bgm_add)
    TextView mBgmAdd;

    private ChooseBgmAdapter chooseBgmAdapter;
    private List<BackgroundMusicTag> backGroundMusicTags;
    /**
     * The one preview player. It is null whenever nothing is loaded, since the clear, completion
     * and error paths all release it and set it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * The effect most recently chosen in the grid; this is what the add button sends.
     */
    ChooseBaseEntity baseEntity;
    //0 未播放 1正在播放 2暂停
    int playStatus;
    /**
     * Position of the item whose preview last reached the prepared state; a tap on any other
     * position restarts from state 0.
     */
    int prevPosition;
    /**
     * Tags in the order their tabs were added, so a tab's position is its index here.
     */
    List<SoundEffectTag> soundEffectTags;
    /**
     * Incremented on each tab selection so that only the latest tab's response is shown.
     */
    private int tabRequestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.view_bgm_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initBottomSheet();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases any preview so audio stops once the fragment is stopped, and resets playStatus
        // so the next tap starts fresh.
        clearPlayerAndSelection();
    }

    private void initBottomSheet() {
        // throttleFirst lets through at most one click per second, so a quick double tap does not
        // post the event pair twice. The selected entity is cast to ChooseEffectEntity and sent
        // first, then the panel is asked to close.
        RxView.clicks(mBgmAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    EventBus.getDefault().post(new UpdateEffectEvent((ChooseEffectEntity) baseEntity));
                    EventBus.getDefault().post(new DismissEffectChangeViewEvent());
                });
        initEffectData();
    }

    /**
     * Releases and nulls the player whenever one exists. playStatus is always reset to 0.
     */
    final void clearPlayerAndSelection() {
        Log.i(TAG, "clearPlayerAndSelection() called");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playStatus = 0;
    }


    /**
     * 加载音效列表 --tabs+列表
     */
    private void initEffectData() {
        //隐藏title，无参数时默认隐藏
        boolean hideTitle = getArguments() == null || getArguments().getBoolean("hide_title", true);
        if (hideTitle) {
            mBgmTitle.setVisibility(View.GONE);
        }
        mBgmTitle.setText("特殊音效");

        // Effects are laid out four to a row.
        mBgmContent.gridLayoutManager(getContext(), 4);
        mBgmContent.setAdapter(getBgmContentAdapter());
        // A result code of 1 with a non-empty list stores the tags and adds one tab per tag, in
        // list order. Any other result only shows a failure toast and adds no tabs.
        NetEffectHandler.getInstance().getAllSoundEffectTags(0, 20, (code, data) -> {
            if (code == 1 && data.size() > 0) {
                soundEffectTags = data;
                for (SoundEffectTag tag : data) {
                    TabLayout.Tab tab = mBgmTabs.newTab().setText(tag.getContent());
                    mBgmTabs.addTab(tab);
                }
            } else {
                ToastUtils.showToast("获取音效列表失败");
            }
            return false;
        });
        mBgmTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The grid is emptied immediately so the previous tag's effects do not linger
                // while the new list loads.
                getBgmContentAdapter().clearData();
                // For example, selecting tab A and then tab B gives A the sequence number 1 and B
                // the number 2. If A's reply arrives after B was selected, 1 does not equal 2, so
                // A's reply is dropped.
                final int seq = ++tabRequestSeq;
                NetEffectHandler.getInstance().getSoundEffectListByTagId(soundEffectTags.get(tab.getPosition()).getId(), (code, data) -> {
                    if (seq != tabRequestSeq) {
                        return false;
                    }
                    List<ChooseBaseEntity> temp = new ArrayList<>();
                    // A null list still results in addData being called, with an empty list.
                    if (data != null) {
                        for (SoundEffect soundEffect : data) {
                            temp.add(new ChooseEffectEntity(soundEffect.getId(), soundEffect.getUrl(), soundEffect.getDescription(), soundEffect.getIcon(), -1));
                        }
                    }
                    getBgmContentAdapter().addData(temp);
                    return false;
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


    /**
     * The adapter is created once, on first use, and reused after that; its click callback is
     * attached at creation.
     */
    final ChooseBgmAdapter getBgmContentAdapter() {

        if (chooseBgmAdapter == null) {
            final EffectChooseFragment fragment = this;
            chooseBgmAdapter = new ChooseBgmAdapter(getContext(), CurrentVideoType.TYPE_EFFECT);
            chooseBgmAdapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity, ChooseBaseHolder>() {
                @Override
                public void onItemClick(int position, ChooseBaseEntity model, int tag, ChooseBaseHolder holder) {
                    // Tapping a different item from the one last prepared drops the current player
                    // and resets playStatus to 0, so the tap takes the fresh-start branch below.
                    if (fragment.prevPosition != position) {
                        fragment.clearPlayerAndSelection();
                    }
                    if (fragment.playStatus == 0) {
                        fragment.clearPlayerAndSelection();
                        fragment.baseEntity = model;
                        ToastUtils.showToast(String.format(Locale.CHINA, "当前选中%s", fragment.baseEntity.getName()));
                        int effectId = fragment.baseEntity.getEffectId();
                        // The click tag acts as the sound type, both for this lookup and for any
                        // new record created below.
                        SoundPo po = SoundDao.getInstance().query(tag, effectId);
                        String path;
                        // The local file is used only when a record exists and its path exists on
                        // disk; otherwise the effect is streamed from its URL.
                        if (po != null && Kits.File.isFileExist(po.getPath())) {
                            path = po.getPath();
                        } else {
                            path = fragment.baseEntity.getUrl();
                        }
                        fragment.mediaPlayer = new MediaPlayer();
                        try {
                            fragment.mediaPlayer.setDataSource(path);
                            // prepareAsync returns at once. Playback starts in the prepared
                            // listener, which also sets state 1 and records the position. Until
                            // then playStatus stays 0, so another tap on the same item starts
                            // over.
                            fragment.mediaPlayer.prepareAsync();
                            fragment.mediaPlayer.setOnPreparedListener(mp -> {
                                mp.start();
                                fragment.playStatus = 1;
                                fragment.prevPosition = position;

                                fragment.getBgmContentAdapter().updateCheckStatus(position, fragment.playStatus);
                            });
                            // Completion and error both release the player and reset playStatus to
                            // 0, so the next tap replays from the beginning. Returning true from
                            // the error listener marks the error as handled, so the completion
                            // listener is not also called.
                            fragment.mediaPlayer.setOnCompletionListener(mp -> {
                                fragment.mediaPlayer.release();
                                fragment.mediaPlayer = null;
                                fragment.playStatus = 0;
                            });
                            fragment.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                                fragment.mediaPlayer.release();
                                fragment.mediaPlayer = null;
                                fragment.playStatus = 0;
                                return true;
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The add button is enabled once an effect has been chosen.
                        fragment.mBgmAdd.setClickable(true);
                        fragment.mBgmAdd.setEnabled(true);

                        // A download starts only when no task is recorded (no record, or a task id
                        // of 0 or less) and there is also no usable local file.
                        if (po == null || po.getTaskId() <= 0) {
                            if (po == null || !Kits.File.isFileExist(po.getPath())) {
                                //判断数据库状态
                                if (po == null) {
                                    // A new record is inserted, and the id returned by add becomes
                                    // its sound id; a negative id is only logged. The cover comes
                                    // from the tapped entity.
                                    po = SoundPo.builder()
                                            .effectId(effectId)
                                            .name(fragment.baseEntity.getName())
                                            .type(tag)
                                            .build();
                                    long l = SoundDao.getInstance().add(po);
                                    if (l < 0) {
                                        try {
                                            throw new Exception(String.valueOf(l));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    po.setSoundId((int) l);
                                    po.setCoverUrl(((ChooseEffectEntity) model).getEffectPic());
                                }
                                // The file is saved under "addata/effect", named with the effect
                                // id followed by the suffix SuffixUtil takes from the URL. The
                                // returned value becomes the task id, and a value of 0 is only
                                // logged. The record is then updated, and a failed update is only
                                // logged.
                                long l = FileUtils.downLoad(fragment.baseEntity.getUrl(), "addata/effect", effectId + SuffixUtil.suffix(fragment.baseEntity.getUrl()));
                                if (l == 0) {
                                    try {
                                        throw new Exception(String.valueOf(l));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                po.setTaskId((int) l);
                                if (!SoundDao.getInstance().update(po)) {
                                    try {
                                        throw new Exception(po.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (fragment.playStatus == 1) {
                        //播放中，暂停
                        fragment.mediaPlayer.pause();
                        // State 1 moves to state 2: the preview is paused and the adapter's check
                        // mark for this position is refreshed.
                        fragment.playStatus = 2;
                        fragment.getBgmContentAdapter().updateCheckStatus(position, fragment.playStatus);
                    } else {
                        //暂停 继续播放
                        fragment.mediaPlayer.start();
                        // State 2 moves back to state 1: the paused preview resumes from where it
                        // stopped.
                        fragment.playStatus = 1;
                        fragment.getBgmContentAdapter().updateCheckStatus(position, fragment.playStatus);
                    }
                }
            });
        }
        return chooseBgmAdapter;
    }

}
