/*
 * Drives the original-story screens against a stub server and hands each started intent to the
 * next activity by hand. The list screen starts the writer, the writer's next button starts the
 * publish screen, and publishing starts the list again, which is then searched for the new title.
 * A second test signs in as the author of the rejected story 5, changes its title and republishes
 * it. A third uses the older cover and content screens and checks the stored story through the
 * network handler. The qualifiers in @Config give a 360 by 640 dp window at xhdpi, which is 720 by
 * 1280 pixels.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J27 Write and publish an original story: my stories, write a title and a paragraph, publish; it waits for review.
 * The older screens: a title and a cover, two pages, then 发布 (reached on a phone's screen) puts the story on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyOriginStoryV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // User 2 owns story 5, whose verified value 2 is expected to show as 未通过. Tag 7 is the one
        // the publish screen must offer as + 童话.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"tags\":[{\"id\":7,\"content\":\"童话\",\"parentId\":100140}],"
                + "\"stories\":[{\"id\":5,\"userId\":2,\"verified\":2,\"title\":\"旧故事\",\"content\":\"[{\\\"order\\\":0,\\\"content\\\":\\\"第一段\\\"}]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aWrittenStoryIsPublishedAndWaitsForReview() throws Exception {
        Screens.signIn(server, 1);
        MyOriginStoryV4 mine = Robolectric.buildActivity(MyOriginStoryV4.class).setup().get();
        // funcNewOriginStory starts the writer, and its intent is passed unchanged to
        // CreateOriginStoryActivityV4, so whatever extras the list screen puts in it reach the
        // writer.
        mine.findViewById(R.id.funcNewOriginStory).performClick();
        Intent write = Screens.await(() -> shadowOf(mine).getNextStartedActivity());

        CreateOriginStoryActivityV4 create = Robolectric.buildActivity(CreateOriginStoryActivityV4.class, write).setup().get();
        // The predicate accepts any texts, so the writer is only given its first pass before
        // typing into the title and paragraph rows of storyContentList.
        Screens.textsOf(create, t -> true);
        RecyclerView list = create.findViewById(R.id.storyContentList);
        type(list.findViewById(R.id.itemOriginStoryTitle), "月亮船");
        type(list.findViewById(R.id.itemOriginStoryContentText), "小熊坐上了月亮船。");
        create.findViewById(R.id.funcNext).performClick();
        Intent publish = Screens.await(() -> shadowOf(create).getNextStartedActivity());
        // funcNext must lead to PublishOriginStoryActivity, which holds funcPublish.
        assertEquals(PublishOriginStoryActivity.class.getName(), publish.getComponent().getClassName());

        PublishOriginStoryActivity pub = Robolectric.buildActivity(PublishOriginStoryActivity.class, publish).setup().get();
        // The publish screen is used once the server's tag 7 shows as + 童话.
        Screens.textsOf(pub, t -> t.contains("+ 童话"));
        pub.findViewById(R.id.funcPublish).performClick();
        // Publishing starts the list screen again. Building it from that intent must show the
        // freshly published title.
        Intent back = Screens.await(() -> shadowOf(pub).getNextStartedActivity());

        MyOriginStoryV4 after = Robolectric.buildActivity(MyOriginStoryV4.class, back).setup().get();
        List<String> shown = Screens.textsOf(after, t -> t.contains("月亮船"));
        assertTrue(shown.contains("月亮船"));
    }

    @Test
    public void aRejectedStoryIsChangedAndGoesBackToReview() throws Exception {
        // User 2 owns story 5 on the stub server, so the rejected story is in this user's list.
        Screens.signIn(server, 2);
        MyOriginStoryV4 mine = Robolectric.buildActivity(MyOriginStoryV4.class).setup().get();
        // Story 5 must show as 未通过 before funcChange is pressed.
        Screens.textsOf(mine, t -> t.contains("未通过"));
        mine.findViewById(R.id.funcChange).performClick();
        Intent change = Screens.await(() -> shadowOf(mine).getNextStartedActivity());

        CreateOriginStoryActivityV4 edit = Robolectric.buildActivity(CreateOriginStoryActivityV4.class, change).setup().get();
        // The edit screen has to load story 5's paragraph 第一段 before the title field is replaced.
        Screens.textsOf(edit, t -> t.contains("第一段"));
        type(((RecyclerView) edit.findViewById(R.id.storyContentList)).findViewById(R.id.itemOriginStoryTitle), "新故事");
        edit.findViewById(R.id.funcNext).performClick();
        Intent publish = Screens.await(() -> shadowOf(edit).getNextStartedActivity());
        PublishOriginStoryActivity pub = Robolectric.buildActivity(PublishOriginStoryActivity.class, publish).setup().get();
        pub.findViewById(R.id.funcPublish).performClick();
        Intent back = Screens.await(() -> shadowOf(pub).getNextStartedActivity());

        MyOriginStoryV4 after = Robolectric.buildActivity(MyOriginStoryV4.class, back).setup().get();
        List<String> shown = Screens.textsOf(after, t -> t.contains("新故事"));
        // After republishing, the list shows 审核中 and no longer shows the old title 旧故事, so the
        // change went into story 5 itself.
        assertTrue(shown.contains("审核中"));
        assertFalse(shown.contains("旧故事"));
    }

    @Test
    public void theOlderScreensPublishAStoryOfTwoPages() throws Exception {
        Screens.signIn(server, 1);
        // Blocks on the self-info call so that SpUtils holds user 1's info before the older
        // screens are built.
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        CreateStoryCoverActivity cover = Robolectric.buildActivity(CreateStoryCoverActivity.class).setup().get();
        // The temp file starts with the four PNG signature bytes 0x89 P N G and is handed to
        // imageCropAfter as the cropped cover.
        File png = File.createTempFile("cover", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        cover.imageCropAfter(png.getPath(), 101);
        ((EditText) Screens.reach(cover, R.id.titleEt)).setText("星星船");
        // topRightTv is found through Screens.reach and tapped. The activity it starts is the
        // content screen built next.
        Screens.reach(cover, R.id.topRightTv).performClick();

        CreateStoryContentActivity content = Robolectric.buildActivity(CreateStoryContentActivity.class,
                shadowOf(cover).getNextStartedActivity()).setup().get();
        ListView pages = content.findViewById(R.id.listView);
        // Screens.onPhone runs on the decor view before page rows are read by position, and again
        // after the tap on the second row.
        Screens.onPhone(content.getWindow().getDecorView());
        type(pages.getChildAt(0).findViewById(R.id.contentTv), "星星亮了。");
        ((ViewGroup) pages.getChildAt(1)).getChildAt(0).performClick();
        Screens.onPhone(content.getWindow().getDecorView());
        type(pages.getChildAt(1).findViewById(R.id.contentTv), "船开走了。");
        Screens.reach(content, R.id.funcPublish).performClick();

        // The supplier answers null until the content screen is finishing, so the story is looked
        // up only after publishing has closed that screen.
        Screens.after(() -> content.isFinishing() ? true : null);
        // Reads user 1's first ten stories through the handler and takes the one titled 星星船. get()
        // throws if no such story was stored.
        OriginalStory story = NetOriginalStoryHandler.getInstance().getAllUserStoryByUserIdByPageFlowable(1, 0, 0, 10).blockingFirst().getObj()
                .stream().filter(s -> "星星船".equals(s.getTitle())).findFirst().get();
        // Both pages' texts must be in the one content string, which is also printed as the
        // failure message.
        assertTrue(story.getContent(), story.getContent().contains("星星亮了。") && story.getContent().contains("船开走了。"));
    }

    /**
     * Sets the text between requestFocus and clearFocus, so any code tied to the field's focus
     * changes runs as it would when a user types.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }
}
