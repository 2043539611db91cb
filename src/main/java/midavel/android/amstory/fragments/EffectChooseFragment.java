/*
 * Lets the user browse sound effects by tag, try one out, and confirm it. Tags are fetched once
 * and become tabs, and selecting a tab loads that tag's effects into a four-column grid adapter.
 * Clicking an item runs a play/pause state machine over one shared MediaPlayer. It prefers a
 * stored file found through SoundDao, and it starts a download and a database record when none is
 * usable. The add button posts the chosen entity and a dismiss event on the EventBus, and onStop
 * releases the player.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.ChooseBgmAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.base.xdroid.kit.Kits;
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

public class EffectChooseFragment extends BaseFragment {


  public static final String TAG = EffectChooseFragment.class.getSimpleName();
  @BindView(R.id.bgm_title)
  TextView mBgmTitle;
  @BindView(R.id.bgm_content)
  XRecyclerView mBgmContent;
  @BindView(R.id.bgm_tabs)
  TabLayout mBgmTabs;
  @BindView(R.id.bgm_add)
  TextView mBgmAdd;

  /**
   * Entity taken from the latest click made with nothing playing. The add button posts it, so it
   * stays null until such a click has happened.
   */
  ChooseBaseEntity baseEntity;


  /**
   * 音效标签列表
   */
  List<SoundEffectTag> soundEffectTags;

  /**
   * 上一个选中的位置
   */
  int prevPosition;

  /**
   * 当前播放状态  0  没有播放
   * 1 正在播放
   * 2 暂停播放
   */
  int playStatus;

  /**
   * 音效播放器
   */
  MediaPlayer mediaPlayer;

  private List<BackgroundMusicTag> backGroundMusicTags;

  /**
   * Incremented on each tab selection so that only the latest tab's response is shown.
   */
  private int tabRequestSeq;

  @Override
  public int getLayoutId() {
    return R.layout.view_bgm_list;
  }

  private void initBottomSheet() {

    // throttleFirst passes the first tap and drops any further taps during the next second, so a
    // quick double tap posts the events only once.
    RxView.clicks(mBgmAdd).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
      needTransfer -> {
        // The update event is posted before the dismiss event, so listeners get the chosen effect
        // first.
        EventBus.getDefault().post(new UpdateEffectEvent((ChooseEffectEntity) baseEntity));
        EventBus.getDefault().post(new DismissEffectChangeViewEvent());
      }
    );
    // Runs after the button is wired, because it configures the title, grid, adapter and tabs.
    initEffectData();

  }

  /**
   * 清空播放器
   */
  final void clearPlayerAndSelection() {
    Log.i(TAG, "clearPlayerAndSelection() called");
    // Any existing player is released, whether playing or paused, and playStatus goes back to 0.
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    playStatus = 0;
  }

  private void initEffectData() {

    // The title is hidden unless the arguments hold hide_title set to false. A missing Bundle or a
    // missing key both leave it hidden.
    boolean hideTitle = true;
    if (getArguments() != null) {
      hideTitle = getArguments().getBoolean("hide_title", true);
    }
    if (hideTitle) {
      mBgmTitle.setVisibility(View.GONE);
    }
    mBgmTitle.setText("特殊音效");
    mBgmContent.gridLayoutManager(getContext(), 4);
    mBgmContent.setAdapter(getBgmContentAdapter());

    // 获取后台音效标签列表

    NetEffectHandler.getInstance().getAllSoundEffectTags(0, 20, (status, o) -> {
      // The tag list arrives untyped and is cast. Tabs are added in list order, so a tab's
      // position can later index soundEffectTags directly.
      List<SoundEffectTag> data = (List<SoundEffectTag>) o;
      if (status == 1 && data.size() > 0) {
        soundEffectTags = data;
        for (SoundEffectTag t : data) {
          TabLayout.Tab tab = mBgmTabs.newTab().setText(t.getContent());
          mBgmTabs.addTab(tab);
        }
      } else {
        ToastUtils.showToast("获取音效列表失败");
      }
      return false;
    });

    //设置TABS滑动切换监听
    mBgmTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      // Each selection clears the grid first, so items from the old tag never mix with the new
      // tag's results.
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        //清空原来Adapter数据
        getBgmContentAdapter().clearData();
        // Example: select tab A (seq 1), then tab B (seq 2) before A's reply arrives. A's callback
        // sees 1 != 2 and returns without adding anything, so only B's effects appear.
        final int seq = ++tabRequestSeq;

        NetEffectHandler.getInstance()
                        .getSoundEffectListByTagId(soundEffectTags.get(tab.getPosition()).getId(), (status, o) -> {
                          if (seq != tabRequestSeq) {
                            return false;
                          }
                          // Each SoundEffect is mapped to a ChooseEffectEntity with its id, url,
                          // description and icon, then appended in one batch.
                          List<SoundEffect> data = (List<SoundEffect>) o;
                          List<ChooseBaseEntity> list = new ArrayList<>();
                          for (SoundEffect effect : data) {
                            list.add(new ChooseEffectEntity(effect.getId(), effect.getUrl(),
                                                            effect.getDescription(), effect.getIcon(), -1));
                          }
                          getBgmContentAdapter().addData(list);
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

  private ChooseBgmAdapter chooseBgmAdapter;

  /**
   * Creates the adapter and its click handler on first use only. initEffectData and every later
   * caller share this one instance.
   */
  final ChooseBgmAdapter getBgmContentAdapter() {

    if (null == chooseBgmAdapter) {
      chooseBgmAdapter = new ChooseBgmAdapter(getContext(), CurrentVideoType.TYPE_EFFECT);

      chooseBgmAdapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity, ChooseBaseHolder>() {
        @Override
        public void onItemClick(int position, ChooseBaseEntity model, int tag, ChooseBaseHolder holder) {

          // A click on a different row releases any current player, which resets playStatus to 0,
          // so the new row starts fresh instead of pausing or resuming the old one.
          if (prevPosition != position) {
            clearPlayerAndSelection();
          }

          // playStatus 0 starts playback of the clicked item, 1 pauses it, and any other value (2)
          // resumes it. Repeated clicks on the same row go 1 → 2 → 1.
          if (playStatus == 0) {

            clearPlayerAndSelection();
            baseEntity = model;
            ToastUtils.showToast(String.format(Locale.CHINA, "当前选中%s", baseEntity.getName()));

            // 以下代码是音乐播放逻辑

            Integer id = tag;
            // The click tag and the effect id together are the key for the stored sound record.
            Integer pSoundId = baseEntity.getEffectId();

            // A stored record is used only if its file still exists on disk. Otherwise the player
            // streams from the entity's URL.
            SoundPo soundPo = SoundDao.getInstance().query(id, pSoundId);
            String videoPath;
            if (soundPo != null && Kits.File.isFileExist(soundPo.getPath())) {
              videoPath = soundPo.getPath();
            } else {
              videoPath = baseEntity.getUrl();
            }
            // The new player replaces the reference that clearPlayerAndSelection released just
            // above.
            mediaPlayer = new MediaPlayer();
            try {
              mediaPlayer.setDataSource(videoPath);
              mediaPlayer.prepare();
              mediaPlayer.setOnPreparedListener(mp -> {

                mp.start();

                playStatus = 1;
                // prevPosition and the checked state of the row change only inside the prepared
                // listener.
                prevPosition = position;
                getBgmContentAdapter().updateCheckStatus(position, playStatus);
              });

              // Playback that finishes on its own releases the player and resets the status, so
              // the next click starts again from state 0.
              mediaPlayer.setOnCompletionListener(mp -> {

                mediaPlayer.release();

                mediaPlayer = null;

                playStatus = 0;
              });

              //设置播放错误监听事件
              mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // Returning true marks the error as handled, after the same release and reset that
                // completion does.
                mediaPlayer.release();

                mediaPlayer = null;

                playStatus = 0;

                return true;
              });
            } catch (IOException e) {
              e.printStackTrace();
            }

            // The add button becomes usable once an item has been chosen, whether or not the
            // player was set up.
            mBgmAdd.setClickable(true);

            mBgmAdd.setEnabled(true);

            //db下载对比
            if (soundPo == null || soundPo.getTaskId() <= 0 && !Kits.File.isFileExist(soundPo.getPath())) {
              //下载音乐存放db
              if (soundPo == null) {
                // A new record stores the effect id, the name, and the click tag as its type.
                soundPo = SoundPo.builder().effectId(pSoundId).name(baseEntity.getName()).type(id).build();

                // 创建新的数据存储,增加到db
                long add = SoundDao.getInstance().add(soundPo);

                // A negative result from add is only reported as a printed stack trace, and the
                // code carries on with the record.
                if (add < 0) {
                  try {
                    throw new Exception(String.valueOf(add));
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }

                // The value returned by add is kept as the record's soundId.
                soundPo.setSoundId((int) add);
                //保存封面信息
                soundPo.setCoverUrl(((ChooseEffectEntity) model).getEffectPic());
              }

              // This is reached when no record exists, or when the record has no positive task id
              // and its file is missing. The file is saved under addata/effect and named by the
              // effect id plus the suffix SuffixUtil takes from the URL.
              long l = FileUtils
                .downLoad(baseEntity.getUrl(), "addata/effect", pSoundId + SuffixUtil.suffix(baseEntity.getUrl()));

              if (l == 0) {
                try {
                  throw new Exception(String.valueOf(l));
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              // The download's return value is stored as the task id. A later click with a
              // positive task id does not download again.
              soundPo.setTaskId((int) l);

              boolean update = SoundDao.getInstance().update(soundPo);

              if (!update) {
                try {
                  throw new Exception(soundPo.toString());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }

          } else if (playStatus == 1) {
            // This branch relies on the player kept from state 0.
            mediaPlayer.pause();

            playStatus = 2;
            getBgmContentAdapter().updateCheckStatus(position, playStatus);

          } else {
            // This resumes the paused player at the same position.
            mediaPlayer.start();

            playStatus = 1;

            getBgmContentAdapter().updateCheckStatus(position, playStatus);
          }
        }
      });

    }
    return chooseBgmAdapter;
  }

  @Override
  public void onStop() {
    super.onStop();
    // Releases the player when the fragment stops, so an effect does not keep playing after it
    // leaves view.
    clearPlayerAndSelection();
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // All setup runs from here: button wiring, title, grid, adapter and the tag request.
    initBottomSheet();
  }

}
