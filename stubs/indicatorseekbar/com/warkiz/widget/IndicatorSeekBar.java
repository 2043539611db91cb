// Stand-in for IndicatorSeekBar 1.x (com.warkiz.widget): IndicatorSeekBar.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose positions 0..max are ticks. The listener hears every progress change and,
 * when the thumb lands on another tick, the section change with that tick's index.
 */
public class IndicatorSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;
    private int lastTick = -1;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) {
                    return;
                }
                listener.onProgressChanged(IndicatorSeekBar.this, progress, progress, fromUser);
                // Every distinct progress value counts as a new tick in this stub, so
                // onSectionChanged fires on each step. The library places its ticks by its own
                // tick count and reports a section change only when the thumb reaches another of
                // those ticks.
                if (progress != lastTick) {
                    lastTick = progress;
                    listener.onSectionChanged(IndicatorSeekBar.this, progress, String.valueOf(progress), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        lastTick = getProgress();
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }
}
