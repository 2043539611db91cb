/*
 * Tests of the stand-in for the app's backend (stubs/server): the rules the jobs rest on,
 * spoken to over HTTP on 127.0.0.1 as the app speaks to it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every test gets a new server in start and stops it in stop, and call reaches it through
 * server.port().
 */
public class StubServerTest {

    private StubServer server;

    @Before
    public void start() throws IOException {
        // The port the server ends up on is read back through server.port() when building each
        // URL.
        server = StubServer.start(0, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginBySmsCodeGivesTheTokenLaterCallsNeed() throws IOException {
        call("POST", "/user/getVerifyCodeByMobile", null, "mobile", "13800000001");
        // The server records the code it would have sent, so the test reads it instead of an SMS.
        String code = server.sentCode("13800000001");
        // Whatever the real code is, this picks a six-digit string that differs from it, so the
        // refusal cannot pass by chance.
        String wrong = code.equals("000000") ? "111111" : "000000";

        JsonObject refused = call("POST", "/user/v3/loginByShortMessage", null, "mobile", "13800000001", "deviceToken", "d", "verifyCode", wrong);
        // A refused login shows as a body status other than 1; the HTTP code is still 200, since
        // call asserts that.
        assertNotEquals(1, refused.get("status").getAsInt());

        JsonObject login = call("POST", "/user/v3/loginByShortMessage", null, "mobile", "13800000001", "deviceToken", "d", "verifyCode", code);
        assertEquals(1, login.get("status").getAsInt());
        String token = login.getAsJsonObject("obj").get("accessToken").getAsString();

        // The same id from both calls shows the token maps to the user who logged in.
        JsonObject self = call("POST", "/user/getUserSelfInfo", token);
        assertEquals(1, self.get("status").getAsInt());
        assertEquals(login.getAsJsonObject("obj").get("id"), self.getAsJsonObject("obj").get("id"));
        // A call without a token gets 401 in the body status while the HTTP code stays 200.
        assertEquals(401, call("POST", "/user/getUserSelfInfo", null).get("status").getAsInt());
    }

    @Test
    public void aLikeCountsOnce() throws IOException {
        String author = login("13800000002");
        // A second account is needed so the like comes from someone other than the author.
        String fan = login("13800000003");
        int works = publish(author);

        // The same user likes the same work twice.
        call("POST", "/user/likeWorks", fan, "worksId", String.valueOf(works));
        call("POST", "/user/likeWorks", fan, "worksId", String.valueOf(works));

        JsonObject obj = call("GET", "/user/getWorksById?id=" + works, fan).getAsJsonObject("obj");
        // The second like must not count again, and the like flag is true for the caller.
        assertEquals(1, obj.get("likeCount").getAsInt());
        assertTrue(obj.get("like").getAsBoolean());
    }

    @Test
    public void pagingReturnsTheSliceAndTheTotal() throws IOException {
        String author = login("13800000004");
        int[] ids = new int[5];
        // Five works are published in turn, ids[0] first.
        for (int k = 0; k < 5; k++) ids[k] = publish(author);
        int userId = call("POST", "/user/getUserSelfInfo", author).getAsJsonObject("obj").get("id").getAsInt();

        // Expecting ids[2] then ids[1] means the list runs in reverse publish order: ids 4, 3, 2,
        // 1, 0 from offset 2 with limit 2 give ids[2], ids[1].
        JsonObject page = call("GET", "/user/getWorksByUserId?userId=" + userId + "&offset=2&limit=2", author);
        JsonArray items = page.getAsJsonArray("obj");
        // count is the total of the user's works, 5, not the size of the slice.
        assertEquals(5, page.get("count").getAsInt());
        assertEquals(2, items.size());
        assertEquals(ids[2], items.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(ids[1], items.get(1).getAsJsonObject().get("id").getAsInt());

        // Unlike the per-user list, this page must give ids[2] before ids[3], with count still the
        // total of 5.
        JsonObject second = call("GET", "/user/getMostPopularByPage?page=1&pageSize=2", author);
        assertEquals(5, second.get("count").getAsInt());
        assertEquals(ids[2], second.getAsJsonArray("obj").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(ids[3], second.getAsJsonArray("obj").get(1).getAsJsonObject().get("id").getAsInt());
    }

    /**
     * Asks for a code, logs in with the code the server recorded and returns the access token.
     */
    private String login(String mobile) throws IOException {
        call("POST", "/user/getVerifyCodeByMobile", null, "mobile", mobile);
        JsonObject login = call("POST", "/user/v3/loginByShortMessage", null, "mobile", mobile, "deviceToken", "d",
                "verifyCode", server.sentCode(mobile));
        return login.getAsJsonObject("obj").get("accessToken").getAsString();
    }

    private int publish(String token) throws IOException {
        // The audio url points at the server's own base URL, and tagIdList is sent as the JSON
        // text of an empty array.
        JsonObject works = call("POST", "/user/v4/publishWorks", token, "storyId", "0", "duration", "12",
                "url", server.baseUrl() + "example-bucket/a.mp3", "workTitle", "t", "tagIdList", "[]");
        return works.getAsJsonObject("obj").get("id").getAsInt();
    }

    /** One call as the app makes it: form fields in the body, the token in the Authorization header. */
    private JsonObject call(String method, String path, String token, String... form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if ("POST".equals(method)) {
            StringBuilder body = new StringBuilder();
            // form alternates names and values, so an odd length throws on form[k + 1]; values are
            // URL-encoded as UTF-8 but names are not, so "mobile", "138…" becomes mobile=138… with
            // "&" before every later pair.
            for (int k = 0; k < form.length; k += 2) {
                body.append(k == 0 ? "" : "&").append(form[k]).append('=').append(URLEncoder.encode(form[k + 1], "UTF-8"));
            }
            // setDoOutput must come before getOutputStream for the body to be sent; GET calls send
            // none and carry their fields in the path.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Every call must answer HTTP 200; failures such as a missing token show only in the body
        // status.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // Req.readAll reads the whole body, which is then parsed as one JSON object.
            return JsonParser.parseString(new String(Req.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
