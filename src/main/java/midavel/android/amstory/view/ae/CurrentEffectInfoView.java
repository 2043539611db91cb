/*
 * Shows a sentence's sound-effect row and passes user actions on it to a callback set by the
 * caller. setEffect swaps in either an empty layout that holds only a change button, or an item
 * layout with name, cover, remove button and volume bar, depending on whether the effect id is 0.
 * It then attaches listeners to the new child views and fills the item layout from the effect-type
 * sound record. Because the fields always point into the latest inflated layout, reloadView has to
 * come first.
 */
package midavel.android.amstory.view.ae;

import midavel.android.amstory.R;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Desc 句子效果音布局view
 */
public class CurrentEffectInfoView extends FrameLayout {

    /**
     * Only the change button is looked up in the empty layout; the other view fields are set only
     * when the item layout is inflated.
     */
    private TextView mFuncChangeEffect;
    private TextView mFuncRemoveEffect;
    private TextView mEffectName;
    private AppCompatImageView mEffectCover;
    private SeekBar mEffectSeekBar;
    /**
     * Last sentence passed to setEffect; the click listeners read this field, so the callback
     * receives the latest sentence.
     */
    private SentencePo sentencePo;

    private EffectInfoCallback effectInfoCallback;

    public CurrentEffectInfoView(Context context) {
        super(context);
        init();
    }

    public CurrentEffectInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrentEffectInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CurrentEffectInfoView(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    public void setEffect(SentencePo sentencePo) {
        // A null sentence is ignored, leaving the earlier row shown.
        if (sentencePo == null) {
            return;
        }
        this.sentencePo = sentencePo;
        reloadView(sentencePo.getEffectId());
        initListener(sentencePo);
        loadData(sentencePo);
    }

    private void loadData(SentencePo po) {
        int effectId = po.getEffectId();
        // Runs only for a set effect id with a matching effect-type record; without a record, the
        // item layout keeps its default contents.
        if (effectId != 0) {
            // 2: effect sound type
            SoundPo soundPo = SoundDao.getInstance().query(SoundPo.TypeEffect, effectId);
            if (soundPo == null) {
                return;
            }
            // Glide loads the cover from its URL asynchronously and scales it to fit inside the
            // image view without cropping.
            Glide.with(getContext())
                    .load(soundPo.getCoverUrl())
                    .apply(new RequestOptions().centerInside())
                    .into(mEffectCover);
            mEffectName.setText(soundPo.getName());
            // Volume uses a 0–100 scale, so a stored effect volume of 75 puts the thumb three
            // quarters along.
            mEffectSeekBar.setMax(100);
            mEffectSeekBar.setProgress(po.getEffectVolume());
        }
    }

    private void initListener(SentencePo po) {
        // The seek bar and remove button are looked up only for the item layout, so they are wired
        // only when an effect id is set.
        if (po.getEffectId() != 0) {
            mEffectSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            mFuncRemoveEffect.setOnClickListener(removeListener);
        }
        mFuncChangeEffect.setOnClickListener(listener);
    }


    /**
     * @param effectId 效果的id，如果为0，则代表无效果音
     */
    private void reloadView(int effectId) {
        View view = null;
        if (effectId == 0) {
            // Inflated without attaching, so the explicit params below set full width, centering
            // and 20dp side margins.
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_ae_effect_empty, this, false);
            mFuncChangeEffect = view.findViewById(R.id.func_change_effect);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_ae_effect_item, this, false);
            mFuncChangeEffect = view.findViewById(R.id.func_change_effect);
            mFuncRemoveEffect = view.findViewById(R.id.func_remove_effect);
            mEffectName = view.findViewById(R.id.effect_name);
            mEffectCover = view.findViewById(R.id.effect_cover);
            mEffectSeekBar = view.findViewById(R.id.effect_seek_bar);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        // Removing the old child first means each setEffect call leaves exactly one row.
        removeAllViews();
        addView(view, layoutParams);
    }


    /**
     * Returns the change button of whichever layout is current, or null before the first setEffect
     * with a non-null sentence.
     */
    public TextView getFuncChangeEffect() {
        return mFuncChangeEffect;
    }

    public void setEffectInfoCallback(EffectInfoCallback effectInfoCallback) {
        this.effectInfoCallback = effectInfoCallback;
    }

    private OnClickListener listener = v -> {
        if (effectInfoCallback != null) {
            effectInfoCallback.onFuncChangeClick(sentencePo);
        }
    };

    private OnClickListener removeListener = v -> {
        if (effectInfoCallback != null) {
            effectInfoCallback.onFuncRemoveClick(sentencePo);
        }
    };

    /**
     * Fires the callback once per drag, on release, with the final progress.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (effectInfoCallback != null) {
                effectInfoCallback.onSeekBarChange(seekBar, seekBar.getProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    public interface EffectInfoCallback {

        /**
         * 更改点击
         */
        void onFuncChangeClick(SentencePo po);

        /**
         * 删除点击
         */
        void onFuncRemoveClick(SentencePo sentencePo);

        /**
         * 进度变化
         */
        void onSeekBarChange(SeekBar bar, int progress);
    }
}
