/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout, built in code as a centred row of a
 * hidden spinner and a grey text line. The layout drives it through onStateChanged, which swaps
 * the text and shows the spinner only while refreshing, and through onFinish, which shows the
 * outcome and sets a pause before the header closes. The drag and animation callbacks are empty,
 * so the header does not follow the pull distance itself.
 */
package midavel.android.amstory.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The app-wide pull-to-refresh header: a spinner and a line of text that follows the pull.
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private final TextView mTitle;
    private final ProgressBar mProgress;

    public CustomRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated, used as the vertical padding and the text's left gap, and
        // doubled as the spinner's side: at density 3 that is 36 px of padding and a 72 px
        // spinner.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context);
        // The spinner starts hidden and is made visible only in the Refreshing state.
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(padding * 2, padding * 2));
        mTitle = new TextView(context);
        mTitle.setText("下拉刷新");
        mTitle.setTextColor(Color.GRAY);
        mTitle.setPadding(padding, 0, 0, 0);
        addView(mTitle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style moves the header down with the content as it is pulled instead of
        // stretching it.
        return SpinnerStyle.Translate;
    }

    /**
     * The first colour is the background, the second the text.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        // Colours not given leave the current ones unchanged; an empty call does nothing.
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitle.setTextColor(colors[1]);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are not handled, which is why onHorizontalDrag is empty.
        return false;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The spinner is hidden here so the result text shows on its own.
        mProgress.setVisibility(GONE);
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        // 500 is the delay in milliseconds the layout waits, with the result shown, before it
        // closes the header.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None and PullDownToRefresh share this branch, which resets the header after a finish
            // or when the pull goes back.
            case None:
            case PullDownToRefresh:
                mProgress.setVisibility(GONE);
                mTitle.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                // Only the text changes here; the spinner keeps the visibility from the previous
                // state.
                mTitle.setText("释放立即刷新");
                break;
            case Refreshing:
                mProgress.setVisibility(VISIBLE);
                mTitle.setText("正在刷新...");
                break;
            // Any other state keeps the current text, so the result written by onFinish stays
            // shown until the header returns to None.
            default:
                break;
        }
    }
}
