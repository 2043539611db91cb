/*
 * Drives the search screen against a stub server seeded with two users, two stories and two tags;
 * one tag is a child (parentId 1) and one is marked hot. The first test searches 兔 and expects the
 * matching story, user and tag texts but not 大灰狼, then clicks the story's row and checks the
 * intent for the story page. The second test searches 狼, which matches a story but no tag, then
 * clears the box and expects the hot tag back. Each test signs in user 1 and builds a fresh
 * activity; the server is started once for the class.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search (J12): a word finds the stories, users and work tags that hold it; a found story opens its page;
 * a word no tag holds shows the tag page's empty note; clearing the word brings back the hot tags.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only 小兔子, 兔妈妈 and 兔子乐园 contain 兔, while 狼 appears only in 大灰狼; 睡前故事 is the only tag with
        // hot set, so it is what the cleared screen is expected to show.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"兔妈妈\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"},{\"id\":4,\"title\":\"大灰狼\"}],"
                + "\"tags\":[{\"id\":5,\"content\":\"兔子乐园\",\"parentId\":1},{\"id\":6,\"content\":\"睡前故事\",\"hot\":true}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aWordFindsStoriesUsersAndTagsAndAFoundStoryOpensItsPage() throws Exception {
        Screens.signIn(server, 1);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search_content);

        box.setText("兔");
        // The search is fired by the keyboard's search action, sent here directly to the box after
        // its text is set.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The predicate names all three expected hits together; the asserts then check each one
        // separately, and check that the story without 兔 is absent.
        List<String> shown = Screens.textsOf(activity, t -> t.contains("小兔子") && t.contains("兔妈妈") && t.contains("兔子乐园"));

        assertTrue(shown.contains("小兔子"));
        assertTrue(shown.contains("兔妈妈"));
        assertTrue(shown.contains("兔子乐园"));
        assertFalse(shown.contains("大灰狼"));

        ArrayList<View> story = new ArrayList<>();
        // The click goes to the parent of the first view showing 小兔子, that is the row holding the
        // title rather than the title text itself.
        activity.getWindow().getDecorView().findViewsWithText(story, "小兔子", View.FIND_VIEWS_WITH_TEXT);
        ((View) story.get(0).getParent()).performClick();
        Intent next = Screens.await(() -> shadowOf(activity).getNextStartedActivity());

        assertEquals(StoryDetailActivity.class.getName(), next.getComponent().getClassName());
        // The story page receives the story's id as the string "3" under the ID extra.
        assertEquals("3", next.getStringExtra("ID"));
    }

    @Test
    public void aWordNoTagHoldsShowsTheTagPagesEmptyNote() throws Exception {
        Screens.signIn(server, 1);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search_content);

        box.setText("狼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait covers both the matching story and the tag page's empty note, since 狼 is in no
        // tag.
        List<String> shown = Screens.textsOf(activity, t -> t.contains("大灰狼") && t.contains("目前还没有相关的故事，搜搜别的吧~"));

        assertTrue(shown.contains("大灰狼"));
        assertTrue(shown.contains("目前还没有相关的故事，搜搜别的吧~"));
        TextView button = activity.findViewById(R.id.func_search);
        // While results are shown the button reads 搜索; after the box is cleared it is expected to
        // read 取消.
        assertEquals("搜索", button.getText().toString());

        // the clear control empties the box: the results go, the hot tags come back
        activity.findViewById(R.id.search_clear).performClick();
        shown = Screens.textsOf(activity, t -> t.contains("睡前故事"));
        assertTrue(shown.contains("睡前故事"));
        assertEquals("取消", button.getText().toString());
        // After clearing, the earlier story hit must be gone as well.
        assertFalse(shown.contains("大灰狼"));
    }
}
