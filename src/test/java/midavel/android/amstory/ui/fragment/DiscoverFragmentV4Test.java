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
 * J11 Discover: the main screen opened on its discover tab lists what the server recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"stories\": [{\"id\": 1, \"title\": \"月亮船\", \"recommend\": 1}],"
                + " \"tags\": [{\"id\": 1, \"parentId\": 0, \"content\": \"童话\"},"
                + " {\"id\": 11, \"parentId\": 1, \"content\": \"森林\", \"hot\": true}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDiscoverTabShowsTheRecommendedStoryAndHotTag() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        DiscoverFragmentV4 discover = (DiscoverFragmentV4) main.getSupportFragmentManager()
                .findFragmentByTag(DiscoverFragmentV4.getSTATIC_TAG());
        XRecyclerContentLayout content = discover.requireView().findViewById(R.id.main_content);
        RecyclerView list = content.getRecyclerView();
        List<String> texts = Screens.textsOf(list, t -> t.contains("森林"));

        assertTrue(texts.toString(), texts.contains("月亮船"));
        assertTrue(texts.toString(), texts.contains("森林"));
    }

}
