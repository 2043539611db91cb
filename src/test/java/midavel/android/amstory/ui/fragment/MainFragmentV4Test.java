package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.MainActivity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * J29 Home feed: the main screen opened on its home tab lists the feed the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"feeds\": [{\"id\": 1, \"fid\": 5, \"type\": \"NEW_WORKS\", \"time\": \"2024-01-02 08:00:00\","
                + " \"content\": \"{\\\"userName\\\": \\\"小明\\\", \\\"userId\\\": 5,"
                + " \\\"data\\\": {\\\"id\\\": 1, \\\"duration\\\": \\\"03:20\\\", \\\"reviewNum\\\": 2}}\"}]}");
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
    }

}
