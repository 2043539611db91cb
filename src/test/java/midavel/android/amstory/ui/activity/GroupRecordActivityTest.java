package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24 Group recording: pick a story with roles, read one role yourself and give the other to a
 * follower; the server then holds the group, and the recorder opens for your own role in it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRecordActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":5,\"nickname\":\"小明\"},{\"id\":6,\"nickname\":\"小红\"}],"
                + "\"rel\":[{\"kind\":\"follow\",\"userId\":6,\"targetId\":5}],"
                + "\"stories\":[{\"id\":3,\"title\":\"三只小猪\",\"tagIds\":[100127]}],"
                + "\"roles\":[{\"id\":1,\"storyId\":3,\"name\":\"猪大哥\"},{\"id\":2,\"storyId\":3,\"name\":\"大灰狼\"}],"
                + "\"scripts\":[{\"id\":7,\"storyid\":3,\"content\":\"[{\\\"order\\\":1,\\\"content\\\":\\\"开门\\\",\\\"roleId\\\":1},{\\\"order\\\":2,\\\"content\\\":\\\"不开\\\",\\\"roleId\\\":2}]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aGroupIsFormedAndTheRecorderOpensForMyRole() throws Exception {
        Screens.signIn(server, 5);
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        RecordGroupListActivity groups = Robolectric.buildActivity(RecordGroupListActivity.class).setup().get();
        groups.findViewById(R.id.extraFunc).performClick();

        MoreGroupRecordStoryListActivity stories = Robolectric.buildActivity(MoreGroupRecordStoryListActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        Screens.textsOf(stories, t -> t.contains("三只小猪"));
        ((View) stories.findViewById(R.id.storyTitle).getParent()).performClick();
        Intent room = Screens.await(() -> shadowOf(stories).getNextStartedActivity());

        GroupRecordActivity group = Robolectric.buildActivity(GroupRecordActivity.class, room).setup().get();
        Screens.textsOf(group, t -> t.contains("大灰狼"));
        choose(group, "猪大哥", "自己读");
        choose(group, "大灰狼", "小红");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        group.findViewById(R.id.funcNext).performClick();
        Screens.textsOf(group, t -> t.contains("去读我的角色"));
        Thread.sleep(700);
        group.findViewById(R.id.funcNext).performClick();
        Intent record = Screens.await(() -> shadowOf(group).getNextStartedActivity());

        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("{\"1\":5}", record.getStringExtra("aligns"));
        String groupId = record.getStringExtra("groupId");
        assertEquals(2, NetRecordGroupHandler.getInstance().getRecordGroupInfoByGroupId(groupId).toBlocking().first().getObj().size());
    }

    /** Opens the role's "who reads" sheet and picks the person shown by that name. */
    private static void choose(GroupRecordActivity group, String role, String name) throws InterruptedException {
        tap(group.getWindow().getDecorView(), role);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment roles = group.getSupportFragmentManager().findFragmentByTag(GroupRecordActivity.TAG);
        DialogFragment sheet = (DialogFragment) roles.getChildFragmentManager().getFragments().get(0);
        View list = sheet.requireDialog().getWindow().getDecorView();
        Screens.textsOf(list, t -> t.contains(name));
        tap(list, name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the row that shows this text. */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
