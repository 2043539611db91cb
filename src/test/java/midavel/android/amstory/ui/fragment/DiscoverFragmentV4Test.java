package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.ui.activity.MainActivity;

import android.content.Intent;
import android.os.Looper;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11 Discover: the main screen opened on its discover tab lists what the server recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempFile("discover", ".json");
        Files.write(data, ("{\"stories\": [{\"id\": 1, \"title\": \"月亮船\", \"recommend\": 1}],"
                + " \"tags\": [{\"id\": 1, \"parentId\": 0, \"content\": \"童话\"},"
                + " {\"id\": 11, \"parentId\": 1, \"content\": \"森林\", \"hot\": true}]}")
                .getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data);
        System.setProperty(RetrofitFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDiscoverTabShowsTheRecommendedStoryAndHotTag() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }

        DiscoverFragmentV4 discover = (DiscoverFragmentV4) main.getSupportFragmentManager()
                .findFragmentByTag(DiscoverFragmentV4.getSTATIC_TAG());
        XRecyclerContentLayout content = discover.requireView().findViewById(R.id.main_content);
        RecyclerView list = content.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);

        assertTrue(texts.toString(), texts.contains("月亮船"));
        assertTrue(texts.toString(), texts.contains("森林"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
