package midavel.android.amstory.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The host that starts the program the way Android does, with Robolectric as the Android host: the
 * stand-in server up on this machine, a signing key of its own for the SMS-code request (the shipped one
 * is a placeholder), then the Application of the manifest and its launcher intent
 * (or a shared link's VIEW intent), following each screen the program starts. Each screen it reaches
 * has its visible texts printed and a PNG written to target/screens, laid out on a phone's window; where
 * a screen shows one of the texts of -Dtap (default: the home tab), the host taps it as a user does
 * and shows the screen again.
 * Run: mvn -q test-compile exec:exec@start [-Ddata=stubs/server/catalogue.json] [-Dlink=https://host/workshare?workId=1] [-Dtap=首页,我的]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramHost {
    private static final int MOST_SCREENS = 6;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ProgramHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String data = System.getProperty("data", "");
        StubServer server = StubServer.start(0, data.isEmpty() ? null : Paths.get(data));
        System.setProperty("amstory.server", server.baseUrl());
        System.setProperty("amstory.oss", server.baseUrl());
        Screens.signWithOwnKey();
        System.out.println("stand-in server: " + server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            String link = System.getProperty("link", "");
            Intent intent = link.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
            File screens = new File("target/screens");
            screens.mkdirs();
            ActivityController<? extends Activity> top = null;
            for (int n = 1; intent != null && n <= MOST_SCREENS; n++) {
                if (intent.getComponent() == null) {
                    intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
                }
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (top != null && top.get().getClass() == screen && !top.get().isFinishing()
                        && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                    // the manifest's launch mode: as Android does, the screen on top takes the intent
                    top.newIntent(intent);
                    intent = shadowOf(app).getNextStartedActivity();
                    n--;
                    continue;
                }
                top = Robolectric.buildActivity(screen, intent).setup();
                Activity activity = top.get();
                settle();
                show(activity, new File(screens, n + "-" + screen.getSimpleName() + ".png"), "");
                for (String tap : System.getProperty("tap", "首页").split(",")) {
                    View view = find(activity.getWindow().getDecorView(), tap);
                    if (view != null && !tap.isEmpty()) {
                        view.performClick();
                        settle();
                        show(activity, new File(screens, n + "-" + screen.getSimpleName() + "-" + tap + ".png"), " after a tap on " + tap);
                    }
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper run its delayed work and the answers of the server arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private static void show(Activity activity, File png, String how) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + how);
        texts.forEach(t -> System.out.println("   " + t));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
    }

    /** The shown view with this text, or its nearest clickable parent. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
