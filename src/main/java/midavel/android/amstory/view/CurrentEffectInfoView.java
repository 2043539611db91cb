/*
 * Panel that shows the sound effect attached to a SentencePo and lets the user change it, remove
 * it or adjust its volume. setEffect picks one of two layouts depending on whether the effect id
 * is zero. It then looks up the child views, attaches listeners and fills the name, cover and
 * volume from SoundDao. The three listeners are built once in init and forward to an
 * EffectInfoCallback with whichever SentencePo was set last; with no callback set they do nothing.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.utils.DensityUtil;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CurrentEffectInfoView extends FrameLayout {

    private TextView mFuncChangeEffect;
    private TextView mFuncRemoveEffect;
    private TextView mEffectName;
    private AppCompatImageView mEffectCover;
    private SeekBar mEffectSeekBar;
    private EffectInfoCallback effectInfoCallback;
    private View.OnClickListener listener;
    private View.OnClickListener removeListener;
    private SentencePo sentencePo;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    public CurrentEffectInfoView(@NonNull Context context) {
        super(context);
        init();
    }

    public CurrentEffectInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrentEffectInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CurrentEffectInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Each listener reads the sentencePo field at click time rather than capturing a value, so
        // reusing the listeners across setEffect calls still reports the current sentence.
        listener = v -> {
            if (effectInfoCallback != null) {
                effectInfoCallback.onFuncChangeClick(sentencePo);
            }
        };
        removeListener = v -> {
            if (effectInfoCallback != null) {
                effectInfoCallback.onFuncRemoveClick(sentencePo);
            }
        };
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is reported only when the user lifts their finger, not on each
                // progress step, so the callback gets one value per drag.
                if (effectInfoCallback != null) {
                    effectInfoCallback.onSeekBarChange(seekBar, seekBar.getProgress());
                }
            }
        };
    }

    /**
     * A null argument is ignored and leaves the previous view and sentence in place. reloadView
     * must run first, because initListener and loadData use the view fields it sets.
     */
    public void setEffect(SentencePo sentencePo) {
        if (sentencePo != null) {
            this.sentencePo = sentencePo;
            reloadView(sentencePo.getEffectId());
            initListener(sentencePo);
            loadData(sentencePo);
        }
    }

    private void loadData(SentencePo sentencePo) {
        int effectId = sentencePo.getEffectId();
        // An effect id of zero uses the empty layout, which has no cover, name or seek bar to
        // fill.
        if (effectId != 0) {
            SoundPo soundPo = SoundDao.getInstance().query(2, effectId);
            // If no sound row is found, the item layout stays as inflated, with no name, cover or
            // volume set.
            if (soundPo != null) {
                Glide.with(getContext())
                        .load(soundPo.getCoverUrl())
                        .apply(new RequestOptions().centerInside())
                        .into(mEffectCover);
                mEffectName.setText(soundPo.getName());
                // The seek bar range is 0 to 100. SeekBar clamps a stored volume outside that
                // range to the nearest end.
                mEffectSeekBar.setMax(100);
                mEffectSeekBar.setProgress(sentencePo.getEffectVolume());
            }
        }
    }

    private void initListener(SentencePo sentencePo) {
        // The seek and remove listeners are attached only for the item layout, since the empty
        // layout has neither view. The change button exists in both layouts.
        if (sentencePo.getEffectId() != 0) {
            mEffectSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            mFuncRemoveEffect.setOnClickListener(removeListener);
        }
        mFuncChangeEffect.setOnClickListener(listener);
    }

    private void reloadView(int effectId) {
        View effectView;
        if (effectId == 0) {
            effectView = LayoutInflater.from(getContext()).inflate(R.layout.view_ae_effect_empty, this, false);
            mFuncChangeEffect = effectView.findViewById(R.id.func_change_effect);
        } else {
            effectView = LayoutInflater.from(getContext()).inflate(R.layout.view_ae_effect_item, this, false);
            mFuncChangeEffect = effectView.findViewById(R.id.func_change_effect);
            mFuncRemoveEffect = effectView.findViewById(R.id.func_remove_effect);
            mEffectName = effectView.findViewById(R.id.effect_name);
            mEffectCover = effectView.findViewById(R.id.effect_cover);
            mEffectSeekBar = effectView.findViewById(R.id.effect_seek_bar);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The child fills the width with a margin of 20, passed through DensityUtil.dip2px, on
        // each side.
        layoutParams.setMargins(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        // Removing the old child first keeps exactly one layout in the panel after each setEffect.
        removeAllViews();
        addView(effectView, layoutParams);
    }

    public void setEffectInfoCallback(EffectInfoCallback effectInfoCallback) {
        this.effectInfoCallback = effectInfoCallback;
    }

    public interface EffectInfoCallback{
        void onFuncChangeClick(SentencePo sentencePo);
        void onFuncRemoveClick(SentencePo sentencePo);
        void onSeekBarChange(SeekBar seekBar, int progress);
    }

}
