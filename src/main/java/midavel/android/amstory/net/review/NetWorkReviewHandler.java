/*
 * Exposes the review endpoints through one lazily created instance and returns Observables that
 * still carry the HttpBean wrapper. Each method only adds NetPreCheckFilter with true, where the
 * reading-plan and check-in handlers pass false. No schedulers are applied, so callers choose the
 * threads. Retrofit Observables are cold, so no request is sent until someone subscribes.
 */
package midavel.android.amstory.net.review;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.review.bean.MainWorkReview;

import java.util.List;

import rx.Observable;

/**
 * <pre>
 *     desc   : 作品评论相关网络请求处理器
 * </pre>
 */
public class NetWorkReviewHandler {

    private static NetWorkReviewHandler instance;
    private NetWorkReviewHandler(){}

    /**
     * Creates the handler on the first call and returns the same one afterwards.
     */
    public static NetWorkReviewHandler getInstance(){
        if (instance == null){
            instance = new NetWorkReviewHandler();
        }
        return  instance;
    }


    /**
     * Built when the singleton is constructed, so every review call shares one authenticated
     * Retrofit service.
     */
    private IWorkReviewService service = RetrofitFactory.createAuthedRetrofit().create(IWorkReviewService.class);


    /**
     * 评论作品
     */
    public Observable<HttpBean<Boolean>> addReview(int workId, int parentId, int toUserId, String content){
        // The arguments go straight into the form fields without any checks. A null content is
        // left out of the body, because Retrofit skips null Field values.
        return service.addReview(workId, parentId, toUserId, content).map(new NetPreCheckFilter<Boolean>(true));
    }

    /**
     * 用户删除自己的评论
     */
    public Observable<HttpBean<Boolean>> deleteReviewByUser(int reviewId){
        return service.deleteReviewByUser(reviewId).map(new NetPreCheckFilter<Boolean>(true));
    }


    /**
     * 作者删除评论
     */
    public Observable<HttpBean<Boolean>> deleteReviewByWorkAuthor(int reviewId){
        return service.deleteReviewByWorkAuthor(reviewId).map(new NetPreCheckFilter<Boolean>(true));
    }


    /**
     * 分页获取评论
     */
    public Observable<HttpBean<List<MainWorkReview>>> getMainWorkReviewsByPage(int workId, int page, int pageSize){
        // The filter keeps the type parameter List<MainWorkReview>, so subscribers read the page
        // out of the HttpBean themselves.
        return service.getMainWorkReviewsByPage(workId, page, pageSize).map(new NetPreCheckFilter<List<MainWorkReview>>(true));
    }

    /**
     * 给评论点赞
     */
    public Observable<HttpBean<Boolean>> likeWorkReview(int reviewId){
        return service.likeWorkReview(reviewId).map(new NetPreCheckFilter<Boolean>(true));
    }

    /**
     * 取消评论点赞
     */
    public Observable<HttpBean<Boolean>> unLikeWorkReview(int reviewId){
        return service.unLikeWorkReview(reviewId).map(new NetPreCheckFilter<Boolean>(true));
    }

    /**
     * 获取作品评论
     */
    public Observable<HttpBean<MainWorkReview>> getMainReviewById(int reviewId){
        return service.getMainReviewById(reviewId).map(new NetPreCheckFilter<MainWorkReview>(true));
    }

    /**
     * 举报评论
     */
    public Observable<HttpBean<Boolean>> reportReview(int reviewId, String reason){
        return service.reportReview(reviewId, reason).map(new NetPreCheckFilter<Boolean>(true));
    }
}
