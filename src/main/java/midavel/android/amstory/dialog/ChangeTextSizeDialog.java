/*
 * Shows a full-screen dialog where the user picks one of four text sizes on a tick seek bar, and
 * reports each tick change the user makes to a registered Callback. initView(View) binds the
 * annotated views from the decor view it is given. show() then attaches the seek-bar listener,
 * moves the thumb to the stored size and makes a tap on the blank area dismiss the dialog. The
 * TextSize enum maps tick positions to sizes in sp by ordinal, so tick 0 is NORMAL (15) and tick 3
 * is BIGGEST (24).
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.log.XLog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.warkiz.widget.IndicatorSeekBar;

public class ChangeTextSizeDialog extends FullScreenDialog {
    public static final String TAG = "ChangeTextSizeDialog";
    /**
     * Size shown when the dialog opens. Setting it to null leaves the seek bar at whatever
     * position it already has.
     */
    private TextSize textSize = TextSize.NORMAL;
    private Callback callback;

    @BindView(R.id.seek_bar)
    IndicatorSeekBar mSeekBar;
    @BindView(R.id.blankView)
    View mBlankView;

    public ChangeTextSizeDialog(@NonNull Context context) {
        super(context, false, true);
    }

    public TextSize getTextSize() {
        return textSize;
    }

    public void setTextSize(TextSize textSize) {
        this.textSize = textSize;
    }

    @Override
    protected void initView(View decorView) {
        ButterKnife.bind(this, decorView);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() and dereferences mSeekBar and mBlankView, so both must already
        // be bound at this point. Each call replaces the listener and resets the thumb to
        // textSize.
        initView();
    }

    private void initView() {
        mSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
                XLog.d("onSectionChanged() called with: seekBar = [" + seekBar + "], thumbPosOnTick = [" + thumbPosOnTick + "], tickBelowText = [" + textBelowTick + "], fromUserTouch = [" + fromUserTouch + "]");
                // Only user drags are reported, so moves with fromUserTouch false, such as the
                // setProgress call during setup, never reach the callback. A tick index outside
                // 0..3 would make TextSize.valueOf throw.
                if (callback != null && fromUserTouch) {
                    callback.onTextSizeChange(TextSize.valueOf(thumbPosOnTick));
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        if (textSize != null) {
            // The thumb position is the enum ordinal. For example, BIGGER has ordinal 2, so
            // progress is set to 2, which relies on the seek bar's range matching the tick
            // indices.
            mSeekBar.setProgress(textSize.ordinal());
        }
        mBlankView.setOnClickListener(view -> dismiss());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_size;
    }


    /**
     * Declaration order matters, because the ordinal is the seek bar tick index in both
     * directions.
     */
    public enum TextSize {
        NORMAL(15),
        BIG(18),
        BIGGER(21),
        BIGGEST(24),
        ;

        private int sizeInSp;

        TextSize(int sizeInSp) {
            this.sizeInSp = sizeInSp;
        }

        /**
         * Overloads Enum.valueOf(String) with a lookup by index. Any index outside 0..3, for
         * example 4 or -1, throws IndexOutOfBoundsException.
         */
        public static TextSize valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= TextSize.values().length) {
                throw new IndexOutOfBoundsException("Out of bound");
            }
            return TextSize.values()[ordinal];
        }

        public int getSizeInSp() {
            return sizeInSp;
        }

        /**
         * Changes the shared enum constant, so the new size is seen everywhere that constant is
         * used.
         */
        public void setSizeInSp(int sizeInSp) {
            this.sizeInSp = sizeInSp;
        }
    }

    public interface Callback {
        void onTextSizeChange(TextSize textSize);
    }

}
