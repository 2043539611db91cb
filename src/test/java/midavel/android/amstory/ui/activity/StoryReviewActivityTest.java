/*
 * Drives the story-review screens under Robolectric against one StubServer, which startServer
 * seeds once for the whole class: users 1 and 2, story 3 read by user 1, and four reviews of it
 * (plain text, voice, picture, and a reply from user 1 to user 2). Each test signs in as user 1
 * and builds activities one after another, feeding each the Intent the previous screen started, so
 * a screen is reached as a tap would reach it. publishPopup opens the publish dialog of a
 * StoryReviewActivity for the three tests that type or record into it. The voice tests poll the
 * AtomicLong returned by Sounds.microphone to decide when a press has captured enough.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.review.NetStoryReviewHandler;
import midavel.android.amstory.net.review.bean.MainStoryReview;
import midavel.android.amstory.ui.activity.review.MyStoryReviewActivity;
import midavel.android.amstory.ui.activity.review.StoryReviewActivity;
import midavel.android.amstory.ui.fragment.MainStoryReviewPublishPopup;
import midavel.android.amstory.ui.fragment.StoryDetailInformationFragmentV4;
import midavel.android.amstory.ui.fragment.StoryReviewFragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Story reviews (J15): from my reviews, a story I have read leads to its reviews (a voice review shows its length, a
 * picture review none); a text review written there shows there and among my reviews, with the story's first sentence
 * as it has no introduction. From 发现, a voice review recorded on the story's reviews reaches the server with its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryReviewActivityTest {

    /**
     * One instance serves every test in the class; startServer creates it and stopServer stops it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A story's content is itself a JSON string, hence the triple-escaped quotes; its single
        // sentence is what the first test expects after the title. The voice and picture addresses
        // carry a {server} prefix in the seed, and the fourth review (parentId 1, toUserId 2) is
        // the reply whose angle brackets the last test checks.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],\"stories\":[{\"id\":3,\"title\":\"小兔子\",\"recommend\":1,"
                + "\"content\":\"[{\\\"order\\\":0,\\\"content\\\":\\\"从前有只小兔子\\\"}]\"}],"
                + "\"rel\":[{\"kind\":\"readStory\",\"userId\":1,\"targetId\":3}],"
                + "\"storyReviews\":[{\"storyId\":3,\"fromUserId\":2,\"content\":\"真好看\"},"
                + "{\"storyId\":3,\"fromUserId\":2,\"voiceUrl\":\"{server}/voice.mp3\",\"duration\":\"12秒\"},"
                + "{\"storyId\":3,\"fromUserId\":2,\"content\":\"看图\",\"picUrls\":[\"{server}/p.png\"]},"
                + "{\"storyId\":3,\"fromUserId\":1,\"toUserId\":2,\"parentId\":1,\"content\":\"我家也爱看<Tom和Jerry>\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aTextReviewOnAReadStoryIsShownAmongItsReviews() throws Exception {
        // User 1 is the reader of story 3 through the readStory relation, so story 3 appears among
        // that user's read stories.
        Screens.signIn(server, 1);
        MyStoryReviewActivity mine = Robolectric.buildActivity(MyStoryReviewActivity.class).setup().get();
        mine.findViewById(R.id.extraFunc).performClick();
        // The started Intent is fetched through Screens.await rather than read once, so a start
        // that comes later than the click is still caught.
        Intent read = Screens.await(() -> shadowOf(mine).getNextStartedActivity());

        MyReadStoryActivity stories = Robolectric.buildActivity(MyReadStoryActivity.class, read).setup().get();
        // Waiting for 小兔子 makes sure the list holds the story before its func button is clicked.
        Screens.textsOf(stories, t -> t.contains("小兔子"));
        stories.findViewById(R.id.func).performClick();
        Intent reviews = Screens.await(() -> shadowOf(stories).getNextStartedActivity());
        assertEquals(StoryReviewActivity.class.getName(), reviews.getComponent().getClassName());

        // The review list sits inside the XRecyclerContentLayout of the first StoryReviewFragment;
        // getRecyclerView gives the rows that are read below.
        StoryReviewActivity activity = Robolectric.buildActivity(StoryReviewActivity.class, reviews).setup().get();
        // a voice review shows its length; a picture review shows none
        RecyclerView list = ((XRecyclerContentLayout) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StoryReviewFragment).findFirst().get().requireView().findViewById(R.id.content)).getRecyclerView();
        // Waits until both the picture review's text and the voice review's length are on screen,
        // so the loop below sees every row.
        Screens.textsOf(list, t -> t.contains("看图") && t.contains("12秒"));
        List<String> lengths = new ArrayList<>();
        // Each row with a reviewMainContent view yields its visible text plus " 语音" and its length
        // when the length view is shown. The voice review, with hidden text and a visible 12秒,
        // gives " 语音12秒"; the picture review gives "看图" alone, so a length shown on it would make
        // the entry "看图 语音…" and fail the check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.reviewMainContent);
            TextView length = list.getChildAt(i).findViewById(R.id.reviewAudioTime);
            if (text == null) continue;
            lengths.add((text.isShown() ? text.getText() : "") + (length.isShown() ? " 语音" + length.getText() : ""));
        }
        assertTrue(lengths.toString(), lengths.contains(" 语音12秒") && lengths.contains("看图"));
        // funcChangeInputType is clicked before reviewContent is filled; idling the main looper
        // first lets whatever that click posted run.
        Dialog dialog = publishPopup(activity);
        dialog.findViewById(R.id.funcChangeInputType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.reviewContent)).setText("小兔子真勇敢");
        dialog.findViewById(R.id.funcPublish).performClick();

        // The new review must appear on the same reviews page, without reopening it.
        assertTrue(Screens.textsOf(activity, t -> t.contains("小兔子真勇敢")).contains("小兔子真勇敢"));

        // A fresh MyStoryReviewActivity reads my reviews again, so the check covers what the
        // server now returns, not the earlier screen.
        MyStoryReviewActivity again = Robolectric.buildActivity(MyStoryReviewActivity.class).setup().get();
        // the story has no introduction: its first sentence follows its title
        List<String> shown = Screens.textsOf(again, t -> t.contains("小兔子真勇敢"));
        // The expected line is the title in 《》, a colon, then the story's first sentence "从前有只小兔子"
        // from its content.
        assertTrue(shown.toString(), shown.contains("小兔子真勇敢") && shown.contains("《小兔子》:从前有只小兔子"));
    }

    @Test
    public void aVoiceReviewFromTheStoryPageReachesTheServerWithItsAudio() throws Exception {
        Screens.signIn(server, 1);
        // Obtained before any screen is built; the test reads it after the press to know how much
        // has been captured.
        AtomicLong heard = Sounds.microphone();
        // MAIN_TAG "1" opens MainActivity on the tab whose list Screens.discoverList returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        RecyclerView discover = Screens.discoverList(main);
        Screens.textsOf(discover, t -> t.contains("小兔子"));
        View story = null;
        // The loop stops at the first row that has a discoverItem1 view.
        for (int i = 0; i < discover.getChildCount() && story == null; i++) story = discover.getChildAt(i).findViewById(R.id.discoverItem1);
        story.performClick();
        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Only an information fragment that already has a view is accepted, so requireView below
        // cannot fail for want of one.
        Fragment information = Screens.await(() -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StoryDetailInformationFragmentV4 && f.getView() != null).findFirst().orElse(null));
        Screens.textsOf(information.requireView(), t -> t.contains("查看全部笔记"));
        // The footer with "查看全部笔记" opens the story's reviews page.
        information.requireView().findViewById(R.id.footerText).performClick();
        StoryReviewActivity reviews = Robolectric.buildActivity(StoryReviewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        Dialog dialog = publishPopup(reviews);
        View talk = dialog.findViewById(R.id.reviewAudio);
        long down = SystemClock.uptimeMillis();
        // The press starts on reviewAudio; the later ACTION_UP reuses the same downTime so both
        // events belong to one gesture.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The lambda answers null until the counter reaches 2 × 88200, i.e. 176400, and only then
        // true.
        Screens.after(() -> heard.get() >= 2 * 88200 ? true : null);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        dialog.findViewById(R.id.funcPublish).performClick();

        // Reads story 3's reviews back through NetStoryReviewHandler, blocking for the first
        // emission, and keeps user 1's review that has a voice URL; null until it exists.
        MainStoryReview voice = Screens.after(() -> NetStoryReviewHandler.getInstance().getMainStoryReviewsByPage(3, 0, 10).toBlocking().first()
                .getObj().stream().filter(r -> r.getFromUser().getId() == 1 && r.getStoryReview().getVoiceUrl() != null).findFirst().orElse(null));
        byte[] audio;
        try (InputStream in = new URL(voice.getStoryReview().getVoiceUrl()).openStream()) {
            audio = in.readAllBytes();
        }
        // The uploaded audio must be larger than 88200 bytes; the press lasted until the counter
        // had passed twice that.
        assertTrue(audio.length > 88200);
    }

    @Test
    public void aVoiceReviewWhosePressIsCancelledStopsRecording() throws Exception {
        Screens.signIn(server, 1);
        AtomicLong heard = Sounds.microphone();
        // Opened straight with STORY_ID 3 rather than by navigation, since only the recording is
        // under test.
        StoryReviewActivity reviews = Robolectric.buildActivity(StoryReviewActivity.class,
                new Intent().putExtra(StoryReviewActivity.STORY_ID, 3)).setup().get();
        Dialog dialog = publishPopup(reviews);
        View talk = dialog.findViewById(R.id.reviewAudio);
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Waits until the counter reaches 88200 and a dialog other than the publish dialog is the
        // latest shown; that newer dialog is taken as the recording indicator.
        Dialog recording = Screens.after(() -> heard.get() >= 88200 && ShadowDialog.getLatestDialog() != dialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(recording.isShowing());
        // a scrolling parent takes the gesture over
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The count at cancel is the baseline; after one real second of sleep, growth must stay
        // under 88200 / 2 = 44100, and the indicator must be gone.
        long atCancel = heard.get();
        Thread.sleep(1000);

        assertFalse(recording.isShowing());
        assertTrue(heard.get() - atCancel < 88200 / 2);
    }

    @Test
    public void aReplyShowsItsAngleBracketsAsWritten() throws Exception {
        Screens.signIn(server, 1);
        StoryReviewActivity activity = Robolectric.buildActivity(StoryReviewActivity.class,
                new Intent().putExtra(StoryReviewActivity.STORY_ID, 3)).setup().get();
        // The wait ends once any shown text begins with "小明 回复 小红", the reply line of user 1 to
        // user 2.
        List<String> shown = Screens.textsOf(activity, t -> t.stream().anyMatch(s -> s.startsWith("小明 回复 小红")));
        // The full-width colon joins the names and the content, and the angle brackets must appear
        // exactly as stored in the seed.
        assertTrue(shown.toString(), shown.contains("小明 回复 小红：我家也爱看<Tom和Jerry>"));
    }

    /** Opens the publish popup of the reviews page, as its 我也说几句…… button does. */
    private static Dialog publishPopup(StoryReviewActivity activity) {
        // Clicking mExtraFunc shows the popup; idling the main looper lets the fragment be added
        // before it is looked up. The activity must already be set up, and get() throws when no
        // MainStoryReviewPublishPopup is present.
        activity.mExtraFunc.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainStoryReviewPublishPopup popup = (MainStoryReviewPublishPopup) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainStoryReviewPublishPopup).findFirst().get();
        return popup.getDialog();
    }
}
