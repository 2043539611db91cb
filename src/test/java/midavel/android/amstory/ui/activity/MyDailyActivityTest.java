/*
 * Tests writing, drafting and reading daily logs against a stub server. The server holds user 1's
 * published log with two pictures and user 3's draft with visibility ALL_VISUAL and two pictures.
 * The first test has user 1 write a log from the list and see it next to the old one. It then
 * opens the old log and its second picture, expecting the viewer on page 1. The second test has
 * user 2 back out of an unfinished log and keep it as a draft, and a new publish screen must bring
 * back the title and visibility. The third test has user 3's publish screen load the draft,
 * publish it, and show the log with both pictures.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28 Daily log: write one from my logs, then open a log and its second picture full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDailyActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // picUrls is a string that holds a JSON array, hence the doubly escaped quotes.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":3,\"nickname\":\"小刚\"}],"
                + "\"dailies\":[{\"id\":1,\"userId\":1,\"draft\":0,\"title\":\"小熊日记\",\"content\":\"今晚读了小熊\","
                + "\"picUrls\":\"[\\\"/sdcard/a.png\\\",\\\"/sdcard/b.png\\\"]\"},"
                + "{\"id\":2,\"userId\":3,\"draft\":1,\"title\":\"公园日记\",\"content\":\"去公园看花\",\"visibility\":\"ALL_VISUAL\","
                + "\"picUrls\":\"[\\\"/sdcard/c.png\\\",\\\"/sdcard/d.png\\\"]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aLogIsWrittenAndAnotherReadWithItsPictures() throws Exception {
        Screens.signIn(server, 1);
        MyDailyActivity mine = Robolectric.buildActivity(MyDailyActivity.class).setup().get();
        Screens.textsOf(mine, t -> t.contains("小熊日记"));
        // extraFunc is the list's entry to the writing screen.
        mine.findViewById(R.id.extraFunc).performClick();
        Intent write = Screens.await(() -> shadowOf(mine).getNextStartedActivity());

        DailyPublishActivity publish = Robolectric.buildActivity(DailyPublishActivity.class, write).setup().get();
        ((EditText) publish.findViewById(R.id.edit_title)).setText("月亮日记");
        ((EditText) publish.findViewById(R.id.edit_content)).setText("和宝宝看月亮");
        // "发布" is searched only inside the title bar view, so the same text elsewhere on the
        // screen cannot match.
        viewWithText(publish.findViewById(R.id.title), "发布").performClick();
        // The lambda yields null until the screen finishes after publishing.
        Screens.await(() -> publish.isFinishing() ? true : null);

        MyDailyActivity again = Robolectric.buildActivity(MyDailyActivity.class).setup().get();
        List<String> shown = Screens.textsOf(again, t -> t.contains("月亮日记") && t.contains("小熊日记"));
        assertTrue(shown.contains("月亮日记"));
        viewWithText(again.getWindow().getDecorView(), "小熊日记").performClick();
        Intent read = Screens.await(() -> shadowOf(again).getNextStartedActivity());

        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class, read).setup().get();
        assertTrue(Screens.textsOf(daily, t -> t.contains("今晚读了小熊")).contains("今晚读了小熊"));
        ((FlexboxLayout) daily.findViewById(R.id.picture_container)).getChildAt(1).performClick();
        Intent picture = Screens.await(() -> shadowOf(daily).getNextStartedActivity());

        PictureDetailActivity pictures = Robolectric.buildActivity(PictureDetailActivity.class, picture).setup().get();
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.content)).getCurrentItem());
    }

    @Test
    public void anUnfinishedLogKeptAsADraftComesBackWithItsVisibility() throws Exception {
        Screens.signIn(server, 2);
        DailyPublishActivity first = Robolectric.buildActivity(DailyPublishActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edit_title)).setText("没写完的日记");
        // Backing out with a title typed shows the keep dialog; idling adds that fragment before
        // it is looked up.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment keep = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.Builder.TAG);
        // normal_action is the dialog's choice this test uses to keep the draft.
        keep.requireView().findViewById(R.id.normal_action).performClick();
        Screens.await(() -> first.isFinishing() ? true : null);

        DailyPublishActivity again = Robolectric.buildActivity(DailyPublishActivity.class).setup().get();
        // A fresh publish screen must restore both the draft's title and its visibility label.
        List<String> shown = Screens.textsOf(again, t -> t.contains("所有人可见"));
        assertEquals("没写完的日记", ((EditText) again.findViewById(R.id.edit_title)).getText().toString());
        assertTrue(shown.contains("所有人可见"));
    }

    @Test
    public void aDraftIsPublishedWithItsPictures() throws Exception {
        Screens.signIn(server, 3);
        MyDailyActivity mine = Robolectric.buildActivity(MyDailyActivity.class).setup().get();
        mine.findViewById(R.id.extraFunc).performClick();
        Intent write = Screens.await(() -> shadowOf(mine).getNextStartedActivity());

        DailyPublishActivity publish = Robolectric.buildActivity(DailyPublishActivity.class, write).setup().get();
        EditText title = publish.findViewById(R.id.edit_title);
        // The draft's title fills in only after it loads, so the test waits for it before
        // publishing.
        Screens.await(() -> title.getText().toString().equals("公园日记") ? true : null);
        viewWithText(publish.findViewById(R.id.title), "发布").performClick();
        Screens.await(() -> publish.isFinishing() ? true : null);

        MyDailyActivity again = Robolectric.buildActivity(MyDailyActivity.class).setup().get();
        Screens.textsOf(again, t -> t.contains("公园日记"));
        viewWithText(again.getWindow().getDecorView(), "公园日记").performClick();
        Intent read = Screens.await(() -> shadowOf(again).getNextStartedActivity());

        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class, read).setup().get();
        Screens.textsOf(daily, t -> t.contains("去公园看花"));
        // Two children match the draft's two picUrls, carried through publishing.
        assertEquals(2, ((FlexboxLayout) daily.findViewById(R.id.picture_container)).getChildCount());
    }

    /**
     * findViewsWithText matches text containing the string, ignoring case. get(0) throws if
     * nothing matches. The loop climbs to the first ancestor with click listeners, or stops at the
     * root.
     */
    private static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof ViewGroup) v = (View) v.getParent();
        return v;
    }
}
