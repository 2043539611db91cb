/*
 * Declares the Retrofit endpoints for reading plans: the current user's plans, the story groups of
 * a plan, which plan and day a work falls on, and the first unread story id. Each one returns an
 * Rx Observable of the server's HttpBean wrapper.
 */
package midavel.android.amstory.net.readPlan;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.readPlan.bean.ReadingPlan;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.net.readPlan.bean.WorkBelongToReadPlan;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * <pre>
 * desc   : 亲子伴读接口
 * </pre>
 */
public interface IReadPlanService {

  @GET("/user/getReadPlanByUser")
  Observable<HttpBean<List<ReadingPlan>>> getReadPlanByUser();

  /**
   * The query key starts with a capital R, and renaming it changes the URL that is sent.
   */
  @GET("/user/getStoryGroupByPlanId")
  Observable<HttpBean<List<StoryNewVo>>> getStoryGroupByPlanId
      (@Query("ReadingPlanId") int readingPlanId);

  @GET("/user/worksBeLongToReadPlan")
  Observable<HttpBean<WorkBelongToReadPlan>> worksBeLongToReadPlan
      (@Query("workId") int workId);

  @GET("/user/getFirstUnreadStoryId")
  Observable<HttpBean<Integer>> getFirstUnreadStoryId();

}
