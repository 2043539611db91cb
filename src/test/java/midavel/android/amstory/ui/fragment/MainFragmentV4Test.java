package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.activity.MainActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29 Home feed: the main screen opened on its home tab lists the feed the server holds, with the
 * rows on a phone's screen (720×1280); J17 a work opened from it shows its comments in the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainFragmentV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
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
        XRecyclerContentLayout content = home.requireView().findViewById(R.id.main_content);
        RecyclerView list = content.getRecyclerView();
        List<String> texts = Screens.textsOf(list, t -> t.contains("小明"));

        assertTrue(texts.toString(), texts.contains("小明"));
        assertTrue(texts.toString(), texts.contains("共2条评论"));

        Screens.onPhone(main.getWindow().getDecorView());
        View row = shown(list, "小明");
        Rect onScreen = new Rect();
        assertTrue("the feed row is not on screen", row != null && row.getGlobalVisibleRect(onScreen)
                && onScreen.bottom <= 1280 && onScreen.height() > 0);

        list.findContainingItemView(row).performClick();
        MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView comments = player.findViewById(R.id.func_player_comment);
        assertEquals("2", Screens.await(() -> "2".contentEquals(comments.getText()) ? comments.getText().toString() : null));
    }

    /** The shown text view with this text under the view. */
    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

}
