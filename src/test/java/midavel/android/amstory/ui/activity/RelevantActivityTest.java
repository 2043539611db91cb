/*
 * Checks that a comment written on a story extension reaches the stub server. The server is seeded
 * with user 1, story 3 and extension 7, which allows comments. The extension page's comment button
 * starts the comment publish screen, the text typed there is published, and the server is then
 * asked for extension 7's comments. One server is started for the class before its test and
 * stopped after it.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.comment.NetCommentHandler;
import midavel.android.amstory.net.comment.bean.Comment;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story extension and its comments (J14): the extension page leads to the comment screen, whose comment the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class RelevantActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Extension 7 belongs to story 3 and has allowComment set; the test opens it by the string
        // ID "7" and reads its comments back by the number 7.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],\"stories\":[{\"id\":3,\"title\":\"小兔子\"}],"
                + "\"ambitus\":[{\"id\":7,\"storyid\":3,\"title\":\"去野餐\",\"content\":\"带上篮子\",\"allowComment\":true}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aCommentOnAnExtensionIsPublished() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelevantActivity.class).putExtra("ID", "7");
        RelevantActivity relevant = Robolectric.buildActivity(RelevantActivity.class, intent).setup().get();

        assertTrue(Screens.textsOf(relevant, t -> t.contains("去野餐")).contains("去野餐"));
        relevant.findViewById(R.id.funcCommitComment).performClick();
        // The click must have started an activity, and the next lines check that it is the comment
        // publish screen.
        Intent next = Screens.await(() -> shadowOf(relevant).getNextStartedActivity());
        assertEquals(CommentPublishActivity.class.getName(), next.getComponent().getClassName());

        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class, next).setup().get();
        ((EditText) publish.findViewById(com.yalantis.ucrop.R.id.content)).setText("我们也去了");
        publish.findViewById(R.id.func_publish).performClick();
        // The lambda yields null until the screen is finishing, so the server query below runs
        // only after publishing has closed it.
        Screens.await(() -> publish.isFinishing() ? true : null);

        // Page 0 with size 10 is read straight from the server, so exactly one comment there shows
        // that the publish went through once.
        List<Comment> comments = NetCommentHandler.getInstance().getCommentsByAmbitusId(7, 0, 10).toBlocking().first().getObj();
        assertEquals(1, comments.size());
        assertEquals("我们也去了", comments.get(0).getContent());
        assertTrue(publish.isFinishing());
    }
}
