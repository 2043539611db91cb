/*
 * Builds an IOssService proxy from RetrofitFactory.createAuthedRetrofit and shares one handler
 * instance, returning the OSS token call unexecuted so the caller decides whether to execute it
 * synchronously or enqueue it.
 */
package midavel.android.amstory.net.oss;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;

import java.util.Map;

import retrofit2.Call;

/**
 * oss存储token请求管理
 */

public class NetOssHandler {

    private static NetOssHandler instance;
    private IOssService service;

    public NetOssHandler() {
        service = RetrofitFactory.createAuthedRetrofit().create(IOssService.class);
    }

    /**
     * Creates the handler on first call; later calls return that same instance.
     */
    public static NetOssHandler getInstance() {
        if (instance == null) {
            instance = new NetOssHandler();
        }
        return instance;
    }

    public Call<HttpBean<Map<String, String>>> getAppOssToken() {
        return service.getAppOssToken();
    }
}
