/*
 * Opens MainActivity on its home tab (MAIN_TAG "0") against a stub server holding user 5, one work
 * by that user and a feed entry announcing it. Every test runs at w360dp-h640dp xhdpi, a 720 ×
 * 1280 pixel window. The first test follows the feed row into MPlayerActivity. The second draws
 * today's check-in label over the header colour and measures its contrast, and the third checks
 * the gap between the read-days and stories-read texts. Only the last two sign in. The shown
 * helper finds a visible text view by its exact text.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.activity.MainActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29 Home feed: the main screen opened on its home tab lists the feed the server holds, with the
 * rows on a phone's screen (720×1280); J17 a work opened from it shows its comments in the player; J35 the check-in
 * strip's read days read on the header, and the read days stand apart from the stories read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainFragmentV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The feed entry's embedded data gives reviewCount 0 while the work itself has 2; the test
        // expects 2, both in the feed and in the player.
        server = Screens.serve("{\"users\": [{\"id\": 5, \"nickname\": \"小明\"}],"
                + " \"works\": [{\"id\": 1, \"userId\": 5, \"url\": \"{server}/works/1.mp3\", \"duration\": \"03:20\", \"reviewCount\": 2}],"
                + " \"feeds\": [{\"id\": 1, \"fid\": 5, \"type\": \"NEW_WORKS\", \"time\": \"2024-01-02 08:00:00\","
                + " \"content\": \"{\\\"userName\\\": \\\"小明\\\", \\\"userId\\\": 5,"
                + " \\\"data\\\": {\\\"id\\\": 1, \\\"duration\\\": \\\"03:20\\\", \\\"reviewCount\\\": 0}}\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeTabShowsANewWorkOfTheFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "0")).setup().get();
        MainFragmentV4 home = (MainFragmentV4) main.getSupportFragmentManager()
                .findFragmentByTag("MainFragmentV4");
        // The list sits inside an XRecyclerContentLayout and is reached through getRecyclerView.
        XRecyclerContentLayout content = home.requireView().findViewById(R.id.main_content);
        RecyclerView list = content.getRecyclerView();
        List<String> texts = Screens.textsOf(list, t -> t.contains("小明"));

        assertTrue(texts.toString(), texts.contains("小明"));
        assertTrue(texts.toString(), texts.contains("共2条评论"));

        // The window is laid out at phone size so that on-screen positions are real.
        Screens.onPhone(main.getWindow().getDecorView());
        View row = shown(list, "小明");
        Rect onScreen = new Rect();
        // The row must have a visible part, and that part must end by pixel 1280, the window's
        // height.
        assertTrue("the feed row is not on screen", row != null && row.getGlobalVisibleRect(onScreen)
                && onScreen.bottom <= 1280 && onScreen.height() > 0);

        // findContainingItemView climbs from the name text to the whole row, which is what takes
        // the tap.
        list.findContainingItemView(row).performClick();
        MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView comments = player.findViewById(R.id.func_player_comment);
        // The lambda answers the text only once it reads "2", so the check waits for the count to
        // load.
        assertEquals("2", Screens.await(() -> "2".contentEquals(comments.getText()) ? comments.getText().toString() : null));
    }

    /**
     * NATIVE graphics mode makes draw() render real pixels, the label's shader included.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the label's gradient drawn as on a device
    public void todaysLabelOnTheCheckInStripReadsOnTheHeader() throws Exception {
        Screens.signIn(server, 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "0")).setup().get();
        int[] labels = {R.id.attendMon, R.id.attendTue, R.id.attendWed, R.id.attendThu, R.id.attendFri, R.id.attendSat, R.id.attendSun};
        // signing in checks today in: its label takes the read days' gradient
        TextView today = Screens.await(() -> {
            // getValue() is 1 for Monday through 7 for Sunday, so subtracting 1 indexes labels. A
            // Wednesday gives 3, index 2, which is attendWed.
            TextView label = main.findViewById(labels[LocalDate.now().getDayOfWeek().getValue() - 1]);
            // A label counts as checked in once its paint carries a shader, meaning the gradient
            // has been applied.
            return label.getPaint().getShader() != null ? label : null;
        });
        Screens.onPhone(main.getWindow().getDecorView());

        int header = main.getColor(R.color.colorPrimary);
        // The label is drawn alone onto a bitmap of its own size filled with the header colour, so
        // each pixel is either text or header.
        Bitmap drawn = Bitmap.createBitmap(today.getWidth(), today.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.drawColor(header);
        today.draw(canvas);
        // Starts at 1, the lowest ratio calculateContrast can give. The highest ratio of any pixel
        // against the header must reach 4.5.
        double best = 1;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) best = Math.max(best, ColorUtils.calculateContrast(drawn.getPixel(x, y), header));
        }
        assertTrue("contrast " + best, best >= 4.5);
    }

    @Test
    public void theReadDaysAndTheStoriesReadStandApartOnTheHeader() throws Exception {
        Screens.signIn(server, 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "0")).setup().get();
        View header = main.getSupportFragmentManager().findFragmentByTag("MainFragmentV4").requireView();
        TextView days = header.findViewById(R.id.loginDays);
        TextView read = header.findViewById(R.id.readCount);
        // Waits for the stories-read count to load before layout, so the gap is measured with the
        // final text in place.
        assertEquals("为孩子读故事：1篇", Screens.await(() -> read.getText().toString().contains("1篇") ? read.getText().toString() : null));
        Screens.onPhone(main.getWindow().getDecorView());

        // There must be at least 16 pixels between the end of the days text and the start of the
        // read text.
        assertTrue(days.getText() + " ends at " + days.getRight() + ", " + read.getText() + " starts at " + read.getLeft(),
                read.getLeft() - days.getRight() >= 16);
    }

    /** The shown text view with this text under the view. */
    private static View shown(View view, String text) {
        // Views that are invisible or gone are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against the CharSequence directly, and the match must be exact.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // The search is depth first in child order, and the first match found is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

}
