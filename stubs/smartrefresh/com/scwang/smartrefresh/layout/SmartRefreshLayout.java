// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh around one content view. Pulling the content down (when it is scrolled to its
 * top) slides the header in; released past the header's height it refreshes and calls the
 * OnRefreshListener; finishRefresh() closes it after the header's finish delay.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;

    private RefreshHeader mRefreshHeader;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableRefresh = true;
    private int[] mPrimaryColors;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private int mHeaderHeight;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    /**
     * The kernel here offers only getRefreshLayout(); the library's RefreshKernel also lets a
     * header drive the layout, for example by moving the spinner or changing the state, and none
     * of that exists in this stub.
     */
    private final RefreshKernel mKernel = () -> SmartRefreshLayout.this;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    /** This layout has no footer, so there is no load-more to switch on. */
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        // The argument is ignored and nothing changes, unlike the library, where this switches
        // pull-up load-more on or off.
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        return this;
    }

    /** After delayed ms, opens the header and refreshes as if pulled; false when refreshing is off or running. */
    public boolean autoRefresh(int delayed) {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        postDelayed(() -> {
            if (mState == RefreshState.None) {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    private void startRefresh() {
        animateSpinner(mHeaderHeight, RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
        setState(RefreshState.RefreshFinish);
        postDelayed(() -> animateSpinner(0, RefreshState.None), Math.max(0, delay));
        return this;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no creator registered, this stub leaves the layout without any header, unlike the
        // library, which falls back to its own built-in default header.
        if (mRefreshHeader == null && sHeaderCreater != null) {
            setRefreshHeader(sHeaderCreater.createRefreshHeader(getContext(), this));
        }
    }

    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (mRefreshHeader == null || child != mRefreshHeader.getView()) {
                    mContent = child;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight();
            }
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (header.getMeasuredHeight() != mHeaderHeight) {
                mHeaderHeight = header.getMeasuredHeight();
                mRefreshHeader.onInitialized(mKernel, mHeaderHeight, mHeaderHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(0, mSpinner, content.getMeasuredWidth(), mSpinner + content.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(0, mSpinner - mHeaderHeight, header.getMeasuredWidth(), mSpinner);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mState == RefreshState.Refreshing || mState == RefreshState.RefreshFinish) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mEnableRefresh;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                moveSpinner(offset);
                if (mRefreshHeader != null) {
                    mRefreshHeader.onPullingDown(percent(offset), offset, mHeaderHeight, mHeaderHeight);
                }
                setState(offset >= mHeaderHeight && mHeaderHeight > 0
                        ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    private float percent(int offset) {
        return mHeaderHeight == 0 ? 0f : offset / (float) mHeaderHeight;
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
    }

    private void animateSpinner(int target, RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (endState == RefreshState.Refreshing) {
            setState(RefreshState.Refreshing);
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            moveSpinner(value);
            if (endState != RefreshState.Refreshing && mRefreshHeader != null) {
                mRefreshHeader.onReleasing(percent(value), value, mHeaderHeight, mHeaderHeight);
            }
        });
        mAnimator.start();
        if (endState != RefreshState.Refreshing) {
            setState(endState);
        }
    }
}
