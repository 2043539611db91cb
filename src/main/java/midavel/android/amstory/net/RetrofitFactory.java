package midavel.android.amstory.net;

import midavel.android.amstory.utils.SpUtils;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit used by every handler. The server address comes from the system property
 * "amstory.server" (read at start), else NetConfig.IP. The login token rides on each request as
 * the header "accessToken"; handlers keep their services for the whole process, so the token is
 * read per request from the value freshToken last set.
 */
public class RetrofitFactory {

    public static final String SERVER_PROPERTY = "amstory.server";
    public static final String TOKEN_HEADER = "accessToken";

    private static final String BASE_URL = System.getProperty(SERVER_PROPERTY, NetConfig.IP);

    private static volatile String token;
    private static volatile boolean tokenRead;

    private static Retrofit authedRetrofit;

    public static synchronized Retrofit createAuthedRetrofit() {
        if (authedRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        if (!tokenRead) {
                            freshToken();
                        }
                        String current = token;
                        if (!TextUtils.isEmpty(current)) {
                            request = request.newBuilder().header(TOKEN_HEADER, current).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            authedRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return authedRetrofit;
    }

    /**
     * Takes the token saved in SpUtils.
     */
    public static void freshToken() {
        freshToken(SpUtils.getInstance().getToken());
    }

    public static void freshToken(String accessToken) {
        token = accessToken;
        tokenRead = true;
    }
}
