/*
 * Checks that Router's builder chain starts an activity for result with the given request code,
 * target class and extras. This includes a Bundle passed through data. The test then builds
 * TargetActivity from the captured intent, and its onCreate reads those extras the way the app's
 * screens do.
 */
package midavel.android.amstory.base.xdroid.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** Reads its extras the way the app's screens do. */
    public static class TargetActivity extends Activity {
        /**
         * Package-private fields that onCreate fills and the test reads back.
         */
        int otherId;
        String title;
        String tag;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A missing otherId reads as 0, and a missing string extra reads as null.
            otherId = getIntent().getIntExtra("otherId", 0);
            title = getIntent().getStringExtra("title");
            tag = getIntent().getStringExtra("tag");
        }
    }

    @Test
    public void targetReadsTheExtrasTheRouterPut() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putString("tag", "story");

        // The shadow's getNextStartedActivityForResult below only returns the launch if it went
        // out with a request code. Otherwise started would be null and the test would fail there.
        midavel.android.amstory.kit.Router.newIntent(from)
                .to(TargetActivity.class)
                .putInt("otherId", 7)
                .putString("title", "三只小猪")
                .data(data)
                .requestCode(3)
                .launch();

        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        Intent intent = started.intent;
        assertEquals(TargetActivity.class.getName(), intent.getComponent().getClassName());
        // create() alone is enough to run onCreate and fill the fields.
        TargetActivity target = Robolectric.buildActivity(TargetActivity.class, intent).create().get();
        assertEquals(7, target.otherId);
        assertEquals("三只小猪", target.title);
        // "story" arrived through data(bundle), so those extras must sit alongside the putInt and
        // putString ones rather than replace them.
        assertEquals("story", target.tag);
    }
}
