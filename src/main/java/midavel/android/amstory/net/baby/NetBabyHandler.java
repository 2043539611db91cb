/*
 * Gives the app one handler for IBabyService requests, created lazily and holding a single service
 * proxy from the authed Retrofit. Most methods take a BaseCallback and share one chain: request on
 * the io scheduler, delivery on the Android main thread, mapping through NetPreCheckFilter(true),
 * then the result passed to the callback or any error to ErrorAction, with the Subscription
 * returned for cancelling. The other methods return an unsubscribed Observable, Call or Flowable
 * and leave threading to the caller. NetFilter and NetPreCheckFilter2 take the place of
 * NetPreCheckFilter in the Observable update and Flowable paths.
 */
package midavel.android.amstory.net.baby;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;

import io.reactivex.Flowable;

import java.util.List;

import lombok.NonNull;

import retrofit2.Call;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetBabyHandler {

    /**
     * Set on the first getInstance call and shared by every caller afterwards.
     */
    private static NetBabyHandler instance;

    private NetBabyHandler() {
    }

    /**
     * Creates the handler only when instance is null; later calls return the stored object.
     */
    public static NetBabyHandler getInstance() {
        if (instance == null) {
            instance = new NetBabyHandler();
        }
        return instance;
    }

    /**
     * Initialized as part of construction, so one proxy serves every request made through this
     * handler.
     */
    private IBabyService babyService = RetrofitFactory.createAuthedRetrofit()
                                                      .create(IBabyService.class);

    /**
     * The value named parentId here is sent as the userId query parameter. The callback receives
     * only obj, the list, and not the whole bean.
     */
    public Subscription getBabyListByParentId(int parentId,
                                              final BaseCallback<List<Baby>> callback) {

        return babyService.getBabyListByParentId(parentId)
                                               .subscribeOn(Schedulers.io())
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .map(new NetPreCheckFilter<List<Baby>>(true))
                                               .subscribe(bean -> {
                                                              callback.result(bean.getStatus(), bean.getObj());
                                                          },
                                                          new ErrorAction(callback));
    }

    /**
     * Only name, age, sex and birthday are read from baby; its id is ignored, and the callback
     * gets the Baby returned by the server.
     */
    public Subscription addBaby(Baby baby, final BaseCallback<Baby> callback) {

        return babyService.addBaby(baby.getBabyName(),
                                                     baby.getAge(),
                                                     baby.getSex(),
                                                     baby.getBirthday())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(new NetPreCheckFilter<Baby>(true))
                                            .subscribe(bean -> {
                                                           callback.result(bean.getStatus(), bean.getObj());
                                                       },
                                                       new ErrorAction(callback));
    }


    public Subscription updateBaby(@NonNull Baby baby, final BaseCallback<Boolean> callback) {
        return babyService.updateBaby(baby.getId(),
                                                        baby.getBabyName(),
                                                        baby.getAge(),
                                                        baby.getSex(),
                                                        baby.getBirthday())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(new NetPreCheckFilter<Boolean>(true))
                                            .subscribe(bean -> {
                                                           callback.result(bean.getStatus(), bean.getObj());
                                                       },
                                                       new ErrorAction(callback));
    }

    /**
     * Sends the same request as the callback overload but applies no schedulers. The request's
     * HttpBean<Boolean> is mapped through NetFilter to a bare Boolean, which the return type
     * requires.
     */
    public Observable<Boolean> updateBaby(@NonNull Baby baby) {

        return babyService.updateBaby(baby.getId(),
                                      baby.getBabyName(),
                                      baby.getAge(),
                                      baby.getSex(),
                                      baby.getBirthday())
                          .map(new NetFilter<>());
    }

    /**
     * Only the id is sent; the callback gets the Boolean obj from the filtered response.
     */
    public Subscription deleteBaby(int babyId, final BaseCallback<Boolean> callback) {
        return babyService.deleteBaby(babyId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(new NetPreCheckFilter<Boolean>(true))
                                            .subscribe(bean -> {
                                                           callback.result(bean.getStatus(), bean.getObj());
                                                       },
                                                       new ErrorAction(callback));
    }


    /**
     * Same chain as getBabyById's siblings; the callback gets the Baby obj, or an error through
     * ErrorAction.
     */
    public Subscription getBabyById(int babyId, final BaseCallback<Baby> callback) {
        return babyService.getBabyById(babyId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(new NetPreCheckFilter<Baby>(true))
                                            .subscribe(bean -> {
                                                           callback.result(bean.getStatus(), bean.getObj());
                                                       },
                                                       new ErrorAction(callback));
    }

    /**
     * Unlike most methods here, the callback comes first and receives the whole HttpBean rather
     * than just obj, so the caller can read fields beyond the payload.
     */
    public Subscription selectBaby(final BaseCallback<HttpBean<Boolean>> callback,
                                   int parentId,
                                   int id) {
        return babyService.selectBaby(parentId, id)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(new NetPreCheckFilter<Boolean>(true))
                                            .subscribe(bean -> {
                                                           callback.result(bean.getStatus(), bean);
                                                       },
                                                       new ErrorAction(callback));
    }

    /**
     * Also hands the whole HttpBean to the callback, together with its status, instead of only the
     * Baby.
     */
    public Subscription getSelectedBaby(final BaseCallback<HttpBean<Baby>> callback,
                                        int parentId) {
        return babyService.getSelectedBaby(parentId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(new NetPreCheckFilter<Baby>(true))
                                            .subscribe(bean -> {
                                                           callback.result(bean.getStatus(), bean);
                                                       },
                                                       new ErrorAction(callback));
    }

    /**
     * Returns the Retrofit Call unfiltered, so the caller must check the HttpBean status itself
     * and choose between execute() and enqueue().
     */
    public Call<HttpBean<Baby>> getSelectedBabyByCall(int parentId) {
        return babyService.getSelectedBabyByCall(parentId);
    }

    public Flowable<HttpBean<Baby>> getSelectedBabyFlowable(int parentId) {
        // RxJava 2's map needs an RxJava 2 function, so this path uses NetPreCheckFilter2 built
        // with true; no schedulers are set.
        return babyService.getSelectedBabyFlowable(parentId).map(new NetPreCheckFilter2<>(true));
    }

}
