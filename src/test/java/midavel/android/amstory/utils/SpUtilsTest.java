/*
 * Checks that a saved login outlives a process restart, imitated by clearing the private static
 * instance field of SpUtils through reflection so the next getInstance builds a new instance that
 * reads stored preferences.
 */
package midavel.android.amstory.utils;

import static org.junit.Assert.assertEquals;

import midavel.android.amstory.net.user.bean.LoginResponseVo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {
    /** A new process starts with no SpUtils instance and reads the stored preferences again. */
    private static void restartProcess() throws Exception {
        Field instance = SpUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void loginSurvivesRestart() throws Exception {
        // Restarting before saving makes the test begin with a fresh instance, not one left by
        // another test.
        restartProcess();
        LoginResponseVo vo = new LoginResponseVo();
        vo.setId(42);
        vo.setAccessToken("token-42");
        SpUtils.getInstance().saveUserInfo(vo);

        // After this second restart, the token and id can only come from storage, not from fields
        // of the instance that saved them.
        restartProcess();

        assertEquals("token-42", SpUtils.getInstance().getToken());
        assertEquals(42, SpUtils.getInstance().getUserId().intValue());
    }
}
