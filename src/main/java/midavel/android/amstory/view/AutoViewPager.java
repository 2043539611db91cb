/*
 * Adds timed auto-advance to a ViewPager. autoScroll(true) posts a delayed message, and each
 * delivery moves to the next page and posts the next one. The loop ends when autoScroll(false) or
 * detaching from the window clears the handler's queue.
 */
package midavel.android.amstory.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can move to the next page on its own every few seconds.
 */
public class AutoViewPager extends ViewPager {

    /**
     * Milliseconds between page changes.
     */
    private static final int DELAY = 5000;
    private static final String TAG = "AutoViewPager";
    private static final int WHAT = 1;
    MyHandler handler;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.i(TAG, "onDetachedFromWindow() called");

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }


    }

    public void autoScroll(boolean isAuto) {

        if (isAuto) {
            if (handler == null) {
                // Created lazily with the no-argument Handler constructor, which binds it to the
                // looper of the calling thread.
                handler = new MyHandler();
            }
            handler.sendEmptyMessageDelayed(WHAT, DELAY);
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }


    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // With no child views yet, the loop stops here and is not rescheduled.
            if (getChildCount() <= 0) {
                return;
            }
            // Wraps to the first page after the last: with 3 pages and current item 2, (2 + 1) % 3
            // = 0.
            int index = (getCurrentItem() + 1) % getAdapter().getCount();

            setCurrentItem(index, true);
            sendEmptyMessageDelayed(WHAT, DELAY);
        }
    }
}
