/*
 * Checks that a tap on a user name in a rendered review reply starts OthersActivity for that user,
 * and does not also count as a click on the whole line. The line's text comes from
 * ReviewKit.getFixStoryReviewInfo, turned into spans by CustomHtml.fromHtml with a ReviewHandler,
 * and ReviewLinkMovementMethod routes the touches. Native graphics mode gives a real text layout,
 * so a touch position maps to a character offset.
 */
package midavel.android.amstory.adapter.review;

import midavel.android.amstory.net.review.bean.StoryReview;
import midavel.android.amstory.net.review.bean.StoryReviewVo;
import midavel.android.amstory.net.review.bean.UserDisplay;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.CustomHtml;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15 review replies: a user name in a reply line opens that user's page, not the reply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewHandlerTest {

    /**
     * Builds a UserDisplay with only an id and a nickname set.
     */
    private static UserDisplay user(int id, String nickname) {
        UserDisplay user = new UserDisplay();
        user.setId(id);
        user.setNickname(nickname);
        return user;
    }

    @Test
    public void aTappedNameOpensThatUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StoryReview review = new StoryReview("好听", 7, 1, 3, 0, 0, 0, 9, 5, null, null, (short) 0, null, null);
        // The reply joins user 7 and user 9 to the review. The assertions expect the tap on the
        // second user's name to open id 9.
        StoryReviewVo reply = new StoryReviewVo(user(7, "Mo"), user(9, "Lily"), review);

        TextView line = new TextView(activity);
        line.setText(CustomHtml.fromHtml(ReviewKit.getFixStoryReviewInfo(reply), null, new ReviewHandler(activity)));
        line.setMovementMethod(ReviewLinkMovementMethod.getInstance());
        AtomicInteger replyClicks = new AtomicInteger();
        // Counts clicks on the line itself. The final assertion needs this to stay 0, so the link
        // tap must be consumed before it reaches this listener.
        line.setOnClickListener(v -> replyClicks.incrementAndGet());
        activity.setContentView(line);
        // A measure and layout at 1080 px wide are needed so that getLayout below returns a Layout
        // to map offsets to coordinates.
        line.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        line.layout(0, 0, 1080, line.getMeasuredHeight());

        // Tap the middle of the replied-to name.
        int offset = line.getText().toString().indexOf("Lily") + 2;
        Layout layout = line.getLayout();
        float x = layout.getPrimaryHorizontal(offset) + line.getTotalPaddingLeft();
        // One pixel below the line's top keeps y inside that line and not on the boundary with the
        // line above.
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + 1 + line.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point 50 ms apart make one tap, which the movement
        // method resolves to the span under it.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper so that any click work the tap posted has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OthersActivity.class.getName(), started.getComponent().getClassName());
        // The otherId extra must be 9, the replied-to user, not 7.
        assertEquals(9, started.getIntExtra("otherId", -1));
        assertEquals(0, replyClicks.get());
    }
}
