/*
 * Shows a story's background-music row and passes user actions on it to a callback set by the
 * caller. setBgm is the entry point: it inflates either an empty "add" layout or a filled item
 * layout, depending on whether the story's music id is 0. It then attaches the listeners to the
 * newly found child views and fills in the name, cover and volume from the sound record. The view
 * fields always point into the most recently inflated layout, so reloadView must run before
 * initListener and loadData.
 */
package midavel.android.amstory.view.ae;

import midavel.android.amstory.R;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryPo;
import midavel.android.amstory.utils.DensityUtil;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Desc 背景音乐布局view
 */
public class CurrentBgmInfoView extends FrameLayout {

    /**
     * Reassigned on every reloadView; the remove button and seek bar are looked up only when the
     * item layout is inflated.
     */
    private TextView mFuncChangeEffect;
    private TextView mFuncRemoveEffect;
    private TextView mEffectName;
    private AppCompatImageView mEffectCover;
    private SeekBar mEffectSeekBar;
    /**
     * Last story passed to setBgm; the listeners read this field when clicked, so they always
     * report the latest story.
     */
    private StoryPo storyPo;

    private BgmInfoCallback bgmInfoCallback;

    public CurrentBgmInfoView(Context context) {
        super(context);
        init();
    }

    public CurrentBgmInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrentBgmInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CurrentBgmInfoView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * A null story is ignored, leaving the previous layout and story in place.
     */
    public void setBgm(StoryPo storyPo) {
        if (storyPo == null) {
            return;
        }
        this.storyPo = storyPo;
        reloadView(storyPo.getBackMusicId());
        initListener(storyPo);
        loadData(storyPo);
    }

    private void loadData(StoryPo po) {
        int effectId = po.getBackMusicId();
        // Fills the row only when a music id is set and a background-type sound record matches it;
        // otherwise the placeholder text and cover from reloadView stay.
        if (effectId != 0) {
            // 1: background music sound type
            SoundPo soundPo = SoundDao.getInstance().query(SoundPo.TypeBack, effectId);
            if (soundPo == null) {
                return;
            }
            mEffectCover.setImageResource(R.drawable.ic_ae_bg);
            mEffectName.setText(soundPo.getName());
            // Volume is shown on a 0–100 scale, so a stored volume of 40 puts the thumb at 40% of
            // the bar.
            mEffectSeekBar.setMax(100);
            mEffectSeekBar.setProgress(po.getVolume());
        }
    }

    private void initListener(StoryPo po) {
        // The seek bar and remove button exist only in the item layout, so they get listeners only
        // when a music id is set; the change button exists in both layouts.
        if (po.getBackMusicId() != 0) {
            mEffectSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            mFuncRemoveEffect.setOnClickListener(removeListener);
        }
        mFuncChangeEffect.setOnClickListener(listener);
    }


    /**
     * @param effectId 背景音乐的id，如果为0，则代表无背景音乐
     */
    private void reloadView(int effectId) {
        // Inflated without attaching, so that the params below decide the width, centering and
        // 20dp side margins.
        View view = null;
        if (effectId == 0) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_ae_effect_empty, this, false);
            mFuncChangeEffect = view.findViewById(R.id.func_change_effect);
            mEffectCover = view.findViewById(R.id.effect_cover);
            mEffectName = view.findViewById(R.id.effect_name);
            mEffectName.setText("添加背景音乐");
            mEffectCover.setImageResource(R.drawable.ic_ae_bg);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_ae_effect_item, this, false);
            mFuncChangeEffect = view.findViewById(R.id.func_change_effect);
            mFuncRemoveEffect = view.findViewById(R.id.func_remove_effect);
            mEffectName = view.findViewById(R.id.effect_name);
            mEffectCover = view.findViewById(R.id.effect_cover);
            mEffectSeekBar = view.findViewById(R.id.effect_seek_bar);
            mEffectName.setText("添加背景音乐");
            mEffectCover.setImageResource(R.drawable.ic_ae_bg);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        // Clearing first keeps exactly one child, so repeated setBgm calls replace the row instead
        // of stacking rows.
        removeAllViews();
        addView(view, layoutParams);
    }


    /**
     * Returns the change button of the current layout, or null before the first setBgm with a
     * non-null story.
     */
    public TextView getFuncChangeEffect() {
        return mFuncChangeEffect;
    }

    public void setBgmInfoCallback(BgmInfoCallback bgmInfoCallback) {
        this.bgmInfoCallback = bgmInfoCallback;
    }

    private OnClickListener listener = v -> {
        if (bgmInfoCallback != null) {
            bgmInfoCallback.onFuncChangeClick(storyPo);
        }
    };

    private OnClickListener removeListener = v -> {
        if (bgmInfoCallback != null) {
            bgmInfoCallback.onFuncRemoveClick(storyPo);
        }
    };

    /**
     * Reports only when a drag ends, so dragging from 30 to 70 gives one onSeekBarChange call with
     * 70 rather than one call per step.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (bgmInfoCallback != null) {
                bgmInfoCallback.onSeekBarChange(seekBar, seekBar.getProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    public interface BgmInfoCallback {

        /**
         * 更改点击
         */
        void onFuncChangeClick(StoryPo po);

        /**
         * 删除点击
         */
        void onFuncRemoveClick(StoryPo storyPo);

        /**
         * 进度变化
         */
        void onSeekBarChange(SeekBar seekBar, int progress);
    }
}
