package midavel.android.amstory.ui.activity;

import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.story.bean.Story;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story's recordings (J13): the screen the story page opens with the story's id lists the works
 * of that story, by their readers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryWorksActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempFile("story-works", ".json");
        Files.write(data, ("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":5,\"nickname\":\"小刚\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"},{\"id\":4,\"title\":\"大灰狼\"}],"
                + "\"works\":[{\"id\":1,\"storyId\":3,\"userId\":1},{\"id\":2,\"storyId\":3,\"userId\":2},{\"id\":3,\"storyId\":4,\"userId\":5}]}")
                .getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data);
        System.setProperty(RetrofitFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void theStorysWorksAreListedByTheirReaders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryWorksActivity.class).putExtra(Story.TAG, 3);
        StoryWorksActivity activity = Robolectric.buildActivity(StoryWorksActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1500 && !(shown.contains("小明") && shown.contains("小红")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // a tall window, so every row of the short list is laid out
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 19200);
            shown.clear();
            texts(root, shown);
        }

        assertTrue(shown.contains("小明"));
        assertTrue(shown.contains("小红"));
        assertFalse(shown.contains("小刚"));
    }
}
