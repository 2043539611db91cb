package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26 Baby read: the guide opened from the feed shows, the baby's reading is recorded and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyReadActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"babyReadInfos\":[{\"id\":5,\"storyid\":3,\"content\":\"[{\\\"type\\\":0,\\\"content\\\":\\\"从前有只小兔子\\\"}]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aBabysReadingIsRecordedAndUploaded() throws Exception {
        byte[] voice = Sounds.sineWav(44100, 44100);
        int[] fed = {44};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, voice.length - fed[0]);
                System.arraycopy(voice, fed[0], data, offset, n);
                fed[0] += n;
                if (n == 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return n;
            }
        });
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyReadActivity.class).putExtra("id", 5);
        BabyReadActivity read = Robolectric.buildActivity(BabyReadActivity.class, intent).setup().get();
        WebView guide = Screens.await(() -> read.findViewById(R.id.webView));
        String page = Screens.await(() -> shadowOf(guide).getLastLoadData() == null ? null : shadowOf(guide).getLastLoadData().data);

        read.findViewById(R.id.record_func_record).performClick();
        Screens.await(() -> fed[0] == voice.length ? true : null);
        read.findViewById(R.id.updateView).performClick();
        Screens.await(() -> ShadowToast.showedToast("上传成功") ? true : null);

        assertTrue(page, page.contains("从前有只小兔子"));
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertTrue(read.isFinishing());
    }
}
