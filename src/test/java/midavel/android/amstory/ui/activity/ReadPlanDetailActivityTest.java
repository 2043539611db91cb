/*
 * Checks that a reading plan with three read stories opens the reading report. The server holds 21
 * stories, all in plan 1, and user 1 has read stories 1, 2 and 5. The plan screen is awaited until
 * its button reads 查看阅读报告, clicked, and the started report screen is checked for its title and the
 * URL its WebView loaded.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.StringJoiner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J39 Reading report: after three stories of the plan are read, the plan page opens my reading report.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPlanDetailActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // StringJoiner adds the brackets and commas, giving for example [1,2,...,21] for the ids
        // and a matching array of story objects titled 故事1 to 故事21.
        StringJoiner stories = new StringJoiner(",", "[", "]");
        StringJoiner ids = new StringJoiner(",", "[", "]");
        for (int id = 1; id <= 21; id++) {
            stories.add("{\"id\":" + id + ",\"title\":\"故事" + id + "\"}");
            ids.add(String.valueOf(id));
        }
        // The three read stories, 1, 2 and 5, are not consecutive.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],\"stories\":" + stories
                + ",\"readingPlans\":[{\"id\":1,\"title\":\"三周计划\",\"storyIds\":" + ids + "}],"
                + "\"rel\":[{\"kind\":\"readStory\",\"userId\":1,\"targetId\":1},{\"kind\":\"readStory\",\"userId\":1,\"targetId\":2},"
                + "{\"kind\":\"readStory\",\"userId\":1,\"targetId\":5}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void threeReadStoriesOpenTheReadingReport() throws Exception {
        Screens.signIn(server, 1);
        ReadPlanDetailActivity plan = Robolectric.buildActivity(ReadPlanDetailActivity.class).setup().get();
        Screens.textsOf(plan, t -> t.contains("查看阅读报告"));
        plan.findViewById(R.id.funcReadPlan).performClick();
        Intent report = Screens.await(() -> shadowOf(plan).getNextStartedActivity());

        ReadReportActivity reading = Robolectric.buildActivity(ReadReportActivity.class, report).setup().get();
        assertTrue(Screens.textsOf(reading, t -> true).contains("阅读报告"));
        String url = shadowOf((WebView) reading.findViewById(R.id.web)).getLastLoadedUrl();
        // The path ends in 1, which is both the plan's and the user's id here, so this check does
        // not tell them apart.
        assertEquals("http://www.readapp.example/mp/mobile-front/readReport/1?isOpenInApp=true", url);
    }
}
