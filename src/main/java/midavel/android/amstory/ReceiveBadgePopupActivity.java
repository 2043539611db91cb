/*
 * Shows the badges of a ReceiveBadgeEvent one at a time as fade-animated fragments. It advances on
 * the fragment's callback or on a back press and finishes after the last badge. currentPosition
 * indexes list, and transacting blocks back presses while a switch is under way. Each switch
 * removes the current fragment and adds the next one 1000 ms later through myHandler; showPending
 * lets that delayed show be cancelled in onPause and posted again in onResume.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.event.ReceiveBadgeEvent;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.ui.activity.ReceivePopupActivity;
import midavel.android.amstory.ui.fragment.ReceiveBadgePopupFragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;

public class ReceiveBadgePopupActivity extends BaseActivity{
    public static final String TAG = ReceiveBadgePopupActivity.class.getSimpleName();

    private List<Badge> list;
    /**
     * True from the start of a switch until addFragment commits the next fragment; while it is
     * true, onBackPressed does nothing.
     */
    private boolean transacting; // 处于事件处理状态
    private int currentPosition = 0; // 当前的内容
    private Handler myHandler = new Handler();
    /**
     * Set while a delayed show is outstanding, so that onResume knows to post it again after
     * onPause removed it.
     */
    private boolean showPending;
    private final Runnable showRunnable = () -> {
        showPending = false;
        showFragment();
    };
    private ReceiveBadgePopupFragment fragment;

    @Override
    public void initData(Bundle savedInstanceState) {

        ReceiveBadgeEvent badgeEvent = getIntent().getParcelableExtra(TAG);
        // The event is read once and then taken out of the intent.
        getIntent().removeExtra(TAG);

        if (badgeEvent == null) {
            finish();
        } else {
            list = (List) badgeEvent.getList();

            // A missing or empty badge list closes the activity without showing anything.
            if (list == null || list.size() == 0) {
                finish();
            } else {
                transacting = true;
                showFragment();
            }
        }
    }

    final void showFragment() {
        fragment = new ReceiveBadgePopupFragment();
        final Bundle bundle = new Bundle();
        // currentPosition stays within bounds, because performNextFragment only increments it
        // while it is below size - 1.
        bundle.putParcelable(ReceivePopupActivity.getSTATIC_TAG(), list.get(currentPosition));
        fragment.setArguments(bundle);
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        fragment.setCallback(() -> {
            performNextFragment();
            return kotlin.Unit.INSTANCE;
        });
        addFragment(fragment);
    }

    final void performNextFragment() {
        transacting = true;
        // With 3 badges, the position goes 0→1→2; at 2 the test 2 < 2 fails, so the flag is
        // cleared and the activity finishes.
        if (currentPosition < list.size() - 1) {
            currentPosition++;
            removeFragment(fragment);
            showPending = true;
            myHandler.postDelayed(showRunnable, 1000);
        } else {
            transacting = false;
            finish();
        }
    }

    private void addFragment(ReceiveBadgePopupFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container, fragment)
                .commit();
        // commit only schedules the transaction, so the flag is cleared before the fragment is
        // actually attached.
        transacting = false;
    }

    private void removeFragment(ReceiveBadgePopupFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .remove(fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "transacting = " + transacting);
        // A back press advances to the next badge instead of closing, and it is ignored while a
        // switch is in progress.
        if (!transacting) {
            performNextFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        myHandler.removeCallbacks(showRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showPending) {
            myHandler.postDelayed(showRunnable, 1000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_badge_popup;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the fade animations when the activity closes.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
