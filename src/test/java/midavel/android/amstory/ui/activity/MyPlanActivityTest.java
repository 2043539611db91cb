/*
 * Follows the reading-plan screens against a stub server whose dates are set relative to today:
 * user 1 joined plan 1 a day ago and user 2 joined plan 2 today. The first test opens plan 1 from
 * my plans, makes up the missed day, finds day 3 locked and adds a plan comment. It then builds
 * the finish popup from a hand-made event and reads the share card it fetches. The second test
 * records and publishes both of plan 2's day-1 stories through the story page, recorder, effects
 * and publish screens and ComposeService, then expects the popup and the share screen. Intents
 * pass from screen to screen by hand, and clickable climbs from a text to its tappable ancestor.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.event.ReceiveFinishReadPlanEvent;
import midavel.android.amstory.event.ShareReadPlanEvent;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.readPlan.NetReadPlanHandler;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.readplan.bean.ReadPlanShareInfoBean;
import midavel.android.amstory.net.readplan.bean.WorkFinishPlanBean;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.ui.fragment.StoryDetailInformationFragmentV4;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J36 Follow a reading plan day by day: open my plan, make up yesterday's missed story, find a coming day locked,
 * then comment on the plan; the plan-finished popup shares a card with my works' total time.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlanActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // createTime is built from LocalDate.now(), so the plan days fall the same way whenever
        // the test runs. Work 1 lasts 01'30" and work 2 lasts 01:50, written in two forms; as
        // seconds they are 90 and 110, and these add up to the 200.0 total the share card must
        // report.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"},{\"id\":4,\"title\":\"大灰狼\"},"
                + "{\"id\":5,\"title\":\"小熊\",\"content\":\"[{\\\"order\\\":0,\\\"content\\\":\\\"从前\\\"}]\"},"
                + "{\"id\":6,\"title\":\"小猫\",\"content\":\"[{\\\"order\\\":0,\\\"content\\\":\\\"后来\\\"}]\"}],"
                + "\"plans\":[{\"id\":1,\"planName\":\"亲子共读\",\"planDay\":3,\"days\":[{\"dayNum\":1,\"storyIds\":[3],\"content\":\"先读小兔子\"},"
                + "{\"dayNum\":2,\"storyIds\":[4]},{\"dayNum\":3,\"storyIds\":[3]}]},"
                + "{\"id\":2,\"planName\":\"睡前共读\",\"planDay\":2,\"days\":[{\"dayNum\":1,\"storyIds\":[5,6]}]}],"
                + "\"planUsers\":[{\"userId\":1,\"planId\":1,\"createTime\":\"" + LocalDate.now().minusDays(1) + " 08:00:00\"},"
                + "{\"userId\":2,\"planId\":2,\"createTime\":\"" + LocalDate.now() + " 08:00:00\"}],"
                + "\"works\":[{\"id\":1,\"userId\":1,\"storyId\":3,\"duration\":\"01'30\\\"\"},{\"id\":2,\"userId\":1,\"storyId\":4,\"duration\":\"01:50\"}],"
                + "\"planReviews\":[{\"id\":1,\"listId\":1,\"fromUserId\":2,\"parentId\":0,\"content\":\"每天都在读\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aMissedDayIsMadeUpAndThePlanCommentedOn() throws Exception {
        Screens.signIn(server, 1);
        MyPlanActivity mine = Robolectric.buildActivity(MyPlanActivity.class).setup().get();
        Screens.textsOf(mine, t -> t.contains("亲子共读"));
        // clickable taps the nearest view with a click listener, starting at the view showing the
        // plan name and climbing up.
        clickable(mine.getWindow().getDecorView(), "亲子共读").performClick();
        Intent open = Screens.await(() -> shadowOf(mine).getNextStartedActivity());

        ReadPlanActivity plan = Robolectric.buildActivity(ReadPlanActivity.class, open).setup().get();
        // on a phone's screen the missed story and its make-up button are there to tap
        assertTrue(Screens.onPhone(plan, t -> t.contains("小兔子") && t.contains("补打卡")).contains("补打卡"));
        // Tapping 补打卡 makes up the missed story. Afterwards the day shows 已读1篇 and plan 1's day-1
        // note 先读小兔子.
        clickable(plan.getWindow().getDecorView(), "补打卡").performClick();
        List<String> shown = Screens.textsOf(plan, t -> t.contains("已读1篇"));
        assertTrue(shown.contains("已读1篇"));
        assertTrue(shown.contains("先读小兔子"));

        ((RecyclerView) plan.findViewById(R.id.readPlanCurrentCalendar)).getChildAt(2).performClick();
        // Child 2 of the calendar is day 3. The predicate holds only once the texts name day 3 of
        // 3 and no longer carry day 1's note.
        List<String> locked = Screens.textsOf(plan, t -> t.contains("3天中的第3天") && !t.contains("先读小兔子"));
        assertTrue(locked.contains("3天中的第3天"));
        assertFalse(locked.contains("先读小兔子"));
        Screens.onPhone(plan.getWindow().getDecorView());
        // The lock mark of the first story row is taken after Screens.onPhone has run on the decor
        // view.
        View lock = ((RecyclerView) plan.findViewById(R.id.readPlanCurrentStoryList)).getChildAt(0).findViewById(R.id.readPlanStoryLockMark);
        Rect r = new Rect();
        lock.getDrawingRect(r);
        ((ViewGroup) plan.getWindow().getDecorView()).offsetDescendantRectToMyCoords(lock, r);
        // The mark's drawing rect is moved into decor-view coordinates and must be shown,
        // non-empty and overlap the 720 by 1280 rectangle at the origin. The message is built
        // first, so it prints r before intersect shrinks it to the overlap.
        assertTrue(r.toShortString(), lock.isShown() && !r.isEmpty() && r.intersect(0, 0, 720, 1280));

        // funcMoreComment opens the plan's comments, which already hold user 2's 每天都在读.
        plan.findViewById(R.id.funcMoreComment).performClick();
        Intent comments = Screens.await(() -> shadowOf(plan).getNextStartedActivity());
        ReadPlanReviewActivity review = Robolectric.buildActivity(ReadPlanReviewActivity.class, comments).setup().get();
        Screens.textsOf(review, t -> t.contains("每天都在读"));
        EditText input = review.findViewById(R.id.commentInput);
        input.setText("我们也读完了");
        // The comment is sent through IME_ACTION_DONE, the keyboard's done action, and then both
        // the new and the old comment must be listed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        List<String> after = Screens.textsOf(review, t -> t.contains("我们也读完了"));
        assertTrue(after.contains("我们也读完了"));
        assertTrue(after.contains("每天都在读"));

        // a work finishing the plan's day raises the popup; sharing it asks for the card of my works' total time
        ReceivePopupActivity popup = Robolectric.buildActivity(ReceivePopupActivity.class, new Intent().putExtra(ReceivePopupActivity.getSTATIC_TAG(), (Parcelable)
                new ReceiveFinishReadPlanEvent(Collections.singletonList(new WorkFinishPlanBean(0, 1))))).setup().get();
        // The popup comes from an event holding one WorkFinishPlanBean(0, 1), not from a real
        // finished day. It is used once its finish text appears.
        Screens.textsOf(popup, t -> t.contains("酷~\n今日阅读结束"));
        popup.findViewById(R.id.funcShareWeChat).performClick();
        // The popup's first fragment holds the share card in its private planShareInfo field, so
        // the card is read by reflection.
        Object finish = popup.getSupportFragmentManager().getFragments().get(0);
        Field card = finish.getClass().getDeclaredField("planShareInfo");
        card.setAccessible(true);
        // card.get gives null until planShareInfo is set, so the card is taken only after sharing
        // has filled it. An access failure becomes an AssertionError.
        ReadPlanShareInfoBean info = Screens.after(() -> {
            try {
                return (ReadPlanShareInfoBean) card.get(finish);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // 200.0 is the 90 plus 110 seconds of user 1's two works, written with one decimal.
        assertEquals("200.0", info.getTotalTime());
    }

    @Test
    public void theDaysStoriesRecordedFromThePlanFinishTheDay() throws Exception {
        // User 2 is on day 1 of plan 2, and that day lists stories 5 and 6.
        Screens.signIn(server, 2);
        // Stores user 2's own info in SpUtils before the plan screens open.
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        MyPlanActivity mine = Robolectric.buildActivity(MyPlanActivity.class).setup().get();
        Screens.textsOf(mine, t -> t.contains("睡前共读"));
        clickable(mine.getWindow().getDecorView(), "睡前共读").performClick();
        Intent open = Screens.await(() -> shadowOf(mine).getNextStartedActivity());
        ReadPlanActivity plan = Robolectric.buildActivity(ReadPlanActivity.class, open).setup().get();
        Screens.textsOf(plan, t -> t.contains("小猫"));
        // each row opens its story page, where the story is recorded and published
        for (int row = 0; row < 2; row++) {
            // Row 0 is 小熊 (story 5) and row 1 is 小猫 (story 6). The stub already holds works 1 and
            // 2, so the works published here are expected to get ids 3 and 4.
            String title = row == 0 ? "小熊" : "小猫";
            int work = 3 + row;
            ((RecyclerView) plan.findViewById(R.id.readPlanCurrentStoryList)).getChildAt(row).performClick();
            // Screens.started gives the StoryDetailActivity intent that the row tap started from
            // the plan screen.
            StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, Screens.started(plan, StoryDetailActivity.class)).setup().get();
            // The information fragment is taken once it has a view. The supplier answers null
            // before that.
            View info = Screens.after(() -> page.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof StoryDetailInformationFragmentV4 && f.getView() != null).findFirst().orElse(null)).requireView();
            Screens.shows(info, t -> t.contains(title));
            info.findViewById(R.id.funcRead).performClick();
            // Sounds.microphone gives a counter of heard samples. The recording runs until the
            // counter passes 44100, and only then is the title bar's right text tapped.
            AtomicLong heard = Sounds.microphone();
            RecordActivity record = Robolectric.buildActivity(RecordActivity.class, Screens.after(() -> Screens.started(page, RecordActivity.class))).setup().get();
            record.findViewById(R.id.record_func_record).performClick();
            Screens.after(() -> heard.get() > 44100 ? true : null);
            ((TitleBar) record.findViewById(R.id.title)).getRightTextView().performClick();
            // Each stage is built from the intent the previous screen started, once
            // Screens.started finds it.
            AfterEffectActivity effects = Robolectric.buildActivity(AfterEffectActivity.class, Screens.after(() -> Screens.started(record, AfterEffectActivity.class))).setup().get();
            ((TitleBar) effects.findViewById(R.id.after_effect_title)).getRightTextView().performClick();
            WorkPublishActivity publish = Robolectric.buildActivity(WorkPublishActivity.class, Screens.after(() -> Screens.started(effects, WorkPublishActivity.class))).setup().get();
            // Robolectric starts no service from the publish intent by itself, so ComposeService
            // is created here and given startCommand(0, 1) by hand.
            Robolectric.buildService(ComposeService.class, Screens.publish(publish)).create().startCommand(0, 1);
            // The row ends only once work 3 or 4, matching the row, can be fetched from the
            // server.
            Screens.await(() -> NetWorkHandler.getInstance().getWorksById(work).toBlocking().first().getObj());
        }

        // With both day-1 stories published, the plan screen is expected to have started
        // ReceivePopupActivity.
        ReceivePopupActivity popup = Robolectric.buildActivity(ReceivePopupActivity.class, Screens.after(() -> Screens.started(plan, ReceivePopupActivity.class))).setup().get();
        assertTrue(Screens.textsOf(popup, t -> t.contains("酷~\n今日阅读结束")).contains("酷~\n今日阅读结束"));
        // Rebuilding ReadPlanActivity from the same open intent must show 已读2篇, which counts both
        // stories.
        assertTrue(Screens.textsOf(Robolectric.buildActivity(ReadPlanActivity.class, open).setup().get(), t -> t.contains("已读2篇")).contains("已读2篇"));

        // each published plan story also raises the share screen (the server's answer under its TAG); it stands on white of its own
        ShareReadPlanActivity share = Robolectric.buildActivity(ShareReadPlanActivity.class, new Intent().putExtra(ShareReadPlanActivity.TAG, (Parcelable)
                new ShareReadPlanEvent(NetReadPlanHandler.getInstance().worksBeLongToReadPlan(4).toBlocking().first().getObj()))).setup().get();
        // The check is on the background of the first child of android.R.id.content. Any drawable
        // other than a white ColorDrawable fails, and the drawable is printed.
        Drawable back = ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        assertTrue(String.valueOf(back), back instanceof ColorDrawable && ((ColorDrawable) back).getColor() == Color.WHITE);
    }

    /**
     * Starts at the first view whose text matches and climbs parents until one has click
     * listeners. found.get(0) throws when no view shows the text.
     */
    private static View clickable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}
