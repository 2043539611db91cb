/*
 * Shows the current background music of the hosting editor, with its name, a volume seek bar, a
 * delete button and a preview play toggle. The host activity, when it implements AudioEditService,
 * is both the source and the target of the music settings: updateData reads from it and delete
 * writes to it. Volume changes and dismiss requests are sent out as EventBus events, while
 * UpdateBgmEvent triggers a refresh. Preview playback uses a lazily built MWavPlayer, which is
 * released on pause if it is playing.
 */
package midavel.android.amstory.ui.fragment;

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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustBgmVolumeFragment extends BaseFragment {
    Unbinder unbinder;

    /**
     * Stays null when the host activity does not implement AudioEditService, and then delete and
     * updateData do nothing.
     */
    private AudioEditService audioEditService;

    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.item_delete)
    ImageView mItemDelete;
    @BindView(R.id.bgm_name)
    TextView mBgmName;
    @BindView(R.id.playing_status)
    ImageView mPlayingStatus;

    /**
     * Created on the first play tap and set back to null when released in onPause.
     */
    private MWavPlayer mWavPlayer;

    /**
     * Holds the music entity used by delete and by the player's path lookup, and is refreshed from
     * the service in updateData.
     */
    private ChooseBgmEntity bgmEntity;

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getActivity() instanceof AudioEditService) {
            audioEditService = ((AudioEditService) getActivity());
        }
        initListener();
        updateData();
    }

    private void initListener() {
        mItemDelete.setOnClickListener(v -> {
            if (bgmEntity == null || audioEditService == null) {
                return;
            }
            // Deleting means effect id 0 with the volume reset to the midpoint 50. The service is
            // updated before the view is refreshed from it.
            bgmEntity.setEffectId(0);
            bgmEntity.setVolumeProgress(50);
            audioEditService.updateBackMusic(bgmEntity);

            updateData();
            EventBus.getDefault().post(new DismissBgmChangeViewEvent());
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is posted only when the user lets go of the thumb, not on every
                // progress step, so listeners see a single final value.
                EventBus.getDefault().post(new VolumeChangeEvent(seekBar.getProgress()));
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBgmEvent(UpdateBgmEvent event) {
        // updateData then reloads bgmEntity from the service when one is present, so the service's
        // value is what gets shown.
        bgmEntity = event.getBgmEntity();
        updateData();
    }

    public void updateData() {
        if (audioEditService == null) {
            return;
        }

        bgmEntity = audioEditService.getBackMusic();
        // With no music set, the old name, progress and click listener are left as they were.
        if (bgmEntity != null) {
            mBgmName.setText(bgmEntity.getName());
            mSeekBar.setProgress(bgmEntity.getVolumeProgress());

            mPlayingStatus.setOnClickListener(v -> {
                play();
            });
        }
    }

    public AnimationDrawable getDrawable() {
        // The broadcasting drawable is cast to AnimationDrawable so the caller can start the
        // playing animation.
        return ((AnimationDrawable) getResources().getDrawable(R.drawable.ic_sound_effect_broadcasting));
    }

    private void play() {
        // The first tap builds the player and starts it. Later taps only toggle between pause and
        // play on the same instance.
        if (mWavPlayer == null) {
            try {
                mWavPlayer = new MWavPlayer(new AudioBean() {
                    @Override
                    public String getPath() {
                        // The file path is looked up from the sound database by background type
                        // and the current effect id.
                        return SoundDao.getInstance().query(SoundPo.TypeBack, bgmEntity.getEffectId()).getPath();
                    }

                    @Override
                    public int getOrder() {
                        return 0;
                    }
                });
            } catch (Exception e) {
                // If the player cannot be built (the toast says the music has not finished
                // downloading), mWavPlayer stays null so the next tap tries again.
                e.printStackTrace();
                ToastUtils.showToast("背景音乐还没有下载完成");
                return;
            }
            mWavPlayer.play();

            AnimationDrawable drawable = getDrawable();
            mPlayingStatus.setImageDrawable(drawable);
            drawable.start();
            return;
        }

        if (mWavPlayer.isPlaying()) {
            mWavPlayer.pause();
            // On pause, the animation is swapped for a static first frame.
            mPlayingStatus.setImageResource(R.drawable.pic_play_status_gif_1);
        } else {
            mWavPlayer.play();

            AnimationDrawable drawable = getDrawable();
            mPlayingStatus.setImageDrawable(drawable);
            drawable.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is released and cleared; a paused one is kept for the next play
        // tap.
        if (mWavPlayer != null && mWavPlayer.isPlaying()) {
            mWavPlayer.release();
            mWavPlayer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_adjust_volume;
    }
}
