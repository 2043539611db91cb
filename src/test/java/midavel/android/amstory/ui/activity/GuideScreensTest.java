/*
 * Drives three guide screens under Robolectric and checks where each one leads. The feature
 * guide's pager is moved to its third page and the visible enter button is tapped, which must
 * start the main screen with tab "0" and finish the guide. The read-mode chooser must start the
 * mask on its first opening. After a touch on the mask's close view finishes it, a second opening
 * with the same intent must start nothing. The share-work screen must stay open with its cover
 * visible.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.story.bean.Story;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J50 Guide screens: the new-feature guide leads to the home tab, the first-use mask shows once over
 * the read-mode chooser, the share-work view of the Me tab's menu shows its card.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    @Test
    public void theFeatureGuideEndsOnTheHomeTab() throws Exception {
        NewFunctionActivity guide = Robolectric.buildActivity(NewFunctionActivity.class).setup().get();
        // The predicate names the last page's label, and both labels being listed shows that more
        // than one guide page has been built.
        List<String> shown = Screens.textsOf(guide, t -> t.contains("多角色配音"));
        assertTrue(shown.toString(), shown.contains("个性化测试") && shown.contains("多角色配音"));

        ViewPager pages = guide.findViewById(R.id.container);
        // Index 2 is the third page. The pager keeps neighbouring pages as children too, so the
        // loop clicks only the enter views that are VISIBLE and skips pages that hide theirs.
        pages.setCurrentItem(2);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.funcEnter);
            if (enter.getVisibility() == View.VISIBLE) enter.performClick();
        }

        // getNextStartedActivity takes the oldest intent off Robolectric's queue of started
        // activities, so this is the first screen the guide started.
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra(MainActivity.MAIN_TAG));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theFirstUseMaskShowsOnceOverTheReadModeChooser() throws Exception {
        Story story = new Story();
        story.setId(1);
        story.setReadGuide("慢慢读");
        // The same intent serves both chooser launches below, so only state kept outside the
        // activity can make the second launch behave differently.
        Intent popup = new Intent(RuntimeEnvironment.getApplication(), StoryDetailPopupActivity.class).putExtra(Story.TAG, story);
        StoryDetailPopupActivity chooser = Robolectric.buildActivity(StoryDetailPopupActivity.class, popup).setup().get();

        // The chooser starts the mask on its own during setup, with no tap.
        Intent guide = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MaskActivity.class.getName(), guide.getComponent().getClassName());
        MaskActivity mask = Robolectric.buildActivity(MaskActivity.class, guide).setup().get();
        // a finger on the word 关闭, as a user closes the mask
        View close = Screens.reach(mask, R.id.close);
        // The window position plus half the view's size gives its centre. For example, a view at
        // (100, 40) sized 80×30 is touched at (140, 55). Dispatching through the decor view sends
        // the touch down the whole tree, as a real finger would.
        int[] at = new int[2];
        close.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mask.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f, 0));
        }
        // Idling the main looper runs any click work posted by the UP event before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mask.isFinishing());

        StoryDetailPopupActivity again = Robolectric.buildActivity(StoryDetailPopupActivity.class, popup).setup().get();
        // A null here means the second chooser did not start the mask again.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theShareWorkViewShowsItsCard() {
        ShareWorkTestView card = Robolectric.buildActivity(ShareWorkTestView.class).setup().get();

        assertFalse(card.isFinishing());
        assertEquals(View.VISIBLE, card.findViewById(R.id.cover).getVisibility());
    }
}
