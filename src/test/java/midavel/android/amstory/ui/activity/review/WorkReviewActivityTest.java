package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Commenting on a work (J19): the comment written on a work's comment screen shows among its comments, under my name.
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

    @Test
    public void aCommentOnAWorkIsShownUnderMyName() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkReviewActivity.class).putExtra("work_id", 4);
        WorkReviewActivity activity = Robolectric.buildActivity(WorkReviewActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.commentInput);

        input.setText("读得真好听");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        List<String> shown = Screens.textsOf(activity, t -> t.contains("读得真好听"));

        assertTrue(shown.contains("谢谢收听"));
        assertTrue(shown.contains("读得真好听"));
        assertTrue(shown.contains("小明"));
    }
}
