/*
 * Declares the badge HTTP endpoints as a Retrofit interface. Each method maps to one GET request
 * whose int arguments become URL query parameters. Each returns an RxJava Observable of HttpBean
 * wrapping the decoded payload, either a single item or a list.
 */
package midavel.android.amstory.net.badge;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.badge.bean.BadgeType;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IBadgeService {

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host root and drops any
     * path segment in the base URL.
     */
    @GET("/user/getBadgeTypeListByPage")
    Observable<HttpBean<List<BadgeType>>> getBadgeTypeListByPage(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/user/getBadgeTypeByBadgeId")
    Observable<HttpBean<BadgeType>> getBadgeTypeByBadgeId(@Query("bageId") int badgeId);

    @GET("/user/getBadgeListByTypeId")
    Observable<HttpBean<List<Badge>>> getBadgeListByTypeId(@Query("typeId") int typeId);

    @GET("/user/getAllBageOfUser")
    Observable<HttpBean<List<Badge>>> getAllBadgeOfUser(@Query("userId") int userId);

    @GET("/user/v4/judgeAddFirstShareWorksBadge")
    Observable<HttpBean<Boolean>> judgeAddFirstShareWorksBadge(@Query("workId") int workId);

    @GET("/user/originalStory/v4/judgeAddFirstShareOriginalStoryBadge")
    Observable<HttpBean<Boolean>> judgeAddFirstShareOriginalStoryBadge(@Query("userStoryId") int userStoryId);

    @GET("/user/v4/shareBadge")
    Observable<HttpBean<Badge>> shareBadge(@Query("userId") int uid, @Query("badgeId") int badgeId);
}
