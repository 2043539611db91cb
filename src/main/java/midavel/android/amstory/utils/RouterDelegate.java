/*
 * Chains up to three HttpBean requests, puts each valid result into a Router under a key the
 * caller gives, and then launches the route while the activity shows its loading state. A static
 * get chooses how many request observables are held. The route overload with one, two or three
 * keys then runs that many stages in order, and each later request is subscribed through flatMap
 * once the previous bean arrives. Each payload goes to generateData, which stores it by runtime
 * type. The route is launched only when the last bean passes NetResponseKit.checkResultValid, and
 * stopLoading runs on both success and error.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.HttpBean;

import android.os.Parcelable;

import java.io.Serializable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Type parameters are the payload types of the three stages; the get overloads fill the unused
 * ones with Void.
 */
public class RouterDelegate<T1, T2, T3> {
    private final Observable<HttpBean<T1>> dataObserver1;
    private final Observable<HttpBean<T2>> dataObserver2;
    private final Observable<HttpBean<T3>> dataObserver3;

    /**
     * The shorter constructors leave the later observables null, so a key-count route that needs
     * them fails at its null check.
     */
    private RouterDelegate(Observable<HttpBean<T1>> dataObserver1) {
        this(dataObserver1, null);
    }

    private RouterDelegate(Observable<HttpBean<T1>> dataObserver1, Observable<HttpBean<T2>> dataObserver2) {
        this(dataObserver1, dataObserver2, null);
    }

    private RouterDelegate(Observable<HttpBean<T1>> dataObserver1, Observable<HttpBean<T2>> dataObserver2, Observable<HttpBean<T3>> dataObserver3) {
        this.dataObserver1 = dataObserver1;
        this.dataObserver2 = dataObserver2;
        this.dataObserver3 = dataObserver3;
    }

    public static <T1> RouterDelegate<T1, Void, Void> get(Observable<HttpBean<T1>> dataObserver1) {
        return new RouterDelegate<>(dataObserver1);
    }

    public static <T1, T2> RouterDelegate<T1, T2, Void> get(Observable<HttpBean<T1>> dataObserver1, Observable<HttpBean<T2>> dataObserver2) {
        return new RouterDelegate<>(dataObserver1, dataObserver2);
    }

    public static <T1, T2, T3> RouterDelegate<T1, T2, T3> get(Observable<HttpBean<T1>> dataObserver1, Observable<HttpBean<T2>> dataObserver2, Observable<HttpBean<T3>> dataObserver3) {
        return new RouterDelegate<>(dataObserver1, dataObserver2, dataObserver3);
    }

    /**
     * Uses only the first observable; any second or third one held is ignored here.
     */
    public void route(final BaseActivity activity, final Router router, final String key) {
        activity.showLoading();
        dataObserver1
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        httpBean -> {
                            // An invalid bean stores nothing and skips launch, but loading is
                            // still stopped below, so the screen just stays where it is.
                            if (NetResponseKit.checkResultValid(httpBean)) {
                                generateData(httpBean.getObj(), key, router);
                                router.launch();
                            }
                            activity.stopLoading();
                        },
                        throwable -> {
                            activity.stopLoading();
                            throwable.printStackTrace();
                        });
    }

    /**
     * Needs an instance built with two observables. The first bean is stored under key whether or
     * not the route is launched later.
     */
    public void route(final BaseActivity activity, final Router router, final String key, final String key2) {
        activity.showLoading();
        dataObserver1
                .subscribeOn(Schedulers.io())
                .flatMap((Func1<HttpBean<T1>, Observable<HttpBean<T2>>>) t1HttpBean -> {
                    // An invalid first bean is skipped, but the chain still goes on to the second
                    // request.
                    if (NetResponseKit.checkResultValid(t1HttpBean)) {
                        generateData(t1HttpBean.getObj(), key, router);
                    }
                    // Throwing inside flatMap sends the error to the subscriber's error callback,
                    // which stops loading instead of leaving the spinner up.
                    if (dataObserver2 == null) {
                        throw new RuntimeException("DataObserver2 is empty");
                    }
                    return dataObserver2;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        httpBean -> {
                            if (NetResponseKit.checkResultValid(httpBean)) {
                                generateData(httpBean.getObj(), key2, router);
                                router.launch();
                            }
                            activity.stopLoading();
                        },
                        throwable -> {
                            activity.stopLoading();
                            throwable.printStackTrace();
                        });
    }

    /**
     * Same as the two-key route with a third stage; it needs all three observables, and keys map
     * to stages in order.
     */
    public void route(final BaseActivity activity, final Router router, final String key, final String key2, final String key3) {
        activity.showLoading();
        dataObserver1
                .subscribeOn(Schedulers.io())
                .flatMap((Func1<HttpBean<T1>, Observable<HttpBean<T2>>>) t1HttpBean -> {
                    if (NetResponseKit.checkResultValid(t1HttpBean)) {
                        generateData(t1HttpBean.getObj(), key, router);
                    }
                    if (dataObserver2 == null) {
                        throw new RuntimeException("DataObserver2 is empty");
                    }
                    return dataObserver2;
                })
                .flatMap((Func1<HttpBean<T2>, Observable<HttpBean<T3>>>) t2HttpBean -> {
                    if (NetResponseKit.checkResultValid(t2HttpBean)) {
                        generateData(t2HttpBean.getObj(), key2, router);
                    }
                    if (dataObserver3 == null) {
                        throw new RuntimeException("DataObserver3 is empty");
                    }
                    return dataObserver3;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {
                    if (NetResponseKit.checkResultValid(httpBean)) {
                        generateData(httpBean.getObj(), key3, router);
                        router.launch();
                    }
                    activity.stopLoading();
                }, throwable -> {
                    activity.stopLoading();
                    throwable.printStackTrace();
                });
    }

    /**
     * A null key or a payload that is none of the four handled types is silently skipped. A null
     * bean fails every instanceof check, so nothing is stored.
     */
    private void generateData(Object bean, String key, Router router) {
        if (key == null) {
            return;
        }
        // String and Boolean are checked before Serializable because both implement it; otherwise
        // they would be stored with putSerializable.
        if (bean instanceof String) {
            router.putString(key, (String) bean);
        } else if (bean instanceof Boolean) {
            router.putBoolean(key, (Boolean) bean);
        } else if (bean instanceof Serializable) {
            router.putSerializable(key, (Serializable) bean);
        } else if (bean instanceof Parcelable) {
            router.putParcelable(key, (Parcelable) bean);
        }
    }

    /**
     * Launches at once with no requests and no loading state, using whatever the router already
     * holds.
     */
    public void route(Router router) {
        router.launch();
    }
}
