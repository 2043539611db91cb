/*
 * Gives the rest of the app the work-tag requests through one shared object that owns an
 * IWorkTagService built from the authenticated Retrofit. Each method passes its arguments on
 * unchanged. It then maps the response through NetPreCheckFilter for Observable results, or
 * NetPreCheckFilter2 for Flowable results, before the caller sees it. Nothing is sent until the
 * returned stream is subscribed, and each subscription sends its own request.
 */
package midavel.android.amstory.net.workTag;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.workTag.bean.WorkTag;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Retrofit;
import rx.Observable;

public class NetWorkTagHandler {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static NetWorkTagHandler instance;

    /**
     * Built once in the constructor and shared by every request method below.
     */
    private IWorkTagService service;

    /**
     * Private, so getInstance is the only way to obtain a handler and its single service.
     */
    private NetWorkTagHandler() {
        Retrofit retrofit = RetrofitFactory.createAuthedRetrofit();
        service = retrofit.create(IWorkTagService.class);
    }

    public static NetWorkTagHandler getInstance() {
        if (instance == null) {
            instance = new NetWorkTagHandler();
        }
        return instance;
    }

    /**
     * 用户自定义标签 -- 删除用户自定义标签
     *
     * @return
     */
    public Observable<HttpBean<Boolean>> deleteWorkTagUserDefined() {
        // Mapped with a false flag, like selectById, while the insert and tag-list calls pass
        // true.
        return service.deleteWorkTagUserDefined()
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * 用户自定义标签 -- 添加用户自定义标签
     *
     * @param content
     * @return
     */
    public Observable<HttpBean<WorkTag>> insertWorkTagUserDefined(String content) {
        return service.insertWorkTagUserDefined(content)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * 用户自定义标签 -- 添加用户自定义标签 flowable
     *
     * @param content
     * @return
     */
    public Flowable<HttpBean<WorkTag>> insertWorkTagUserDefinedFlowable(String content) {
        // Flowable form of the insert, checked with NetPreCheckFilter2 because the stream is
        // RxJava 2.
        return service.insertWorkTagUserDefinedFlowable(content)
                .map(new NetPreCheckFilter2<>(true));
    }

    /**
     * 用户自定义标签 -- 根据id查询标签
     *
     * @param id
     * @return
     */
    public Observable<HttpBean<WorkTag>> selectById(int id) {
        return service.selectById(id)
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * 用户自定义标签 -- 查询推荐标签及用户自定义标签
     *
     * @return
     */
    public Observable<HttpBean<List<WorkTag>>> selectTagsRecommendedAndCustomized() {
        return service.selectTagsRecommendedAndCustomized()
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * 用户自定义标签 -- 查询推荐标签及用户自定义标签 flowable
     *
     * @return
     */
    public Flowable<HttpBean<List<WorkTag>>> selectTagsRecommendedAndCustomizedFlowable() {
        return service.selectTagsRecommendedAndCustomizedFlowable()
                .map(new NetPreCheckFilter2<>(true));
    }

    /**
     * 作品标签 -- 通过已选标签查询作品信息
     *
     * @param tagId
     * @return
     */
    public Observable<HttpBean<List<Works>>> getWorkListByWorkTag(int tagId,
                                                                  int page,
                                                                  int pageSize) {
        // This is the only call that uses the no-argument NetPreCheckFilter. page and pageSize
        // reach the server without any range check here.
        return service.getWorkListByWorkTag(tagId, page, pageSize)
                .map(new NetPreCheckFilter<>());
    }
}
