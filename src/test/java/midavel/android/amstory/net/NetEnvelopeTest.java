/*
 * Starts a StubServer once for the class and points RetrofitFactory at it through a system
 * property, then drives NetUserHandler calls and checks the status codes, the token and the logout
 * event the app produces. Answers arrive on the main thread, so each test waits by running the
 * main looper until its callback has stored a value. The last test calls NetPreCheckFilter
 * directly and needs no server.
 */
package midavel.android.amstory.net;

import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.utils.SpUtils;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The envelope rules, through the app's handlers and RetrofitFactory, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetEnvelopeTest {

    /**
     * One server is shared by all tests in the class and stopped after the last one.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL comes from baseUrl rather than a
        // fixed number.
        server = StubServer.start(0, null);
        System.setProperty(RetrofitFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the reference is set (callbacks are delivered on the main thread). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // At most 500 rounds of running queued main-thread work and sleeping 10 ms (about five
        // seconds in all), stopping as soon as the reference is set.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the loop runs out without an answer, the test fails here with this message.
        assertNotNull("no answer from the stand-in server", ref.get());
        return ref.get();
    }

    @Test
    public void statusOneWithObjIsSuccessAndTheTokenRidesAlong() throws Exception {
        AtomicReference<LoginResponseVo> login = new AtomicReference<>();
        NetUserHandler.getInstance().guestLogin("envelope-test-device", (status, vo) -> {
            assertEquals(BaseStatus.OK, status);
            login.set(vo);
            return false;
        });
        String token = await(login).getAccessToken();
        assertFalse(token == null || token.isEmpty());

        // The self-info call below is answered with the same id as the login, which shows that the
        // token handed over here went out with the request.
        RetrofitFactory.freshToken(token);
        AtomicReference<User> self = new AtomicReference<>();
        AtomicReference<Integer> selfStatus = new AtomicReference<>();
        NetUserHandler.getInstance().getUserSelfInfo((status, user) -> {
            selfStatus.set(status);
            self.set(user);
            return false;
        });
        // The callback stores the status before the user, so selfStatus is already set once
        // await(self) returns.
        assertEquals(login.get().getId(), await(self).getId());
        assertEquals(Integer.valueOf(BaseStatus.OK), selfStatus.get());
    }

    public static class LogoutWatcher {
        final AtomicReference<LogoutEvent> seen = new AtomicReference<>();

        @Subscribe
        public void onLogout(LogoutEvent event) {
            seen.set(event);
        }
    }

    @Test
    public void status401ClearsTheTokenAndLogsOut() throws Exception {
        // The saved token is one the server answers with 401, as the assertion on UNAUTHORIZED
        // expects.
        SpUtils.getInstance().saveToken("expired-token");
        RetrofitFactory.freshToken();
        LogoutWatcher watcher = new LogoutWatcher();
        // The watcher is registered before the call so the event is not missed, and unregistered
        // in finally so it does not linger on the default bus for later tests.
        EventBus.getDefault().register(watcher);
        try {
            AtomicReference<Integer> status = new AtomicReference<>();
            NetUserHandler.getInstance().getUserSelfInfo((code, user) -> {
                status.set(code);
                return false;
            });
            assertEquals(Integer.valueOf(BaseStatus.UNAUTHORIZED), await(status));
            // Both checks run only after await has seen the status, so the callback has already
            // been delivered.
            assertNotNull(watcher.seen.get());
            assertNull(SpUtils.getInstance().getToken());
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void aFailedCallReachesTheErrorPath() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        NetUserHandler.getInstance()
                      .loginByShortMessage("13800000000", "envelope-test-device", "000000")
                      .subscribe(vo -> error.set(new AssertionError("a wrong code logged in")), error::set);
        assertTrue(await(error) instanceof IllegalStateException);
    }

    @Test
    public void status9ShowsTheServersMessage() {
        HttpBean<Boolean> bean = new HttpBean<>();
        bean.status = BaseStatus.VERSION_ERROR;
        bean.errorMes = "please update";

        // The filter runs synchronously on the test thread, so the toast exists before the next
        // line.
        new NetPreCheckFilter<Boolean>(true).call(bean);

        assertEquals("please update", ShadowToast.getTextOfLatestToast());
    }
}
