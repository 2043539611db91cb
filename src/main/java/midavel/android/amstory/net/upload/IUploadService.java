/*
 * Retrofit upload endpoints that post files either as a raw body or as multipart parts, each
 * answering with an HttpBean wrapping UploadRes.
 */
package midavel.android.amstory.net.upload;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.upload.bean.UploadRes;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface IUploadService {
    /**
     * The RequestBody is sent as is, with its own content type and no multipart framing.
     */
    @POST("/user/upload/uploadIcon")
    Observable<HttpBean<UploadRes>> uploadIcon(@Body RequestBody file);

    /**
     * Each Part in the list becomes one section of the generated multipart request.
     */
    @Multipart
    @POST("/user/upload/uploadIcons")
    Observable<HttpBean<UploadRes>> uploadIcons(@Part List<MultipartBody.Part> parts);
    @Multipart
    @POST("/user/upload/uploadMulti")
    Observable<HttpBean<UploadRes>> uploadMulti(@Part List<MultipartBody.Part> parts);
    /**
     * Overload for the same path that takes a prebuilt MultipartBody, whose boundary and content
     * type travel with it.
     */
    @POST("/user/upload/uploadMulti")
    Observable<HttpBean<UploadRes>> uploadMulti(@Body MultipartBody file);

}
