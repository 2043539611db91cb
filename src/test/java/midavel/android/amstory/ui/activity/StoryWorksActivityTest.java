/*
 * Follows a recommended story from the discover list of MainActivity to its detail page, checks
 * its title and sentences, then opens the works of that story from its readers' avatars. A
 * separate test opens story 6 directly and scrolls its comment list until a third page has loaded.
 * The seed gives story 3 two sentences and works by users 1 and 2, story 4 a work by user 5 that
 * must not show, and story 6 one ambitus entry and 35 comments built by comments. fragment returns
 * a detail-page fragment only once it has a view; Screens.await retries it, so tests touch
 * fragment views only after they exist.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.fragment.StoryDetailContentFragmentV4;
import midavel.android.amstory.ui.fragment.StoryDetailInformationFragmentV4;
import midavel.android.amstory.ui.fragment.StoryDetailStoryAmbitusFragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story's page and recordings (J13): 发现 → a recommended story opens the story page, whose
 * pages show the story and its sentences; its readers' avatars open the works of that story, by
 * their readers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryWorksActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The content of story 3 is a JSON string of two ordered sentences; the second test reads
        // story 6, whose comments are generated rather than written out.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":5,\"nickname\":\"小刚\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\",\"recommend\":1,\"content\":"
                + "\"[{\\\"order\\\":0,\\\"content\\\":\\\"小兔子看见了月亮。\\\"},{\\\"order\\\":1,\\\"content\\\":\\\"它跳呀跳。\\\"}]\"},"
                + "{\"id\":4,\"title\":\"大灰狼\"},{\"id\":6,\"title\":\"小猫钓鱼\"}],"
                + "\"ambitus\":[{\"id\":1,\"storyid\":6,\"type\":1,\"title\":\"去河边钓鱼\",\"content\":\"[{\\\"type\\\":0,\\\"content\\\":\\\"河边\\\"}]\"}],"
                + "\"comments\":[" + comments(6, 35) + "],"
                + "\"works\":[{\"id\":1,\"storyId\":3,\"userId\":1},{\"id\":2,\"storyId\":3,\"userId\":2},{\"id\":3,\"storyId\":4,\"userId\":5}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aStoryOfDiscoverOpensWithItsSentencesAndItsReadersWorks() throws Exception {
        // No sign-in is done here; the discover tab is opened through MAIN_TAG "1".
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        RecyclerView list = Screens.discoverList(main);
        Screens.textsOf(list, t -> t.contains("小兔子"));
        View recommended = null;
        // Stops at the first row that has a discoverItem1 view; assertNotNull below fails the test
        // if no row has one.
        for (int i = 0; i < list.getChildCount() && recommended == null; i++) {
            recommended = list.getChildAt(i).findViewById(R.id.discoverItem1);
        }
        assertNotNull(recommended);
        recommended.performClick();
        Intent toStory = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), toStory.getComponent().getClassName());

        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, toStory).setup().get();
        Fragment information = Screens.await(() -> fragment(page, StoryDetailInformationFragmentV4.class));
        Fragment content = Screens.await(() -> fragment(page, StoryDetailContentFragmentV4.class));
        assertTrue(Screens.textsOf(information.requireView(), t -> t.contains("小兔子")).contains("小兔子"));
        // Waiting for the second sentence makes sure both are bound before the two are checked
        // together.
        List<String> sentences = Screens.textsOf(content.requireView(), t -> t.contains("它跳呀跳。"));
        assertTrue(sentences.toString(), sentences.contains("小兔子看见了月亮。") && sentences.contains("它跳呀跳。"));

        information.requireView().findViewById(R.id.stackAvatarView).performClick();
        Intent toWorks = shadowOf(page).getNextStartedActivity();
        assertEquals(StoryWorksActivity.class.getName(), toWorks.getComponent().getClassName());
        StoryWorksActivity works = Robolectric.buildActivity(StoryWorksActivity.class, toWorks).setup().get();

        List<String> shown = Screens.textsOf(works, t -> t.contains("小明") && t.contains("小红"));

        assertTrue(shown.contains("小明"));
        assertTrue(shown.contains("小红"));
        // 小刚's only work belongs to story 4, so his absence shows the list is limited to story 3's
        // works.
        assertFalse(shown.contains("小刚"));
    }

    @Test
    public void theStorysCommentsLoadPageAfterPageAsTheReaderScrollsToTheEnd() throws Exception {
        // A Story with only its id set is enough to open the page through the Story.TAG extra.
        Story story = new Story();
        story.setId(6);
        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class).putExtra(Story.TAG, story)).setup().get();
        Fragment extension = Screens.await(() -> fragment(page, StoryDetailStoryAmbitusFragment.class));
        ((ViewPager) page.findViewById(R.id.storyDetailPager)).setCurrentItem(2);
        RecyclerView comments = extension.requireView().findViewById(R.id.recyclerViewContent);
        // Comment 35 is the newest, so it is expected on the first page.
        Screens.textsOf(comments, t -> t.contains("第35条评论"));

        // comments come ten a page, newest first: two scrolls to the end bring the third page
        List<String> shown = Screens.after(() -> {
            Screens.onPhone(page.getWindow().getDecorView());
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            Screens.onPhone(page.getWindow().getDecorView());
            dragUp(comments);
            List<String> texts = new ArrayList<>();
            Screens.collect(comments, texts);
            return texts.contains("第6条评论") ? texts : null;
        });
        assertNotNull(shown);
    }

    /** A finger drawn up the list and lifted without a fling: the list scrolls and comes to rest. */
    private static void dragUp(RecyclerView list) {
        // Down at three quarters of the height, a move to one quarter 500 ms later, and the lift
        // at that same point 500 ms after that; on an 800 px list that is a drag from 600 to 200.
        // The pause before the lift keeps the release slow, with no fling.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() * 3 / 4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, list.getHeight() / 4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, list.getHeight() / 4f, 0));
    }

    /**
     * Builds count comma-separated comment objects for storyId, with ids 1 to count and content
     * 第N条评论; a count of 0 gives an empty string.
     */
    private static String comments(int storyId, int count) {
        StringBuilder json = new StringBuilder();
        for (int id = 1; id <= count; id++) {
            json.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"storyId\":").append(storyId)
                    .append(",\"userId\":1,\"content\":\"第").append(id).append("条评论\",\"createTime\":\"2026-12-01 08:00:00\"}");
        }
        return json.toString();
    }

    /**
     * Returns the first fragment of the given kind that has a view, or null when none does yet;
     * callers hand that null to Screens.await to keep waiting.
     */
    private static Fragment fragment(StoryDetailActivity page, Class<? extends Fragment> kind) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
