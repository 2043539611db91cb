/*
 * Checks the draft box against a stub server that knows stories 3 and 4. Each test signs user 1
 * in, writes draft sentences straight into SentenceDao through draft, and only then builds
 * MyDraftActivity. One test follows a tap on the listed row to the RecordActivity intent it
 * starts. The other long-presses the row, confirms the dialog held by MyWorksDraftFragment and
 * reads the DAO back. The server is started once for the class and shared by both tests.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.fragment.MyWorksDraftFragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25 Resume drafts: a story whose reading is half recorded is listed in the draft box by its
 * title, and opening it goes back to recording that story; deleting it deletes that draft.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDraftActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Story 3 has two content sentences with orders 1 and 2, story 4 has no content, and user
        // 1 is the only user.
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
        // Only story 3 gets a draft, so story 4 (大灰狼), which the server also serves, must stay off
        // the list.
        draft(3, "/tmp/take.wav");
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();

        // The predicate asks for story 3's title among the shown texts, and the returned texts are
        // then checked for the other title.
        List<String> shown = Screens.textsOf(drafts, t -> t.contains("小兔子"));
        assertFalse(shown.contains("大灰狼"));
        ((View) drafts.findViewById(R.id.tv_storyname).getParent()).performClick();

        // Robolectric records the intent the row tap starts instead of launching it, so the
        // recorder screen, story and extras can be checked here.
        Intent next = shadowOf(drafts).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((Story) next.getSerializableExtra(Story.TAG)).getId());
        // The aligns extra pairs the group id 0 with the order 1, the two values draft stored for
        // the take.
        assertEquals("{\"0\":1}", next.getStringExtra("aligns"));
    }

    @Test
    public void deletingAListedDraftDeletesThatStorysDraft() throws Exception {
        Screens.signIn(server, 1);
        draft(3, "/tmp/take.wav");
        // a later draft of a story the server no longer has, so it is not listed
        draft(9, "/tmp/gone.wav");
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        Screens.textsOf(drafts, t -> t.contains("小兔子"));

        ((View) drafts.findViewById(R.id.tv_storyname).getParent()).performLongClick();
        // Idling the main looper runs the work the long press posted, such as a pending fragment
        // transaction, so the confirm dialog can be found in the child fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : drafts.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWorksDraftFragment) {
                // The confirm dialog is looked up under CustomAlertDialog.Builder.TAG in the
                // fragment's child manager, and its danger_action button confirms the delete.
                DialogFragment confirm = (DialogFragment) f.getChildFragmentManager().findFragmentByTag(CustomAlertDialog.Builder.TAG);
                confirm.requireView().findViewById(R.id.danger_action).performClick();
            }
        }

        List<Integer> left = new ArrayList<>();
        // queryAllDraft(1) lists user 1's remaining drafts; only their story ids are kept, so a
        // failure message shows which drafts are left.
        for (SentencePo po : SentenceDao.getInstance().queryAllDraft(1)) left.add(po.getSId());
        assertFalse(left.toString(), left.contains(3));
        // Story 9's draft must survive, so deleting the row removes only the listed story's draft
        // and not every draft of the user.
        assertTrue(left.toString(), left.contains(9));
    }

    /** Stores user 1's take of a story's first sentence, as the recorder leaves a draft. */
    private static void draft(int storyId, String path) {
        // Order 1 and group id "0" mark the take as the first sentence of group 0; the test only
        // stores the path and never reads that file.
        ESentencePo take = new ESentencePo();
        take.setSId(storyId);
        take.setOrder(1);
        take.setUserId(1);
        take.setGroupId("0");
        take.setPath(path);
        SentenceDao.getInstance().add(take);
    }
}
