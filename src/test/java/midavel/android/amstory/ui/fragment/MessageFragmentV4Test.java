package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.message.UserMessageListActivity;
import midavel.android.amstory.ui.helper.UserMessagePushHelper;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab: a push raises the red dot of its kind (J3), a row opens that kind's list of the messages I received (J34).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"messages\":[{\"id\":1,\"mid\":1,\"fid\":2,\"tid\":1,\"type\":\"NEW_WORK_COMMENT\",\"isRead\":false,\"weight\":0,"
                + "\"content\":\"{\\\"userName\\\":\\\"小红\\\",\\\"userId\\\":2,\\\"data\\\":{\\\"worksId\\\":1,"
                + "\\\"worksTitle\\\":\\\"小兔子\\\",\\\"commentId\\\":1,\\\"commentContent\\\":\\\"读得真好\\\",\\\"commentPosition\\\":0}}\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Rows in functionList order: 点赞, 评论, 关注, 系统. */
    private static View row(FragmentActivity activity, MessageFragmentV4 fragment, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.messageFunctionList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MessageFragmentV4 showTab(FragmentActivity activity) {
        MessageFragmentV4 fragment = new MessageFragmentV4();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNow();
        return fragment;
    }

    @Test
    public void aLikePushRaisesTheLikeDot() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragmentV4 fragment = showTab(activity);
        int before = SpUtils.getInstance().getInt("user_msg_like", 0);

        // ordinal 0 = NEW_WORK_AGREE, a like of one of my works
        UserMessagePushHelper.dealWithMessage(new UMessage(new JSONObject()
                .put("custom", "{\"customMessageOrdinal\":0}")));

        TextView dot = row(activity, fragment, 0).findViewById(R.id.messageFunctionDot);
        assertEquals(String.valueOf(before + 1), dot.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void theCommentRowOpensTheCommentList() throws Exception {
        Screens.signIn(server, 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragmentV4 fragment = showTab(activity);

        row(activity, fragment, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user_msg_comment", next.getStringExtra(UserMessageListActivity.TYPE));
        UserMessageListActivity list = Robolectric.buildActivity(UserMessageListActivity.class, next).setup().get();
        List<String> shown = Screens.textsOf(list, t -> t.contains("读得真好"));
        assertTrue(shown.toString(), shown.contains("读得真好"));
        assertTrue(shown.contains("《小兔子》"));
    }
}
