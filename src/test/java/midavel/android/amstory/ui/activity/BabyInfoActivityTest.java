/*
 * Follows the baby-management flow across several screens against a seeded stub server. The path
 * runs from the personal fragment to the baby info screen and its chooser dialog, then the
 * add-baby screen, the personality test and its result. A second test checks the result list's
 * play icon while a work is already playing. Each next screen is built from the intent the
 * previous one started, read back from its shadow activity, so the tests follow the app's own
 * navigation. Before touching views that depend on data from the stub server, each step waits
 * through Screens.await or Screens.textsOf on a condition about what is shown.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.test.TestActivity;
import midavel.android.amstory.ui.fragment.PersonalFragmentV4;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Managing babies and taking the personality test (J8): from the 我的 tab's baby, a baby is added on the baby screen and
 * the test is taken for it, now the current baby, whose result recommends works by the chosen answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Seeds user 1 with three babies, the first marked selected, plus two tags, two stories
        // and two works tagged 1 and 2. It also adds one question whose two answers map to tag 1
        // and tag 2. Picking the first answer should therefore recommend only the work of story 3.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"babies\":[{\"id\":1,\"parentId\":1,\"selected\":1,\"babyName\":\"豆豆\",\"sex\":\"1\",\"age\":3,\"birthday\":\"2021-05-01 00:00:00\"},"
                + "{\"id\":2,\"parentId\":1,\"babyName\":\"乐乐\",\"sex\":\"0\",\"age\":2,\"birthday\":\"2022-03-01 00:00:00\"},"
                + "{\"id\":3,\"parentId\":1,\"babyName\":\"糖糖\",\"sex\":\"0\",\"age\":1,\"birthday\":\"2023-07-01 00:00:00\"}],"
                + "\"tags\":[{\"id\":1,\"content\":\"勇敢\",\"parentId\":0},{\"id\":2,\"content\":\"温柔\",\"parentId\":0}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"},{\"id\":4,\"title\":\"睡美人\"}],"
                + "\"works\":[{\"id\":1,\"storyId\":3,\"userId\":1,\"tagIds\":[1]},{\"id\":2,\"storyId\":4,\"userId\":1,\"tagIds\":[2]}],"
                + "\"questions\":[{\"id\":1,\"name\":\"宝宝爱听什么故事？\",\"quesType\":0,\"style\":1}],"
                + "\"answers\":[{\"id\":1,\"questionId\":1,\"answerName\":\"冒险故事\",\"tagId\":[1]},{\"id\":2,\"questionId\":1,\"answerName\":\"童话故事\",\"tagId\":[2]}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewBabyTakesTheTestAndGetsWorksForItsAnswer() throws Exception {
        Screens.signIn(server, 1);
        // A bare FragmentActivity hosts the personal fragment, so the fragment is tested without
        // the app's main screen.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragmentV4 me = new PersonalFragmentV4();
        // commitNow attaches the fragment synchronously, so requireView already works on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // Waits until the selected baby's name label is shown.
        Screens.textsOf(me.requireView(), t -> t.contains("宝宝姓名：豆豆"));
        // the baby's birthday stands apart from its name
        assertTrue(me.requireView().findViewById(R.id.personBabyAge).getLeft() > me.requireView().findViewById(R.id.personBabyName).getRight());
        // Tapping the sex field starts the baby info screen; its intent is read back from the
        // shadow of the host activity.
        me.requireView().findViewById(R.id.personBabySex).performClick();

        // getNextStartedActivity also takes the intent off the shadow's queue, so a later call
        // sees only newer starts.
        BabyInfoActivity babies = Robolectric.buildActivity(BabyInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Screens.textsOf(babies, t -> true);
        // the chooser shows all three babies side by side on a phone's width
        babies.findViewById(R.id.user_info_baby_select).performClick();
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView choice = chooser.findViewById(R.id.choose_baby_content);
        // The RecyclerView itself is returned as the non-null signal once its adapter holds all
        // three babies.
        Screens.await(() -> choice.getAdapter().getItemCount() == 3 ? choice : null);
        // A RecyclerView only creates children for rows that fit, so after laying the dialog out
        // at phone size, a child count of 3 shows that all three babies are on screen together.
        Screens.onPhone(chooser);
        assertEquals(3, choice.getChildCount());
        // Dismissed so that the next getLatestDialog call returns the birthday picker, not the
        // chooser.
        ShadowDialog.getLatestDialog().dismiss();
        babies.findViewById(R.id.user_info_baby_add).performClick();

        AddBabyActivity add = Robolectric.buildActivity(AddBabyActivity.class, shadowOf(babies).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.baby_add_nick)).setText("果果");
        add.findViewById(R.id.baby_add_birth).performClick();
        // the birthday picker shows one 确定, which sets the birthday
        assertEquals(1, Collections.frequency(Screens.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t -> true), "确定"));
        // Confirming the picker sets the birthday, which the form needs before committing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tp_tv_confirm).performClick();
        add.findViewById(R.id.sex_boy).performClick();
        add.findViewById(R.id.func_commit).performClick();
        // Waits until committing the new baby starts another activity; that intent then opens the
        // test screen.
        Intent toTest = Screens.await(() -> shadowOf(add).getNextStartedActivity());
        // the new baby becomes the current one, so the answers below are stored for it and its result is shown
        assertTrue(Screens.textsOf(me.requireView(), t -> t.contains("宝宝姓名：果果")).contains("宝宝姓名：果果"));

        // The test screen is opened with the intent the add screen produced, so the answers belong
        // to the new baby.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, toTest).setup().get();
        Screens.textsOf(test, t -> t.contains("冒险故事"));
        ((RecyclerView) test.findViewById(R.id.content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first answer, the one mapped to tag 1, has just been picked; the final step submits
        // it.
        test.findViewById(R.id.funcFinalStep).performClick();
        Intent toResult = Screens.await(() -> shadowOf(test).getNextStartedActivity());
        // The final step must lead to the result screen, checked by the started component's class
        // name.
        assertEquals(TestResultActivity.class.getName(), toResult.getComponent().getClassName());

        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, toResult).setup().get();
        // Waits until the recommended story title, in title marks, is listed.
        List<String> shown = Screens.textsOf(result, t -> t.contains("《小兔子》"));
        assertTrue(shown.contains("勇敢"));
        assertTrue(shown.contains("《小兔子》"));
        // The work tagged 2 must be absent, showing that the recommendation follows the chosen
        // answer.
        assertFalse(shown.contains("《睡美人》"));
    }

    @Test
    public void aResultWorkPlayingNowShowsThePauseIcon() throws Exception {
        // The server is shared with the other test, so this test runs from whatever state that one
        // left.
        Screens.signIn(server, 1);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragmentV4 me = new PersonalFragmentV4();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // Waits for any baby-name label rather than a particular one, since the other test may
        // already have changed the current baby.
        Screens.textsOf(me.requireView(), t -> t.stream().anyMatch(s -> s.startsWith("宝宝姓名：")));
        Works work = new Works();
        work.setId(1);
        work.setStoryId(3);
        work.setUserId(1);
        work.setStoryTitle("小兔子");
        work.setUrl(server.baseUrl() + "works/1.mp3");
        // Registers the work as a 600000 ms (ten-minute) clip, so it is still playing when the
        // result screen is checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work.getUrl()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent toPlayer = new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, work);
        // The player screen is built only to start playback; its controller is not kept.
        Robolectric.buildActivity(MPlayerActivity.class, toPlayer).setup();
        Screens.await(() -> MyMediaPlayerUtil.getInstance().isPlaying() ? true : null);

        // The test screen is opened with no intent here.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        Screens.textsOf(test, t -> t.contains("冒险故事"));
        ((RecyclerView) test.findViewById(R.id.content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        test.findViewById(R.id.funcFinalStep).performClick();
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class,
                Screens.await(() -> shadowOf(test).getNextStartedActivity())).setup().get();
        Screens.textsOf(result, t -> t.contains("《小兔子》"));
        // Row 0 holds the work of story 3, the same work id 1 the player is already playing.
        ImageView play = ((RecyclerView) result.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play);

        assertTrue(MyMediaPlayerUtil.getInstance().isPlaying());
        assertNotNull(play.getDrawable());
        // getCreatedFromResId names the resource the drawable came from; the pause icon shows that
        // the row recognises the playing work.
        assertEquals(R.drawable.ic_func_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
