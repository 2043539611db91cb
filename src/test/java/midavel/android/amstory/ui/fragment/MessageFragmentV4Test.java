/*
 * Robolectric tests of the message tab and the screens its rows and pushes lead to, run against a
 * StubServer seeded once for the class with two users, one work, one comment message and one
 * follower message. showTab attaches MessageFragmentV4 to a bare FragmentActivity, and row lays
 * out its function list so a test can reach the view of a given position. Pushes enter through
 * UserMessagePushHelper.dealWithMessage with a custom JSON ordinal. Each screen a click starts is
 * read back from the starting activity's shadow with getNextStartedActivity and then built as a
 * new Robolectric activity, so a test follows the app hop by hop. Tests that need a user call
 * Screens.signIn(server, 1) first.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.entity.push.Destination;
import midavel.android.amstory.entity.push.MessagePush;
import midavel.android.amstory.entity.push.MessageWithDestination;
import midavel.android.amstory.event.ReceivePopupContentEvent;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.MyPlanActivity;
import midavel.android.amstory.ui.activity.ReceivePopupActivity;
import midavel.android.amstory.ui.activity.ReviewReportActivity;
import midavel.android.amstory.ui.activity.message.UserMessageListActivity;
import midavel.android.amstory.ui.helper.UserMessagePushHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.view.ReceiveGoldView;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab: a push raises the red dot of its kind, a cookie push shows its amount on the popup (J3); a row opens
 * that kind's list of the messages I received, where a comment is reported through its long-press sheet (J34).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentV4Test {

    /**
     * Started once before the first test and stopped after the last, so every test in the class
     * talks to the same server.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Both messages go to user 1, the user the tests sign in as, and each content field is
        // itself a JSON string, hence the doubled escapes. The comment text and work title in
        // message 1 are what the comment-list test looks for on screen, and workReviews id 1 is
        // the reviewId the report must carry.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"messages\":[{\"id\":1,\"mid\":1,\"fid\":2,\"tid\":1,\"type\":\"NEW_WORK_COMMENT\",\"isRead\":false,\"weight\":0,"
                + "\"content\":\"{\\\"userName\\\":\\\"小红\\\",\\\"userId\\\":2,\\\"data\\\":{\\\"worksId\\\":1,"
                + "\\\"worksTitle\\\":\\\"小兔子\\\",\\\"commentId\\\":1,\\\"commentContent\\\":\\\"读得真好\\\",\\\"commentPosition\\\":0}}\"},"
                + "{\"id\":2,\"mid\":2,\"fid\":2,\"tid\":1,\"type\":\"NEW_FOLLOWER\",\"isRead\":false,\"weight\":0,"
                + "\"content\":\"{\\\"userName\\\":\\\"小红\\\",\\\"userId\\\":2,\\\"data\\\":{\\\"id\\\":2,\\\"nickname\\\":\\\"小红\\\"}}\"}],"
                + "\"works\":[{\"id\":1,\"userId\":1,\"title\":\"小兔子\"}],"
                + "\"workReviews\":[{\"id\":1,\"workId\":1,\"fromUserId\":2,\"content\":\"读得真好\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Rows in functionList order: 点赞, 评论, 关注, 系统. */
    private static View row(FragmentActivity activity, MessageFragmentV4 fragment, int position) {
        // Idling first applies pending main-thread work, such as a dot count raised by a push,
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.messageFunctionList);
        // An explicit measure and layout at 1080x1920 makes the RecyclerView bind holders for its
        // visible positions; findViewHolderForAdapterPosition gives null for a position with no
        // bound holder, and the itemView call would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MessageFragmentV4 showTab(FragmentActivity activity) {
        // commitNow runs the transaction at once, so the fragment's view exists when this returns
        // and requireView in row does not throw.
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
        // The count is read before the push because stored values can be left from earlier work;
        // the assertion expects exactly one more, for example 0 before gives "1".
        int before = SpUtils.getInstance().getInt("user_msg_like", 0);

        // ordinal 0 = NEW_WORK_AGREE, a like of one of my works
        UserMessagePushHelper.dealWithMessage(new UMessage(new JSONObject()
                .put("custom", "{\"customMessageOrdinal\":0}")));

        // Row 0 is the like row; its dot must show the raised count and be visible.
        TextView dot = row(activity, fragment, 0).findViewById(R.id.messageFunctionDot);
        assertEquals(String.valueOf(before + 1), dot.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void aCookiePushShowsItsAmountOnThePopup() throws Exception {
        // frames come as the clock moves, as on a phone (not at once), and the clock moves as time passes: the
        // popup's animation runs on real time
        ShadowChoreographer.setPaused(true);
        Screens.signIn(server, 1);
        // The popup is expected to be started from this list screen, since the next started
        // activity is read from its shadow.
        UserMessageListActivity screen = Robolectric.buildActivity(UserMessageListActivity.class,
                new Intent().putExtra(UserMessageListActivity.TYPE, "user_msg_push")).setup().get();

        // ordinal 11 = NEW_GOLD_BILL_LIST, cookies I was given
        UserMessagePushHelper.dealWithMessage(new UMessage(new JSONObject()
                .put("custom", "{\"customMessageOrdinal\":11,\"content\":\"[{\\\"id\\\":1,\\\"amount\\\":5}]\"}")));

        // The supplier returns null until the popup has been started, so the test waits on it
        // instead of reading once.
        Intent next = Screens.await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ReceivePopupActivity.class.getName(), next.getComponent().getClassName());
        // Both values are taken before the popup is built, so the 1.3 s below is measured from
        // just before its creation.
        long start = System.nanoTime(), now = start;
        ReceivePopupActivity popup = Robolectric.buildActivity(ReceivePopupActivity.class, next).setup().get();
        // Each step sleeps about 50 ms of real time, then moves the paused main looper on by
        // exactly the real time that passed, so looper time and wall time stay together; the loop
        // stops at the first step at or past 1.3 s, roughly 26 steps.
        while (now - start < 1_300_000_000L) {
            Thread.sleep(50);
            long then = now;
            now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - then));
        }
        // 1.3 s on (after the 1 s a shorter animation lasts): the amount shows until its fade (1333 ms to 2000 ms)
        ReceiveGoldView gold = popup.findViewById(R.id.gold_view);
        // At 1.3 s the popup must still be open and the gold view shown with alpha above zero,
        // inside the window stated above.
        assertFalse(popup.isFinishing());
        assertTrue(gold.isShown() && gold.getAlpha() > 0);
        // Drawing into a 720x1280 bitmap canvas lets the shadow canvas record drawn text; the
        // first text drawn must be the amount 5 from the push content.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        gold.draw(canvas);
        assertEquals("5", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void aPopupMessageWithoutExtrasOpensItsPageOnTap() {
        // destination type 2 (a page of the app) with no extra fields, as the popup content may come
        MessageWithDestination message = new MessageWithDestination(new MessagePush("我的计划", null),
                new Destination(2, MyPlanActivity.class.getName(), null));
        // The popup reads its content from the extra keyed by getSTATIC_TAG(); the cast selects
        // the Parcelable overload of putExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceivePopupActivity.class)
                .putExtra(ReceivePopupActivity.getSTATIC_TAG(), (Parcelable) new ReceivePopupContentEvent(Collections.singletonList(message)));
        ReceivePopupActivity popup = Robolectric.buildActivity(ReceivePopupActivity.class, intent).setup().get();
        // Lets the popup's posted setup run before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        // The destination carries no extra fields, and the tap must still start the page it names.
        popup.findViewById(R.id.cover).performClick();

        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(MyPlanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCommentRowOpensTheCommentListWhereACommentIsReported() throws Exception {
        Screens.signIn(server, 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragmentV4 fragment = showTab(activity);

        // Row 1 is the comment row.
        row(activity, fragment, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMessageListActivity.class.getName(), next.getComponent().getClassName());
        // The TYPE extra decides which list the screen shows; the comment row must pass
        // "user_msg_comment".
        assertEquals("user_msg_comment", next.getStringExtra(UserMessageListActivity.TYPE));
        UserMessageListActivity list = Robolectric.buildActivity(UserMessageListActivity.class, next).setup().get();
        // Only texts that contain the comment are collected; the work title wrapped in 《》 marks
        // and the comment text both come from message 1's content.
        List<String> shown = Screens.textsOf(list, t -> t.contains("读得真好"));
        assertTrue(shown.toString(), shown.contains("读得真好"));
        assertTrue(shown.contains("《小兔子》"));
        // Comparing top coordinates checks that the sender's name line sits above the comment
        // text.
        assertTrue(list.findViewById(R.id.messageUserNameMix).getTop() < list.findViewById(R.id.messageReviewContent).getTop());

        ((View) list.findViewById(R.id.messageReviewContent).getParent()).performLongClick();
        // The long press opens a sheet as a dialog; its report item must start the report screen
        // from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.funcReport).performClick();
        Intent report = shadowOf(list).getNextStartedActivity();
        assertEquals(ReviewReportActivity.class.getName(), report.getComponent().getClassName());
        ReviewReportActivity reporting = Robolectric.buildActivity(ReviewReportActivity.class, report).setup().get();
        // Lets the report screen finish its setup before the reason is picked.
        shadowOf(Looper.getMainLooper()).idle();
        // The first reason is chosen and then sent with the publish button.
        reporting.findViewById(R.id.reportReason1).performClick();
        reporting.findViewById(R.id.func_publish).performClick();
        // The part of the report body that must reach the server: the comment's id 1, the
        // signed-in user 1 and the text of the first reason.
        String sent = "\"kind\":\"workReviews\",\"reviewId\":1,\"userId\":1,\"reason\":\"垃圾广告\"";
        // The server's report log is the failure message, so a mismatch shows what was really
        // sent; the wait covers a report that arrives after the click returns.
        assertTrue(server.reports(), Screens.await(() -> server.reports().contains(sent) ? true : null) != null);
        // Once the report is sent, the report screen must finish itself.
        assertTrue(Screens.await(() -> reporting.isFinishing() ? true : null) != null);
    }

    @Test
    public void theFollowRowOpensTheFollowerListWhoseRowsBeginWithTheFollower() throws Exception {
        Screens.signIn(server, 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Row 2 is the follow row.
        row(activity, showTab(activity), 2).performClick();

        UserMessageListActivity list = Robolectric.buildActivity(UserMessageListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The follower row's text joins the sender's name with the follow phrase.
        assertTrue(Screens.textsOf(list, t -> t.contains("小红 关注了你")).contains("小红 关注了你"));
        // The name line must sit above the follow button.
        assertTrue(list.findViewById(R.id.messageUserNameMix).getTop() < list.findViewById(R.id.messageFuncFollow).getTop());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode and draw as on a device
    public void aScreenshotIsSharedToWeiboTwice() throws Exception {
        Screens.signIn(server, 1);
        UserMessageListActivity screen = Robolectric.buildActivity(UserMessageListActivity.class,
                new Intent().putExtra(UserMessageListActivity.TYPE, "user_msg_comment")).setup().get();
        ContentResolver resolver = screen.getApplicationContext().getContentResolver();
        // Waits until the screen has registered an observer on the external images URI; a
        // screenshot inserted before that would go unseen.
        Screens.after(() -> shadowOf(resolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty() ? null : true);
        // the user takes a screenshot: the device saves it to its media store
        ContentValues values = new ContentValues();
        // The name and relative path match those a device gives a screenshot in its media store.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
        Uri shot = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The picture is the list screen itself drawn into a 720x1280 bitmap, then written as PNG
        // into the inserted row.
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.getWindow().getDecorView().draw(new Canvas(picture));
        try (OutputStream out = resolver.openOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the same screenshot shared to 微博 a second time, its pictures now in Glide's cache
        for (int i = 0; i < 2; i++) {
            // The count before this round marks the index the round's share must land at, so each
            // round checks a new message and not the first one again.
            int shared = WbShareHandler.getSharedMessages().size();
            // Each round re-announces the same row, so the screen reacts as to a fresh screenshot.
            resolver.notifyChange(shot, null);
            // Waits for the share button to appear, taps it, then picks Weibo in the sheet it
            // opens.
            Screens.<View>after(() -> screen.findViewById(R.id.func_share)).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
            WeiboMultiMessage sent = Screens.after(() -> WbShareHandler.getSharedMessages().size() > shared ? WbShareHandler.getSharedMessages().get(shared) : null);
            assertNotNull("share " + (i + 1), sent);
            // Both rounds, the second one included, must carry image bytes.
            assertNotNull(sent.imageObject.imageData);
        }
    }
}
