/*
 * Tests the questionnaire screen against plan 1, which holds two questions. The first test answers
 * by clicking option texts, checks next stays disabled until a choice is made, and expects
 * MainActivity to start after the last next. The second opens plan 9, which the server lacks, and
 * checks no question appears while the back button still finishes the screen. withText finds
 * option views by their visible text.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J38 Questionnaire for a recommended plan: answer each question, send the answers, go on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPlanQuestionActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each answerName packs options separated by |, and the test clicks them as separate
        // texts: 3岁 on the first question, 童话 and 寓言 on the second.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"plans\":[{\"id\":1,\"planName\":\"亲子共读\",\"planDay\":3,\"questions\":["
                + "{\"id\":11,\"questionType\":1,\"questionName\":\"宝宝几岁？\",\"answerName\":\"2岁|3岁|4岁\",\"rightAnswer\":\"B\"},"
                + "{\"id\":12,\"questionType\":2,\"questionName\":\"喜欢什么故事？\",\"answerName\":\"童话|科普|寓言\",\"rightAnswer\":\"AC\"}]}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theAnswersAreSentAndTheMainScreenFollows() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReadPlanQuestionActivity.class).putExtra("ReadPlanBean_id", 1);
        ReadPlanQuestionActivity questions = Robolectric.buildActivity(ReadPlanQuestionActivity.class, intent).setup().get();
        View next = questions.findViewById(R.id.funcNext);

        Screens.textsOf(questions, t -> t.contains("3岁"));
        // Next starts disabled because no option on the first question is chosen yet.
        assertFalse(next.isEnabled());
        withText(questions, "3岁").performClick();
        next.performClick();
        // Waits for the second question's options before clicking them.
        Screens.textsOf(questions, t -> t.contains("寓言"));
        withText(questions, "童话").performClick();
        withText(questions, "寓言").performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        Intent main = Screens.await(() -> shadowOf(questions).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aPlanThatCannotBeLoadedStillLetsTheUserGoBack() throws Exception {
        Screens.signIn(server, 1);
        // the card's plan is no longer on the server
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReadPlanQuestionActivity.class).putExtra("ReadPlanBean_id", 9);
        ReadPlanQuestionActivity questions = Robolectric.buildActivity(ReadPlanQuestionActivity.class, intent).setup().get();
        // The predicate never holds for a missing plan, so textsOf must return what was shown when
        // its wait ends, and the question must not be among it.
        assertFalse(Screens.textsOf(questions, t -> t.contains("宝宝几岁？")).contains("宝宝几岁？"));

        questions.findViewById(R.id.funcBack).performClick();
        // The supplier yields null until the screen is finishing.
        assertEquals(Boolean.TRUE, Screens.await(() -> questions.isFinishing() ? true : null));
    }

    /**
     * findViewsWithText matches views whose text contains the given text, ignoring case; the first
     * match is returned, and get(0) throws when nothing matches.
     */
    private static View withText(ReadPlanQuestionActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
