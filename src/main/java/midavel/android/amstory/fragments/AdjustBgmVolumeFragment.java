/*
 * Lets the user set the background music's volume, remove the music, or preview it. initData takes
 * the host activity as AudioEditService, fills the name and seek bar from its current background
 * music, and reloads them whenever an UpdateBgmEvent arrives. Volume changes and removal go out as
 * EventBus events. Playback uses one lazily created MWavPlayer, which onPause may release.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.AudioEditService;
import midavel.android.amstory.R;
import midavel.android.amstory.audio.MWavPlayer;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.event.DismissBgmChangeViewEvent;
import midavel.android.amstory.event.UpdateBgmEvent;
import midavel.android.amstory.event.VolumeChangeEvent;
import midavel.android.amstory.utils.ToastUtils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这个界面控制背景音乐的音量
 */
public class AdjustBgmVolumeFragment extends BaseFragment {
    /*背景音乐音量调节条*/
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    /*删除当前音乐按钮*/
    @BindView(R.id.item_delete)
    ImageView mItemDelete;
    @BindView(R.id.bgm_name)
    TextView mBgmName;
    /**
     * Current background-music entry; reloaded by updateData and changed in place by the delete
     * button.
     */
    private ChooseBgmEntity bgmEntity;
    @BindView(R.id.playing_status)
    ImageView mPlayingStatus;
    //背景音乐的播放
    private MWavPlayer mWavPlayer;
    Unbinder unbinder;

    @Override
    public void initData(Bundle savedInstanceState) {
        // With any other host, audioEditService stays null and updateData leaves the views as they
        // are.
        if (getActivity() instanceof AudioEditService) {
            audioEditService = (AudioEditService) getActivity();
        }
        initListener();
        updateData();
    }

    private void initListener() {
        mItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete resets the entry to effect id 0 and volume 50, hands it to the service,
                // reloads the views from the service, and then asks for the bgm change view to be
                // closed.
                bgmEntity.setEffectId(0);
                bgmEntity.setVolumeProgress(50);
                audioEditService.updateBackMusic(bgmEntity);
                updateData();
                EventBus.getDefault().post(new DismissBgmChangeViewEvent());
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent only when the finger lifts, so each drag yields one
                // VolumeChangeEvent carrying the final progress, not the values in between.
                EventBus.getDefault().post(new VolumeChangeEvent(seekBar.getProgress()));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_adjust_volume;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBgmEvent(UpdateBgmEvent updateBgmEvent) {
        // When a service is present, updateData at once replaces this with the service's entry, so
        // the view always shows the service's data.
        bgmEntity = updateBgmEvent.getBgmEntity();
        updateData();
    }

    private AudioEditService audioEditService;

    /**
     * The play-status listener is set again on each call, replacing the earlier one; if the
     * service has no entry, the views keep their previous values.
     */
    public void updateData() {
        if (audioEditService != null) {
            bgmEntity = audioEditService.getBackMusic();
            if (bgmEntity != null) {
                mBgmName.setText(bgmEntity.getName());
                mSeekBar.setProgress(bgmEntity.getVolumeProgress());
                mPlayingStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        play();
                    }
                });
            }
        }
    }

    public AnimationDrawable getDrawable() {
        // The cast requires this drawable resource to be an animation list.
        return (AnimationDrawable) getResources().getDrawable(R.drawable.ic_sound_effect_broadcasting);
    }

    private void play() {
        // Three states: no player means create it and start; playing means pause and show the
        // static frame; paused means resume with the animation.
        if (mWavPlayer == null) {
            try {
                //背景音乐的播放
                mWavPlayer = new MWavPlayer(new AudioBean() {
                    @Override
                    public String getPath() {
                        // The file path comes from the sound record keyed by 1 and the effect id
                        // of the current entry.
                        SoundPo soundPo = SoundDao.getInstance().query(1, bgmEntity.getEffectId());
                        return soundPo.getPath();
                    }

                    @Override
                    public int getOrder() {
                        return 0;
                    }
                });
            } catch (Exception e) {
                // Any failure while building the player ends the call with a toast saying the
                // background music is not yet downloaded; mWavPlayer stays null, so the next tap
                // tries again.
                e.printStackTrace();
                ToastUtils.showToast("背景音乐还没有下载完成");
                return;
            }
            mWavPlayer.play();
            //更新语音播放状态
            AnimationDrawable drawable = getDrawable();
            mPlayingStatus.setImageDrawable(drawable);
            drawable.start();
        } else if (mWavPlayer.isPlaying()) {
            mWavPlayer.pause();
            mPlayingStatus.setImageResource(R.drawable.pic_play_status_gif_1);
        } else {
            mWavPlayer.play();
            //更新语音播放状态
            AnimationDrawable drawable = getDrawable();
            mPlayingStatus.setImageDrawable(drawable);
            drawable.start();
        }
    }


    @Override public void onPause() {
        super.onPause();
        if (mWavPlayer != null) {
            // Only a player that is still playing is released and dropped; a paused one is kept
            // and resumes on the next tap.
            if (mWavPlayer.isPlaying()) {
                mWavPlayer.release();
                mWavPlayer = null;
            }
        }
    }
}
