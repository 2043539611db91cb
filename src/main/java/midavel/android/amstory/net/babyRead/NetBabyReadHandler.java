/*
 * A singleton wraps IBabyReadService using the authenticated Retrofit client. Each method sends
 * one request and runs the HttpBean through NetPreCheckFilter and then NetFilter, which unwraps it
 * to the payload type. No schedulers are set here, so subscribers choose the threads. The audio
 * upload first checks that the local file exists, then posts it as a multipart form.
 */
package midavel.android.amstory.net.babyRead;

import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.story.bean.Story;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class NetBabyReadHandler {

    IBabyReadService babyReadService;
    /**
     * Created eagerly when the class loads, so the service proxy exists before the first
     * getInstance call.
     */
    private static final NetBabyReadHandler ourInstance = new NetBabyReadHandler();

    public static NetBabyReadHandler getInstance() {
        return ourInstance;
    }

    private NetBabyReadHandler() {
        babyReadService = RetrofitFactory.createAuthedRetrofit().create(IBabyReadService.class);
    }

    public Observable<Story> getStoryByBabyReadId(int babyReadId){
        return babyReadService.getStoryByBabyReadId(babyReadId)
                .map(new NetPreCheckFilter<>(false))
                .map(new NetFilter<>());
    }

    // only the first entry of the story's list is used; null when the list is empty
    public Observable<BabyReadInfo> getBabyReadInfotByStoryId(int storyId) {
        return babyReadService.getBabyReadInfotByStoryId(storyId)
                .map(new NetPreCheckFilter<>(false))
                .map(new NetFilter<>())
                .map(list -> list != null && list.size() > 0 ? list.get(0) : null);
    }

    public Observable<BabyReadInfo> getBabyReadInfotById(int id){
        return babyReadService.getBabyReadInfotById(id)
                .map(new NetPreCheckFilter<>(false))
                .map(new NetFilter<>());
    }

    public Observable<BabyRead> saveBabyRead(int babyReadInfoId, int babyId, String url) {
        return babyReadService.saveBabyRead(babyReadInfoId, babyId, url)
                .map(new NetPreCheckFilter<>(false))
                .map(new NetFilter<>());
    }

    public Observable<String> uploadBabyReadAudioFile(String url){

        File file = new File(url);
        // A missing file fails at once with a FileNotFoundException carrying the path, and no
        // network request is made.
        if (!file.exists()){
            return Observable.create(subscriber -> {
                subscriber.onError(new FileNotFoundException(url));
            });
        }

        return babyReadService.uploadBabyReadAudioFile(genBody(url))
                .map(new NetPreCheckFilter<>(false))
                .map(new NetFilter<>());
    }

    /**
     * Wraps the file at the given path as a single multipart/form-data part named uploadFile,
     * keeping the file's own name; passing null as the media type leaves the part without a
     * content type.
     */
    private RequestBody genBody(String url){

        File file =  new File(url);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("uploadFile", file.getName(), RequestBody.create(null, file));

        return builder.build();
    }
}
