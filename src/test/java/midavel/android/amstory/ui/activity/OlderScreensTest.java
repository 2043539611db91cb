/*
 * Checks that a set of activities, each started with the extras it expects, shows the data held by
 * one stub server seeded once for the class. The single test signs in as user 1 and follows the
 * empty play list's read button to a story detail intent. It then builds each other screen from an
 * Intent through shows, which creates the activity by class name and waits for every expected
 * text. It ends on the book shelf: both collected stories are bought through the gold check
 * dialog, and a fresh shelf's bought tab is read for each row's lease flag.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.fragment.BoughtStoryFragment;
import midavel.android.amstory.ui.fragment.MyCollectionFragment;
import midavel.android.amstory.utils.SpUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J51 Older screens kept in the build: each, started with the extras its caller sends, shows what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Shared by the whole class: set in startServer and stopped in stopServer, so the seeded
     * users, stories, works and relations are the same for every screen the test opens.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The lease terms 30 and 0 of stories 1 and 2 are what the last assertion expects to see
        // drawn as 30天 and 长期. User 1's 50 gold covers both price-10 stories, 20 in all.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"gold\":50},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"stories\":[{\"id\":1,\"title\":\"月亮船\",\"author\":\"佚名\",\"readTime\":\"3\",\"isDefault\":true,\"price\":10,\"leaseTerm\":30},"
                + "{\"id\":2,\"title\":\"星星船\",\"price\":10,\"leaseTerm\":0}],"
                + "\"works\":[{\"id\":1,\"storyId\":1,\"userId\":1,\"storyTitle\":\"我读月亮船\",\"url\":\"\",\"likeCount\":1},"
                + "{\"id\":2,\"storyId\":1,\"userId\":2,\"storyTitle\":\"小红读月亮船\",\"url\":\"\",\"likeCount\":5}],"
                + "\"rel\":[{\"kind\":\"likeWorks\",\"userId\":1,\"targetId\":2},{\"kind\":\"likeStory\",\"userId\":1,\"targetId\":2},"
                + "{\"kind\":\"likeStory\",\"userId\":1,\"targetId\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eachOlderScreenShowsItsData() throws Exception {
        // Every screen below reads the server as user 1, so sign-in has to come before any
        // activity is built.
        Screens.signIn(server, 1);
        // Story and work are built locally with only the fields the checks depend on: readTime "3"
        // must come back as 阅读时长：3, and storyId 1 lets the work screen show story 1's title 月亮船.
        Story story = new Story();
        story.setId(1);
        story.setReadTime("3");
        Works work = new Works();
        work.setId(2);
        work.setStoryId(1);

        EmptyPlayListActivity empty = Robolectric.buildActivity(EmptyPlayListActivity.class).setup().get();
        empty.findViewById(R.id.func_read).performClick();
        Intent story1 = Screens.await(() -> shadowOf(empty).getNextStartedActivity());
        assertEquals(StoryDetailActivity.class.getName(), story1.getComponent().getClassName());
        // The story id travels as the String "1", not an int; StoryDetailActivityOld is opened the
        // same way below.
        assertEquals("1", story1.getStringExtra("ID"));

        shows(open(StoryDetailPopupActivity.class).putExtra(Story.TAG, story), "阅读时长：3");
        shows(open(StoryDetailActivityOld.class).putExtra("ID", "1"), "月亮船", "故事内容");
        shows(open(WorkDetailActivity.class).putExtra(Works.TAG, work), "月亮船");
        // Here userId goes as an int extra, unlike the String ID above.
        shows(open(UserLikeStoryActivity.class).putExtra("userId", 1), "小红读月亮船");
        shows(open(WorkListActivity.class), "我读月亮船");
        shows(open(MyWorksActivity.class), "我读月亮船");
        shows(open(MoreWorkListActivity.class).putExtra(MoreWorkListActivity.TYPE, MoreWorkListActivity.TYPE_HOT_STORY)
                .putExtra(MoreWorkListActivity.TITLE, "热门作品"), "小红读月亮船");
        shows(open(BookShelfActivity.class), "月亮船");

        // bought to record from the shelf's 收藏 tab, each stands on the 已购买 tab with its lease in the corner flag (0: no end)
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        // The signed-in user, fetched from the server's self-info call, is put into SpUtils before
        // the shelf is built, so it carries user 1's gold for the purchases below.
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        // Waits until the collection tab lists 星星船, so its rows exist before the loop clicks them;
        // the returned texts are not needed.
        Screens.textsOf(tab(shelf, MyCollectionFragment.class), t -> t.contains("星星船"));
        // Drops starts queued so far, so each getNextStartedActivity in the loop sees only the
        // RecordActivity intent of that row's purchase.
        shadowOf(shelf).clearNextStartedActivities();
        for (int row = 0; row < 2; row++) {
            // Row position is used, so this relies on both collected stories being laid out as the
            // first two children of the list.
            rows(tab(shelf, MyCollectionFragment.class)).getChildAt(row).findViewById(R.id.func).performClick();
            // The dialog is found by its tag, and awaited because it appears only after the click;
            // danger_action confirms the purchase.
            Screens.await(() -> (DialogFragment) shelf.getSupportFragmentManager().findFragmentByTag(GoldCheckDialog.Builder.TAG))
                    .requireView().findViewById(R.id.danger_action).performClick();
            assertEquals(RecordActivity.class.getName(), Screens.await(() -> shadowOf(shelf).getNextStartedActivity()).getComponent().getClassName());
        }
        // A new shelf is built so the bought tab loads after both purchases rather than showing
        // the first shelf's data.
        View bought = tab(Robolectric.buildActivity(BookShelfActivity.class).setup().get(), BoughtStoryFragment.class);
        assertTrue(Screens.textsOf(bought, t -> t.contains("星星船")).contains("月亮船"));
        List<String> flag = new ArrayList<>();
        // The flag's text is taken from what its draw call paints: the Canvas subclass records
        // every drawText string.
        for (int row = 0; row < 2; row++) rows(bought).getChildAt(row).findViewById(R.id.cornerFlag).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                flag.add(text);
            }
        });
        // Order follows the rows: story 1 with leaseTerm 30 gives 30天, story 2 with leaseTerm 0
        // gives 长期.
        assertEquals(Arrays.asList("30天", "长期"), flag);
    }

    /**
     * An explicit intent for the screen; callers chain their extras onto it.
     */
    private static Intent open(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Returns the root view of the first attached fragment of the given class; get() throws
     * NoSuchElementException when none is attached.
     */
    private static View tab(FragmentActivity screen, Class<?> tab) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get().requireView();
    }

    /**
     * Tabs hold their list in an XRecyclerContentLayout with id content; getChildAt then counts
     * only rows that are laid out.
     */
    private static RecyclerView rows(View tab) {
        return ((XRecyclerContentLayout) tab.findViewById(R.id.content)).getRecyclerView();
    }

    /**
     * The activity is built with the intent itself so its extras reach the screen; the failure
     * message carries the screen's name and every text it showed.
     */
    private static void shows(Intent intent, String... texts) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The predicate asks for all expected texts at once, so the wait ends only when the last
        // of them is shown.
        List<String> shown = Screens.textsOf(screen, t -> t.containsAll(Arrays.asList(texts)));
        assertTrue(screen.getClass().getSimpleName() + " " + shown, shown.containsAll(Arrays.asList(texts)));
    }
}
