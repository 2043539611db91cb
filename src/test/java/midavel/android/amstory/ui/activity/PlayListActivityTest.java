/*
 * Two tests of the playlist screen against one stub server where user 1 owns playlist 4 holding
 * works 7 and 8, while work 9 is kept out of it. The first opens the playlist, keeps its texts,
 * reverses the order, then follows the comment link and posts a comment through the keyboard's
 * done action; all assertions run at the end on the kept lists. The second queues a work to play
 * next through a row's popup menu and checks the player opens on it. listIn finds the menu's
 * ListView inside the popup.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18 Playlists and their comments: a playlist opened from the Me tab lists its works, and its
 * comment page takes a new comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Playlist 4 holds works 7 and 8 only, so 三只熊 (work 9) must not show and play-all counts
        // 2; review 1, with parentId 0, is a comment by user 2 that the review page must list.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"works\":[{\"id\":7,\"userId\":2,\"storyTitle\":\"小兔子\"},{\"id\":8,\"userId\":2,\"storyTitle\":\"大灰狼\"},{\"id\":9,\"userId\":2,\"storyTitle\":\"三只熊\"}],"
                + "\"playLists\":[{\"id\":4,\"name\":\"睡前故事\",\"userId\":1,\"worksIds\":[7,8]}],"
                + "\"playlistReviews\":[{\"id\":1,\"listId\":4,\"fromUserId\":2,\"parentId\":0,\"content\":\"真好听\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aPlaylistListsItsWorksAndTakesAComment() throws Exception {
        Screens.signIn(server, 1);
        // The whole PlayList goes in the extras under PlayList.TAG; only id 4, its name and owner
        // 1 carry values, the rest are empty strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class)
                .putExtra(PlayList.TAG, new PlayList(4, "睡前故事", 1, "", "", "", ""));
        PlayListActivity page = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        List<String> shown = Screens.textsOf(page, t -> t.contains("小兔子"));
        // The wait below ends only once 小兔子 comes before 大灰狼; the later assertion also needs the
        // first load to have put 大灰狼 first, so a reverse that changes nothing fails.
        page.findViewById(R.id.funcReverse).performClick();
        List<String> turned = Screens.textsOf(page, t -> t.indexOf("小兔子") >= 0 && t.indexOf("小兔子") < t.indexOf("大灰狼"));

        page.findViewById(R.id.commentClickHelper).performClick();
        Intent next = Screens.await(() -> shadowOf(page).getNextStartedActivity());
        PlaylistReviewActivity reviews = Robolectric.buildActivity(PlaylistReviewActivity.class, next).setup().get();
        Screens.textsOf(reviews, t -> t.contains("真好听"));
        EditText input = reviews.findViewById(R.id.commentInput);
        input.setText("我也喜欢");
        // The comment is sent with IME_ACTION_DONE, as the keyboard would send it; no button is
        // clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        List<String> comments = Screens.textsOf(reviews, t -> t.contains("我也喜欢"));

        assertTrue(shown.toString(), shown.contains("睡前故事") && shown.contains("小兔子") && shown.contains("大灰狼"));
        assertTrue(shown.toString(), shown.contains("播放全部2篇故事") && !shown.contains("三只熊"));
        // indexOf gives positions in the two lists of shown texts, so this checks the order
        // flipped between them.
        assertTrue(shown + " " + turned, shown.indexOf("大灰狼") < shown.indexOf("小兔子") && turned.indexOf("小兔子") < turned.indexOf("大灰狼"));
        assertTrue(comments.toString(), comments.contains("真好听") && comments.contains("我也喜欢"));
    }

    @Test
    public void aWorkQueuedToPlayNextWithNothingPlayingOpensInThePlayer() throws Exception {
        Screens.signIn(server, 1);
        User me = new User(); // the signed-in user, as the main screen keeps it
        me.setId(1);
        SpUtils.getInstance().setUser(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class)
                .putExtra(PlayList.TAG, new PlayList(4, "睡前故事", 1, "", "", "", ""));
        PlayListActivity page = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        Screens.textsOf(page, t -> t.contains("小兔子"));
        // Searches the laid-out rows for the one whose workTitle reads 小兔子; rows without that view
        // are skipped, and row stays null if none matches, so the click below throws.
        RecyclerView works = page.findViewById(R.id.playlistDetailList);
        View row = null;
        for (int i = 0; i < works.getChildCount(); i++) {
            TextView title = works.getChildAt(i).findViewById(R.id.workTitle);
            if (title != null && "小兔子".contentEquals(title.getText())) row = works.getChildAt(i);
        }
        row.findViewById(R.id.funcEtc).performClick();
        // The menu opens as a PopupWindow, whose content view is searched for the ListView holding
        // MenuItems.
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The entry is chosen by item id, not by position, so reordering the menu does not
            // change which item is clicked.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.funcPlayNext) menu.performItemClick(null, i, i);
        }

        // With nothing playing, the playlist button is expected to start MPlayerActivity on the
        // work just queued.
        page.findViewById(R.id.funcPlaylist).performClick();
        Intent next = Screens.await(() -> Screens.started(page, MPlayerActivity.class));
        MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, next).setup().get();
        TextView song = player.findViewById(R.id.textViewSong);
        // The supplier yields null until the player's song title reads 小兔子.
        Screens.await(() -> "小兔子".contentEquals(song.getText()) ? true : null);

        assertEquals("小兔子", song.getText().toString());
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
