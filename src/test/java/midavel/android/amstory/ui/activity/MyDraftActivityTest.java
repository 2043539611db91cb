package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.story.bean.Story;

import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25 Resume drafts: a story whose reading is half recorded is listed in the draft box by its
 * title, and opening it goes back to recording that story.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDraftActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\",\"content\":\"[{\\\"order\\\":1,\\\"content\\\":\\\"从前\\\"},{\\\"order\\\":2,\\\"content\\\":\\\"后来\\\"}]\"},"
                + "{\"id\":4,\"title\":\"大灰狼\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aHalfRecordedStoryIsListedAndOpensTheRecorderAgain() throws Exception {
        Screens.signIn(server, 1);
        ESentencePo take = new ESentencePo();
        take.setSId(3);
        take.setOrder(1);
        take.setUserId(1);
        take.setGroupId("0");
        take.setPath("/tmp/take.wav");
        SentenceDao.getInstance().add(take);
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();

        List<String> shown = Screens.textsOf(drafts, t -> t.contains("小兔子"));
        assertFalse(shown.contains("大灰狼"));
        ((View) drafts.findViewById(R.id.tv_storyname).getParent()).performClick();

        Intent next = shadowOf(drafts).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((Story) next.getSerializableExtra(Story.TAG)).getId());
        assertEquals("{\"0\":1}", next.getStringExtra("aligns"));
    }
}
