package midavel.android.amstory.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.ui.activity.MainActivity;
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4;
import midavel.android.amstory.utils.AlipayConfig;
import midavel.android.amstory.utils.SpUtils;
import stubserver.StubServer;

/** What the screen tests share: the stand-in server with their data, a signed-in user, and the texts a screen shows. */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the stand-in server with this data (JSON, or null) and points the app at it; "{server}/" in
     * the data stands for the server's own address (files it serves).
     */
    public static StubServer serve(String json) throws IOException {
        Path data = null;
        int port = 0;
        if (json != null) {
            if (json.contains("{server}/")) {
                try (ServerSocket free = new ServerSocket(0)) {
                    port = free.getLocalPort();
                }
                json = json.replace("{server}/", "http://127.0.0.1:" + port + "/");
            }
            data = Files.createTempFile("data", ".json");
            Files.write(data, json.getBytes(StandardCharsets.UTF_8));
        }
        StubServer server = StubServer.start(port, data);
        System.setProperty(RetrofitFactory.SERVER_PROPERTY, server.baseUrl());
        System.setProperty("amstory.oss", server.baseUrl());
        return server;
    }

    /** Stores a file on the stand-in at this address (its bucket keeps what is PUT), as an operator's upload does. */
    public static void upload(String url, byte[] data) throws IOException {
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(data);
        }
        if (put.getResponseCode() != 200) throw new IOException("upload of " + url + ": " + put.getResponseCode());
    }

    /** Signs the app in as this user of the server's data, as a finished login leaves it. */
    public static void signIn(StubServer server, int userId) {
        SpUtils.getInstance().saveToken(server.signIn(userId));
        SpUtils.getInstance().saveUserId(userId);
        RetrofitFactory.freshToken();
    }

    /** The SMS-code request is signed; the shipped key is a placeholder, so a key of our own stands in. */
    public static void signWithOwnKey() throws NoSuchAlgorithmException {
        AlipayConfig.ali_private_key = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded());
    }

    /** Runs the main looper until the answer of a background request has arrived (or 5 s passed). */
    public static <T> T await(Supplier<T> result) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 100 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = result.get();
            if (value == null) Thread.sleep(50);
        }
        return value;
    }

    /** Lets the clock move on (count-downs, recorders, the server) until the result is there (or 30 s passed). */
    public static <T> T after(Supplier<T> result) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 300 && (value = result.get()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return value;
    }

    /** The texts the view shows once they satisfy the wish (or after 30 s), the clock moving on meanwhile. */
    public static List<String> shows(View root, Predicate<List<String>> wish) throws InterruptedException {
        return after(() -> {
            List<String> texts;
            try {
                texts = textsOf(root, t -> true);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return wish.test(texts) ? texts : null;
        });
    }

    /** The list of the main screen's 发现 tab (banner, categories, topics, stories). */
    public static RecyclerView discoverList(MainActivity main) {
        DiscoverFragmentV4 discover = (DiscoverFragmentV4) main.getSupportFragmentManager()
                .findFragmentByTag(DiscoverFragmentV4.getSTATIC_TAG());
        return ((XRecyclerContentLayout) discover.requireView().findViewById(R.id.main_content)).getRecyclerView();
    }

    /** The next screen of this class the activity started, passing over others (guides). */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Publishes from the publish screen as a user does (its button, then the confirm dialog): the upload service it starts. */
    public static Intent publish(FragmentActivity publish) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        publish.findViewById(R.id.funcPublish).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment confirm = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.Builder.TAG);
        confirm.requireView().findViewById(R.id.normal_action).performClick();
        return shadowOf(publish).getNextStartedService();
    }

    /** Clicks the row that shows this text. */
    public static boolean tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The texts the activity shows once they satisfy the wish (or after 5 s), laid out on a tall window. */
    public static List<String> textsOf(Activity activity, Predicate<List<String>> wish) throws InterruptedException {
        return textsOf(activity.getWindow().getDecorView(), wish);
    }

    public static List<String> textsOf(View root, Predicate<List<String>> wish) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // a tall window, so every row of a short list is laid out
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 19200);
            shown.clear();
            collect(root, shown);
            if (wish.test(shown)) break;
            Thread.sleep(50);
        }
        return shown;
    }

    /** The view as a user reaches it on a phone's screen (720×1280), scrolling to it where the screen scrolls: once it has a size on the screen. */
    public static View reach(Activity screen, int id) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        View view = screen.findViewById(id);
        Rect shown = new Rect();
        after(() -> {
            onPhone(root);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            onPhone(root);
            shown.set(0, 0, view.getWidth(), view.getHeight());
            ((ViewGroup) root).offsetDescendantRectToMyCoords(view, shown);
            return !shown.isEmpty() && new Rect(0, 0, 720, 1280).contains(shown) ? true : null;
        });
        org.junit.Assert.assertTrue(screen.getResources().getResourceEntryName(id) + " at " + shown, !shown.isEmpty() && new Rect(0, 0, 720, 1280).contains(shown));
        return view;
    }

    /** Lays the view out on a phone's screen (720×1280), as the start command shows it. */
    public static void onPhone(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The texts on the screen of a 720×1280 phone (shown, with a size, inside the window) once they satisfy the wish (or after 5 s). */
    public static List<String> onPhone(Activity activity, Predicate<List<String>> wish) throws InterruptedException {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            onPhone(root);
            shown.clear();
            collectOnScreen(root, root, shown);
            if (wish.test(shown)) break;
            Thread.sleep(50);
        }
        return shown;
    }

    private static void collectOnScreen(ViewGroup root, View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            Rect r = new Rect();
            view.getDrawingRect(r);
            root.offsetDescendantRectToMyCoords(view, r);
            if (!r.isEmpty() && r.intersect(0, 0, 720, 1280)) texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectOnScreen(root, ((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Adds the texts of the view and its visible children, as laid out now. */
    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
