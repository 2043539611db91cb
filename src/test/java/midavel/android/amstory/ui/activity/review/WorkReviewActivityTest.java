/*
 * Posts a comment on work 4 through WorkReviewActivity, against a stub server holding the work's
 * story and one earlier comment by user 2. Signed in as user 1, the test lays the window out at
 * phone size. It checks that the comment field is on screen and is what a touch at its centre
 * lands on. It then types and sends through the field's own InputConnection, as a keyboard would.
 */
package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Commenting on a work (J19): the comment typed into the field of a work's comment screen on a phone, and sent with the
 * keyboard's action, shows among its comments, under my name.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkReviewActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"}],\"works\":[{\"id\":4,\"storyId\":3,\"userId\":2}],"
                + "\"workReviews\":[{\"workId\":4,\"fromUserId\":2,\"content\":\"谢谢收听\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The view a finger touching this point of the window lands on: the topmost shown one there. */
    private static View touched(View view, int x, int y) {
        Rect r = new Rect();
        // A view that is not VISIBLE, has no visible part, or whose visible rectangle misses the
        // point takes no touch, and neither do its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, since later children draw over earlier ones
            // and take the touch first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) return child;
            }
        }
        // When no child took the point, the group itself does.
        return view;
    }

    /**
     * At w360dp-h640dp with xhdpi's factor of 2, the window is 720 × 1280 pixels, the rectangle
     * the field must lie within.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aCommentOnAWorkIsShownUnderMyName() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkReviewActivity.class).putExtra("work_id", 4);
        WorkReviewActivity activity = Robolectric.buildActivity(WorkReviewActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.commentInput);
        Screens.onPhone(activity.getWindow().getDecorView());
        Rect field = new Rect();
        assertTrue(input.getGlobalVisibleRect(field) && new Rect(0, 0, 720, 1280).contains(field));
        // Only the field itself may be hit at its centre; a view overlapping it there would take
        // the touch instead.
        assertEquals(input, touched(activity.getWindow().getDecorView(), field.centerX(), field.centerY()));

        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills keyboard.imeOptions with the field's options, which the
        // send step reads below.
        InputConnection typing = input.onCreateInputConnection(keyboard);
        typing.commitText("读得真好听", 1);
        // Masking with IME_MASK_ACTION keeps only the action the field asked for, so the action
        // performed is the one a keyboard would offer.
        typing.performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        List<String> shown = Screens.textsOf(activity, t -> t.contains("读得真好听"));

        // The earlier comment must stay listed next to the new one, along with user 1's nickname.
        assertTrue(shown.contains("谢谢收听"));
        assertTrue(shown.contains("读得真好听"));
        assertTrue(shown.contains("小明"));
    }
}
