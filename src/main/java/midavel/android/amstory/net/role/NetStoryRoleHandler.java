/*
 * Wraps IStoryRoleService calls in RxJava pipelines from a lazily created singleton that builds
 * the service once. Methods taking a BaseCallback run the request on the io scheduler, switch to
 * the Android main thread, pass the HttpBean through NetPreCheckFilter, and hand its status and
 * payload to the callback. Their failures go to an ErrorAction built from the same callback, and
 * they return the Subscription so callers can unsubscribe. Methods returning an Observable set no
 * schedulers, which leaves threading to the subscriber, and add NetFilter to unwrap the payload.
 * genBody builds the multipart bodies for both upload calls.
 */
package midavel.android.amstory.net.role;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.role.bean.AudioItem;
import midavel.android.amstory.net.role.bean.StoryRole;
import midavel.android.amstory.net.role.bean.StoryRoleAudio;
import midavel.android.amstory.net.role.bean.UserRoleAudio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetStoryRoleHandler {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static NetStoryRoleHandler instance;
    private IStoryRoleService storyRoleService;

    private NetStoryRoleHandler() {
        storyRoleService = RetrofitFactory.createAuthedRetrofit().create(IStoryRoleService.class);
    }

    /**
     * Returns the shared handler, constructing it and its service on the first call.
     */
    public static NetStoryRoleHandler getInstance() {
        if (instance == null) {
            instance = new NetStoryRoleHandler();
        }
        return instance;
    }

    public Subscription getStoryRoleListByStoryId(BaseCallback<List<StoryRole>> result, int storyId) {
        // observeOn comes before map, so NetPreCheckFilter and the callback both run on the main
        // thread; only the request itself runs on io.
        return storyRoleService.getStoryRoleListByStoryId(storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<List<StoryRole>>(false))
                .subscribe(new Action1<HttpBean<List<StoryRole>>>() {
                    @Override
                    public void call(HttpBean<List<StoryRole>> httpBean) {
                        // Status and payload are forwarded as received, with no null check on
                        // getObj.
                        result.result(
                                httpBean.getStatus(),
                                httpBean.getObj());
                    }
                }, new ErrorAction(result));
    }

    /**
     * NetFilter turns HttpBean<List<StoryRole>> into the list itself, so subscribers receive only
     * the payload.
     */
    public Observable<List<StoryRole>> getStoryRoleListByStoryId(int storyId) {
        return storyRoleService.getStoryRoleListByStoryId(storyId)
                .map(new NetPreCheckFilter<List<StoryRole>>(false))
                .map(new NetFilter<List<StoryRole>>());
    }

    public Subscription uploadRoleAudioFile(BaseCallback<String> result, String path) {
        // A single path becomes one multipart part named uploadFile0.
        return storyRoleService.uploadRoleAudioFile(genBody(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<String>(false))
                .subscribe(new Action1<HttpBean<String>>() {
                    @Override
                    public void call(HttpBean<String> stringHttpBean) {
                        result.result(
                                stringHttpBean.getStatus(),
                                stringHttpBean.getObj());
                    }
                }, new ErrorAction(result));
    }

    public Subscription uploadRoleAudioFileList(BaseCallback<List<String>> result, String... paths) {
        // Parts are named uploadFile0, uploadFile1 and so on, in the order the paths are given.
        return storyRoleService.uploadRoleAudioFileList(genBody(paths))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<List<String>>(false))
                .subscribe(new Action1<HttpBean<List<String>>>() {
                    @Override
                    public void call(HttpBean<List<String>> listHttpBean) {
                        result.result(
                                listHttpBean.getStatus(),
                                listHttpBean.getObj());
                    }
                }, new ErrorAction(result));
    }

    public Subscription saveStoryRoleAudio(BaseCallback<StoryRoleAudio> result, int roleId, int storyId, String content) {
        return storyRoleService.saveStoryRoleAudio(roleId, storyId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<StoryRoleAudio>(false))
                .subscribe(new Action1<HttpBean<StoryRoleAudio>>() {
                    @Override
                    public void call(HttpBean<StoryRoleAudio> storyRoleAudioHttpBean) {
                        result.result(
                                storyRoleAudioHttpBean.getStatus(),
                                storyRoleAudioHttpBean.getObj());
                    }
                }, new ErrorAction(result));
    }

    public Subscription getStoryRoleAudioById(BaseCallback<StoryRoleAudio> result, int id) {
        return storyRoleService.getStoryRoleAudioById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<StoryRoleAudio>(false))
                .subscribe(new Action1<HttpBean<StoryRoleAudio>>() {
                    @Override
                    public void call(HttpBean<StoryRoleAudio> storyRoleAudioHttpBean) {
                        result.result(
                                storyRoleAudioHttpBean.getStatus(),
                                storyRoleAudioHttpBean.getObj());
                    }
                }, new ErrorAction(result));
    }

    public Subscription getStoryRoleAudioByUserId(BaseCallback<List<StoryRoleAudio>> result, int userId) {
        return storyRoleService.getStoryRoleAudioByUserId(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<List<StoryRoleAudio>>(false))
                .subscribe(new Action1<HttpBean<List<StoryRoleAudio>>>() {
                    @Override
                    public void call(HttpBean<List<StoryRoleAudio>> listHttpBean) {
                        result.result(
                                listHttpBean.getStatus(),
                                listHttpBean.getObj());
                    }
                }, new ErrorAction(result));
    }

    /**
     * This callback overload passes on every matching record, whereas the Observable overload
     * below keeps only the first.
     */
    public Subscription getStoryRoleAudioByUserIdAndRoleId(BaseCallback<List<StoryRoleAudio>> result, int userId, int roleId) {
        return storyRoleService.getStoryRoleAudioByUserIdAndRoleId(userId, roleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<List<StoryRoleAudio>>(false))
                .subscribe(new Action1<HttpBean<List<StoryRoleAudio>>>() {
                    @Override
                    public void call(HttpBean<List<StoryRoleAudio>> listHttpBean) {
                        result.result(
                                listHttpBean.getStatus(),
                                listHttpBean.getObj());
                    }
                }, new ErrorAction(result));
    }

    /**
     * Keeps only the first matching record and parses its content into AudioItems; any further
     * records are ignored.
     */
    public Observable<List<AudioItem>> getStoryRoleAudioByUserIdAndRoleId(int userId, int roleId) {
        return storyRoleService.getStoryRoleAudioByUserIdAndRoleId(userId, roleId)
                .map(new NetPreCheckFilter<List<StoryRoleAudio>>(false))
                .map(new NetFilter<List<StoryRoleAudio>>())
                .map(new Func1<List<StoryRoleAudio>, List<AudioItem>>() {
                    @Override
                    public List<AudioItem> call(List<StoryRoleAudio> audios) {
                        // A null or empty list yields an empty list rather than an error, so
                        // subscribers never see null from this step.
                        if (audios != null && audios.size() > 0) {
                            try {
                                // getAudioInfo throws JSONException when content is not a JSON
                                // array of objects; the error is printed and swallowed, so
                                // malformed data reaches subscribers as an empty list, the same as
                                // no data.
                                return audios.get(0).getAudioInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return new ArrayList<>();
                            }
                        }
                        return new ArrayList<>();
                    }
                });
    }

    /**
     * Same shape as the method above, but for a single UserRoleAudio whose audioUrl field holds
     * the JSON list.
     */
    public Observable<List<AudioItem>> getRecordAudioUrlByGroupIdAndRoleId(String groupId, int roleId) {
        return storyRoleService.getRecordAudioUrlByGroupIdAndRoleId(groupId, roleId)
                .map(new NetPreCheckFilter<UserRoleAudio>(false))
                .map(new NetFilter<UserRoleAudio>())
                .map(new Func1<UserRoleAudio, List<AudioItem>>() {
                    @Override
                    public List<AudioItem> call(UserRoleAudio audios) {
                        // A null payload after NetFilter also yields an empty list.
                        if (audios != null) {
                            try {
                                return audios.getAudioInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return new ArrayList<>();
                            }
                        }
                        return new ArrayList<>();
                    }
                });
    }


    /**
     * Builds a multipart/form-data body with one file part per path, named uploadFile plus its
     * zero-based index; for example ("a/x.wav", "b/y.wav") gives uploadFile0 with filename x.wav
     * and uploadFile1 with filename y.wav.
     */
    private RequestBody genBody(String... paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        int index = 0;
        for (String path : paths) {
            // The file is not checked here; RequestBody.create reads it only when the body is
            // written, so a missing file surfaces as an error when the request is sent.
            File file = new File(path);
            builder.addFormDataPart("uploadFile" + index++,
                    file.getName(),
                    RequestBody.create(null, file));
        }
        // With no paths, OkHttp's build() throws IllegalStateException because a multipart body
        // needs at least one part, and this happens synchronously in the calling method, before
        // any subscription.
        return builder.build();
    }
}
