package midavel.android.amstory.net.oss;

import midavel.android.amstory.net.HttpBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 在retrofit中声明，实现其中http协议网络请求
 */
public interface IOssService {

    /**
     * 获取oss存储token信息
     *
     * @return Call
     */
    @GET("/auth/getAppOssToken")
    Call<HttpBean<Map<String, String>>> getAppOssToken();
}
