/*
 * Wraps the reading-plan Retrofit service in one shared instance and adds response filtering to
 * each call. Every call first passes the HttpBean through NetPreCheckFilter. The first two calls
 * then unwrap it with NetFilter, so callers get the payload, while the last two hand back the
 * HttpBean itself. No schedulers are set, so callers pick the threads and subscribe.
 */
package midavel.android.amstory.net.readPlan;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.readPlan.bean.ReadingPlan;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.net.readPlan.bean.WorkBelongToReadPlan;

import java.util.List;

import rx.Observable;

/**
 * Describe: 阅读计划网络请求处理器
 */
public class NetReadPlanHandler {

  private static final NetReadPlanHandler ourInstance = new NetReadPlanHandler();

  public static NetReadPlanHandler getInstance() {
    return ourInstance;
  }

  private NetReadPlanHandler() {

  }

  /**
   * Built in the field initializer, so the authenticated Retrofit service is created once, when
   * the eagerly made singleton is constructed.
   */
  IReadPlanService readPlanService = RetrofitFactory.createAuthedRetrofit()
      .create(IReadPlanService.class);

  /**
   * 获取用户阅读计划
   */
  public Observable<ReadingPlan> getReadPlanByUser() {
    // Reduces the plan list to its first entry, so a list of planA and planB emits planA. A null
    // or empty list emits null, so subscribers must handle a null plan.
    return readPlanService.getReadPlanByUser()
        .map(new NetPreCheckFilter<>(false))
        .map(new NetFilter<>())
        .map(it -> it != null && it.size() > 0 ? it.get(0) : null);
  }


  public Observable<List<StoryNewVo>> getStoryGroupByPlanId(int readingPlanId) {
    return readPlanService.getStoryGroupByPlanId(readingPlanId)
        .map(new NetPreCheckFilter<>(false))
        .map(new NetFilter<>());
  }


  public Observable<HttpBean<WorkBelongToReadPlan>> worksBeLongToReadPlan(int workId) {
    return readPlanService.worksBeLongToReadPlan(workId)
        .map(new NetPreCheckFilter<>(false));
  }


  public Observable<HttpBean<Integer>> getFirstUnreadStoryId(){
    return readPlanService.getFirstUnreadStoryId()
        .map(new NetPreCheckFilter<>(false));
  }

}
