/*
 * Edits user 1's profile: writes a 300×200 PNG into the device's DCIM folder, picks it through the
 * avatar dialog, the MediaActivity gallery and UCropActivity, and waits for the 修改成功 toast; then
 * renames the user and waits for 保存成功. Each screen is built from the Intent the previous one
 * started, and the crop result is fed back to the gallery by hand. The saved nickname is read back
 * through NetUserHandler, the avatar's bytes are compared with the crop output, and a raw request
 * with the session token checks that city and birthday from the seed are unchanged.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing my profile and avatar (J7): a picture picked from the gallery and a new nickname reach the server; the city
 * and birthday given at sign-up, which this screen doesn't edit, stay.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"mobile\":\"13800000000\",\"city\":\"杭州\",\"birthday\":\"2018-05-01\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void myNewNicknameAndAvatarAreSaved() throws Exception {
        Screens.signIn(server, 1);
        // The picture is written to external storage before the gallery opens, so the gallery has
        // an image to list.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The profile is handed over in the "user" extra; only id, nickname and mobile are set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("user", new User(1, "小明", null, null, null, "13800000000", 0, 0, 0, 0, 0, null));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();

        info.findViewById(R.id.user_info_user_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The image list is the first child of the first child of the content view.
        ListView images = (ListView) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The gallery fills its list after opening, so the first item is clicked only once the
        // count is above zero.
        Screens.await(() -> images.getCount() > 0 ? true : null);
        images.performItemClick(null, 0, 0);
        Intent cropRequest = shadowOf(gallery).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        // The crop's result code and Intent go back to the gallery as the reply to its request.
        shadowOf(gallery).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Screens.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        ((EditText) info.findViewById(R.id.user_info_name)).setText("小明同学");
        info.findViewById(R.id.func_save).performClick();
        Screens.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        // A one-element array lets the callback hand the user out of the lambda.
        User[] held = new User[1];
        NetUserHandler.Companion.getInstance().getUserSelfInfo((status, user) -> {
            held[0] = user;
            return false;
        });
        assertEquals("小明同学", Screens.await(() -> held[0]).getNickname());
        // the avatar's address serves the cropped picture that was uploaded
        try (InputStream in = new URL(held[0].getHeadImgUrl()).openStream()) {
            // The bytes served at the avatar's address must equal the file UCrop wrote as its
            // output.
            assertArrayEquals(Files.readAllBytes(Paths.get(UCrop.getOutput(shadowOf(crop).getResultIntent()).getPath())), in.readAllBytes());
        }
        // A raw request with the stored token as the TOKEN_HEADER returns the user's JSON, so
        // fields not shown on this screen can be checked.
        URLConnection self = new URL(server.baseUrl() + "user/getUserSelfInfo").openConnection();
        self.setRequestProperty(RetrofitFactory.TOKEN_HEADER, SpUtils.getInstance().getToken());
        JsonObject me = JsonParser.parseReader(new InputStreamReader(self.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("obj");
        assertEquals("杭州", me.get("city").getAsString());
        assertEquals("2018-05-01", me.get("birthday").getAsString());
    }
}
