/*
 * Tests the read-leader application against a stub server requiring one story, one follower and
 * 100 points. User 1 meets it, applies, fills the form through typed fields and three picker
 * dialogs, and submits; the progress screen then shows the in-progress fragment and the server
 * reports verify status 0. User 3 starts at verify status 2, sees the fail fragment, and the
 * status is polled until it changes, expected to be -1. type and pick fill fields and confirm
 * dialogs; pick also checks each dialog offers 确定 once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler;
import midavel.android.amstory.ui.fragment.ProjectSparkApplyFailFragment;
import midavel.android.amstory.ui.fragment.ProjectSparkApplyProgressFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J47 Apply to be a read leader: the requirements are met, the form is filled in and sent, the application is in progress.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectSparkActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // User 2 following user 1, user 1's one work and a 120-point bill meet the 1/1/100
        // requirement; user 3's verifyStatus 2 sets up the rejected case.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":3,\"nickname\":\"小刚\",\"verifyStatus\":2}],"
                + "\"rel\":[{\"kind\":\"follow\",\"userId\":2,\"targetId\":1}],\"works\":[{\"id\":1,\"userId\":1}],"
                + "\"pointBills\":[{\"userId\":1,\"amount\":120}],"
                + "\"leaderRequirement\":{\"storyCount\":1,\"followerCount\":1,\"pointCount\":100}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aQualifiedUserAppliesAndTheApplicationIsInProgress() throws Exception {
        Screens.signIn(server, 1);
        ProjectSparkActivity spark = Robolectric.buildActivity(ProjectSparkActivity.class).setup().get();
        // Points read as held over needed: 120/100. The wait ends on this text, so the counts
        // checked next are already loaded.
        List<String> shown = Screens.textsOf(spark, t -> t.contains("120/100"));
        assertTrue(shown.contains("我的作品数（1）"));
        assertTrue(shown.contains("1/1"));
        spark.findViewById(R.id.funcProjectSpark).performClick();
        Intent fill = Screens.await(() -> shadowOf(spark).getNextStartedActivity());

        FillProjectSparkActivity form = Robolectric.buildActivity(FillProjectSparkActivity.class, fill).setup().get();
        // the form ends with 提交: no empty button below it
        assertNull(form.findViewById(R.id.dialog_func_negative));
        // Every text field is filled before submitting; sex, birthday and city come from the
        // pickers below.
        type(form, R.id.sparkName, "王小明");
        type(form, R.id.sparkMobile, "13800000000");
        type(form, R.id.sparkJob, "老师");
        type(form, R.id.sparkIntroduction, "每天给孩子读故事");
        type(form, R.id.sparkReason, "想带更多家长一起读");
        // Sex and birthday dialogs confirm with dialog_func_positive, the city dialog with
        // btn_confirm.
        pick(form, R.id.sparkSex, R.id.dialog_func_positive);
        pick(form, R.id.sparkBirthday, R.id.dialog_func_positive);
        pick(form, R.id.sparkCity, R.id.btn_confirm);
        // the province wheel shows each province by its name
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Reached through fixed child positions inside the latest dialog, the city one, so any
        // change to that dialog's layout breaks this lookup.
        assertEquals("北京市", ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).getDisplayedValues()[0]);
        // Nothing is chosen before confirming, so 男 is what the sex dialog gives unchanged.
        assertEquals("男", ((TextView) form.findViewById(R.id.sparkSex)).getText().toString());
        assertFalse(((TextView) form.findViewById(R.id.sparkCity)).getText().toString().isEmpty());
        form.findViewById(R.id.funcFinish).performClick();
        // Submission counts as done once the form finishes; the supplier yields null until then.
        Screens.await(() -> form.isFinishing() ? true : null);

        ProjectSparkApplyProgressActivity progress = Robolectric.buildActivity(ProjectSparkApplyProgressActivity.class).setup().get();
        assertTrue(Screens.await(() -> progress.getSupportFragmentManager().getFragments().stream().findFirst().orElse(null)) instanceof ProjectSparkApplyProgressFragment);
        // Asks the server directly, so the application is shown to be recorded with status 0 and
        // not only shown on screen.
        assertEquals(Integer.valueOf(0), NetReadLeaderHandler.getInstance().getVerifyStatus().execute().body().getObj());
    }

    @Test
    public void aRejectedApplicantIsLetApplyAgain() throws Exception {
        Screens.signIn(server, 3);
        ProjectSparkApplyProgressActivity progress = Robolectric.buildActivity(ProjectSparkApplyProgressActivity.class).setup().get();
        // A user with verifyStatus 2 is shown the fail fragment.
        assertTrue(Screens.await(() -> progress.getSupportFragmentManager().getFragments().stream().findFirst().orElse(null)) instanceof ProjectSparkApplyFailFragment);

        // Polls until the status is no longer 2; the IOException from execute is rethrown
        // unchecked because the lambda cannot throw it, and the value it changes to must be -1.
        Integer status = Screens.await(() -> {
            try {
                Integer now = NetReadLeaderHandler.getInstance().getVerifyStatus().execute().body().getObj();
                return now == 2 ? null : now;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(Integer.valueOf(-1), status);
        // the page's words say what has happened: the user fills in a new application
        assertTrue(Screens.textsOf(progress, t -> true).contains("你可以回到领读人页面，重新填写申请"));
    }

    /**
     * Sets the text directly; no key events fire.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the field's dialog, checks its texts hold 确定 exactly once, then clicks the given
     * confirm view; the latest dialog is taken to be the one this click opened.
     */
    private static void pick(Activity activity, int field, int confirm) throws InterruptedException {
        activity.findViewById(field).performClick();
        assertEquals(1, Collections.frequency(Screens.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t -> true), "确定"));
        ShadowDialog.getLatestDialog().findViewById(confirm).performClick();
    }
}
