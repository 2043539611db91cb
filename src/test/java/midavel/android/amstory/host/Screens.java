package midavel.android.amstory.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.utils.AlipayConfig;
import midavel.android.amstory.utils.SpUtils;
import stubserver.StubServer;

/** What the screen tests share: the stand-in server with their data, a signed-in user, and the texts a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Starts the stand-in server with this data (JSON, or null) and points the app at it. */
    public static StubServer serve(String json) throws IOException {
        Path data = null;
        if (json != null) {
            data = Files.createTempFile("data", ".json");
            Files.write(data, json.getBytes(StandardCharsets.UTF_8));
        }
        StubServer server = StubServer.start(0, data);
        System.setProperty(RetrofitFactory.SERVER_PROPERTY, server.baseUrl());
        System.setProperty("amstory.oss", server.baseUrl());
        return server;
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

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
