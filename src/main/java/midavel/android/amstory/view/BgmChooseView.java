/*
 * Shows a bottom-sheet dialog that lists background music or sound effects, lets the user preview
 * one with a MediaPlayer, and posts the chosen entry on EventBus. Construction inflates the layout
 * and loads the tag list for the current type from the network. Each tag becomes a tab, and
 * selecting a tab fills the shared adapter with that tag's items. Item clicks move a play status,
 * shared with the player listeners, between none, playing and paused. The first selection of an
 * item also starts a download into local storage when no usable local file is recorded in
 * SoundDao.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.ChooseBgmAdapter;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.UpdateBgmEvent;
import midavel.android.amstory.event.UpdateEffectEvent;
import midavel.android.amstory.holder.choose.ChooseBaseHolder;
import midavel.android.amstory.net.background.NetBackgroundHandler;
import midavel.android.amstory.net.background.bean.BackgroundMusic;
import midavel.android.amstory.net.background.bean.BackgroundMusicTag;
import midavel.android.amstory.net.effect.NetEffectHandler;
import midavel.android.amstory.net.effect.bean.SoundEffect;
import midavel.android.amstory.net.effect.bean.SoundEffectTag;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.SuffixUtil;
import midavel.android.amstory.utils.ToastUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BgmChooseView extends BottomSheetDialog {

    public static final String TAG = "BgmChooseView";

    /**
     * Chooses which content is loaded and which event the add button posts; setType replaces it
     * and rebuilds the sheet.
     */
    CurrentVideoType type;
    private TextView mBgmTitle;
    private XRecyclerView mBgmContent;
    private TabLayout mBgmTabs;
    /**
     * Created lazily by getBgmContentAdapter and reused by every callback; setType nulls it so the
     * next call builds one for the new type.
     */
    private ChooseBgmAdapter chooseBgmAdapter;
    /**
     * Tab positions index into this list, which holds because tabs are added in list order.
     */
    List<BackgroundMusicTag> backGroundMusicTags; //背景音乐云端标签
    List<SoundEffectTag> soundEffectTags; //音效云端标签
    TextView mBgmAdd;
    /**
     * Non-null only while a preview is preparing, playing or paused; clearPlayerAndSelection,
     * completion and error all release it and set it back to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * The add button casts this to ChooseBgmEntity or ChooseEffectEntity by type, so it must come
     * from the adapter of the current type.
     */
    ChooseBaseEntity baseEntity; //记录当前试听的音乐或音效
    int playStatus; //当前试听状态
    /**
     * Updated only once preparation finishes, so an item that never prepared does not become the
     * previous position.
     */
    int prevPosition; //之前的position

    public BgmChooseView(final Context context, CurrentVideoType type) {
        super(context);
        this.type = type;
        initBottomSheet(context);
    }

    @Override
    public void show() {
        super.show();

        // Every show starts with the add button disabled; it is enabled again only when an item is
        // clicked.
        mBgmAdd.setEnabled(false);
        mBgmAdd.setClickable(false);
    }

    private void initBottomSheet(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_bgm_list, null);
        setContentView(view);

        mBgmTitle = view.findViewById(R.id.bgm_title);
        mBgmContent = view.findViewById(R.id.bgm_content);
        mBgmTabs = view.findViewById(R.id.bgm_tabs);
        mBgmAdd = view.findViewById(R.id.bgm_add);

        // The sheet behavior belongs to the content view's parent, which exists only after
        // setContentView, so this must follow it.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A swipe to hidden dismisses the dialog and puts the sheet back to collapsed, so
                // the next show does not open already hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Any dismissal, by swipe, back press or the add button, releases the preview player.
        setOnDismissListener(dialog -> {
            Log.i(TAG, "setOnDismissListener: ");
            clearPlayerAndSelection();
        });
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // posts only one event.
        RxView.clicks(mBgmAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    //确定添加背景音乐或者音效
                    if(type == CurrentVideoType.TYPE_BGM) {
                        EventBus.getDefault().post(new UpdateBgmEvent((ChooseBgmEntity) baseEntity));
                    }else if(type == CurrentVideoType.TYPE_EFFECT) {
                        EventBus.getDefault().post(new UpdateEffectEvent((ChooseEffectEntity) baseEntity));
                    }
                    // Dismissing after the post runs the dismiss listener, which stops the
                    // preview.
                    dismiss();
                });
        // Must run after the views are found above, because it writes into the title, list and
        // tabs.
        initBottomSheetData();
    }

    /**
     * Resets only the player and play status; baseEntity and prevPosition keep their values, so
     * the add button can still post the last selection.
     */
    final void clearPlayerAndSelection() {
        //释放正在播放的播放器，重置试听状态
        Log.i(TAG, "clearPlayerAndSelection() called");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playStatus = 0;
    }

    /**
     * 初始化BottomSheet数据
     */
    private void initBottomSheetData() {
        // Types other than music and effect leave the list empty and add no tabs.
        switch (type) {
            case TYPE_BGM:
                initBgmData();
                break;
            case TYPE_EFFECT:
                initEffectData();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化音效数据
     */
    private void initEffectData() {
        mBgmTitle.setText("特殊音效");
        // Effects are laid out four per row, music as a single vertical list.
        mBgmContent.gridLayoutManager(getContext(), 4);
        mBgmContent.setAdapter(getBgmContentAdapter(type));
        BgmChooseView view = this;
        NetEffectHandler.getInstance().getAllSoundEffectTags(0, 20, (status, soundEffectTags) -> {
            // Only status 1 with at least one tag counts as success; anything else shows a toast
            // and adds no tabs.
            if (status == 1 && soundEffectTags.size() > 0) {
                view.soundEffectTags = soundEffectTags;
                for (SoundEffectTag gifTag : soundEffectTags) {
                    TabLayout.Tab tab = mBgmTabs.newTab().setText(gifTag.getContent());
                    mBgmTabs.addTab(tab);
                }
            }else{
                ToastUtils.showToast("获取音效列表失败");
            }
            return false;
        });
        mBgmTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cleared before the request so the previous tab's effects are not shown while the
                // new list loads.
                getBgmContentAdapter(type).clearData();
                //切换到指定Tab, 查询音效云端对应Tag下所有的音效
                NetEffectHandler.getInstance().getSoundEffectListByTagId(soundEffectTags.get(tab.getPosition()).getId(), (status, soundEffects) -> {
                    List<ChooseBaseEntity> dataList = new ArrayList<>();
                    for (SoundEffect effect : soundEffects) {
                        dataList.add(new ChooseEffectEntity(effect.getId(), effect.getUrl(), effect.getDescription(), effect.getIcon(), -1));
                    }
                    getBgmContentAdapter(type).addData(dataList);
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
     * 初始化背景音乐数据
     */
    private void initBgmData() {
        mBgmTitle.setText("背景音乐");
        mBgmContent.verticalLayoutManager(getContext());
        mBgmContent.setAdapter(getBgmContentAdapter(type));
        BgmChooseView view = this;
        // The music tags fill backGroundMusicTags, which the tab listener below reads by tab
        // position.
        NetBackgroundHandler.getInstance().getAllBackgroundMusicTags(0, 20, (status, backgroundMusicTags) -> {
            if (status == 1 && backgroundMusicTags.size() > 0) {
                view.backGroundMusicTags = backgroundMusicTags;
                for (BackgroundMusicTag gifTag : backgroundMusicTags) {
                    TabLayout.Tab tab = mBgmTabs.newTab().setText(gifTag.getContent());
                    mBgmTabs.addTab(tab);
                }
            }else{
                ToastUtils.showToast("获取音效列表失败");
            }
            return false;
        });
        mBgmTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cleared at once so the old tab's music disappears while the request runs.
                getBgmContentAdapter(type).clearData();
                //切换到指定Tab, 查询背景音乐云端对应Tag下所有的音乐
                NetBackgroundHandler.getInstance().getBackgroundMusicListByTagId(backGroundMusicTags.get(tab.getPosition()).getId(), (status, backgroundMusics) -> {
                    // Clearing again inside the callback makes each response replace what an
                    // earlier response already added instead of appending to it.
                    getBgmContentAdapter(type).clearData();
                    List<ChooseBaseEntity> dataList = new ArrayList<>();
                    for (BackgroundMusic bgm : backgroundMusics) {
                        dataList.add(new ChooseBgmEntity(bgm.getId(), bgm.getUrl(), bgm.getDescription()));
                    }
                    getBgmContentAdapter(type).addData(dataList);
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
     * Old listeners are removed before the tabs so none of them indexes into the previous type's
     * tag list; the adapter is dropped so a new one is built for the new type.
     */
    public void setType(CurrentVideoType type) {
        this.type = type;
        chooseBgmAdapter = null;
        mBgmTabs.clearOnTabSelectedListeners();
        mBgmTabs.removeAllTabs();
        initBottomSheetData();
    }

    /**
     * 设置适配器，初始化回调,处理点击事件
     */
    final ChooseBgmAdapter getBgmContentAdapter(CurrentVideoType type) {
        if (chooseBgmAdapter == null) {

            chooseBgmAdapter = new ChooseBgmAdapter(getContext(), type);
            chooseBgmAdapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity, ChooseBaseHolder>() {
                @Override
                public void onItemClick(int position, ChooseBaseEntity entity, int tag, ChooseBaseHolder holder) {
                    // A click on another item stops the old preview and resets status to 0.
                    // Example: item 3 playing with prevPosition 3, click item 5, so the player is
                    // released and item 5 starts fresh; clicking 3 again would pause it.
                    if (prevPosition != position) {
                        clearPlayerAndSelection();
                    }

                    // 试听状态: 0 未选中, 1 播放中, 2 暂停
                    if (playStatus == 0) {
                        // Also releases a player that was still preparing, since prevPosition does
                        // not change until preparation completes.
                        clearPlayerAndSelection();

                        baseEntity = entity;
                        ToastUtils.showToast(String.format(Locale.CHINA, "当前选中%s", baseEntity.getName()));

                        int effectId = baseEntity.getEffectId();
                        // A recorded local file is played when it still exists; otherwise the
                        // remote URL is streamed.
                        SoundPo soundPo = SoundDao.getInstance().query(tag, effectId);
                        String path = "";
                        if(soundPo == null || !Kits.File.isFileExist(soundPo.getPath())){
                            path = baseEntity.getUrl();
                        }else{
                            path = soundPo.getPath();
                        }
                        // prepareAsync does not block; playing status and the highlighted row
                        // change only in the prepared listener once audio actually starts.
                        mediaPlayer = new MediaPlayer();
                        try {
                            Log.i(TAG, "onItemClick: ");
                            mediaPlayer.setDataSource(path);
                            // A failing setDataSource is only logged. The add button is
                            // still enabled and the download below still runs.
                            mediaPlayer.setOnPreparedListener(mp -> {
                                mp.start();
                                playStatus = 1;
                                prevPosition = position;
                                getBgmContentAdapter(type).updateCheckStatus(position, playStatus);
                            });
                            // After the clip ends the player is released and status returns to 0,
                            // so the next click on the same item builds a new player.
                            mediaPlayer.setOnCompletionListener(mp -> {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                playStatus = 0;
                            });
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener.
                            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                                //播放失败，更新播放状态为点击前的状态
                                mediaPlayer.release();
                                mediaPlayer = null;
                                playStatus = 0;
                                return true;
                            });
                            mediaPlayer.prepareAsync();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The add button is enabled as soon as an item is chosen, whether or not
                        // preview succeeds.
                        mBgmAdd.setClickable(true);
                        mBgmAdd.setEnabled(true);
                        //判断资源是否下载
                        if(soundPo != null && soundPo.getTaskId() > 0){
                            //正在下载

                        }else if(soundPo == null || !Kits.File.isFileExist(soundPo.getPath())) {
                            //资源不存在，下载资源
                            if(soundPo == null){
                                //创建下载数据
                                soundPo = SoundPo.builder().effectId(effectId).name(baseEntity.getName()).type(tag).build();
                                // The record is stored before the download starts so the task id
                                // can be saved against it; a negative id is only logged.
                                long soundId = SoundDao.getInstance().add(soundPo);
                                if(soundId < 0){
                                    try {
                                        throw new Exception(String.valueOf(soundId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                soundPo.setSoundId((int) soundId);
                                // With tag 2 the entity is treated as an effect, its picture is
                                // kept as the cover, and the effect subfolder is chosen below.
                                if(tag == 2){
                                    ChooseEffectEntity effectEntity = (ChooseEffectEntity) entity;
                                    soundPo.setCoverUrl(effectEntity.getEffectPic());
                                }
                            }
                            String subFolder = tag == 2 ? "addata/effect" : "addata/backgroud";
                            // The file is named after the effect id plus the URL's suffix, so the
                            // same item always maps to the same local file.
                            String fileName = effectId + SuffixUtil.suffix(baseEntity.getUrl());
                            long taskId = FileUtils.downLoad(baseEntity.getUrl(), subFolder, fileName);
                            // A task id of 0 is only logged and is still stored below.
                            if(taskId == 0){
                                //下载失败
                                try {
                                    throw new Exception(String.valueOf(taskId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Storing the task id means a later click on this item finds a task id
                            // above 0 and starts no second download.
                            soundPo.setTaskId((int) taskId);
                            boolean result = SoundDao.getInstance().update(soundPo);
                            if(!result){
                                try {
                                    throw new Exception(soundPo.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else if (playStatus == 1) {
                        //播放中，将当前暂停 更新状态
                        mediaPlayer.pause();
                        // A second click on the playing item pauses it and marks the row as
                        // paused.
                        playStatus = 2;
                        getBgmContentAdapter(type).updateCheckStatus(position, playStatus);
                    } else {
                        //暂停中, 开始播放并更新状态
                        mediaPlayer.start();
                        // A click on the paused item resumes the same player from where it
                        // stopped.
                        playStatus = 1;
                        getBgmContentAdapter(type).updateCheckStatus(position, playStatus);
                    }
                }
            });
        }
        return chooseBgmAdapter;
    }
}
