/*
 * Passes each response through an Rx step unchanged and, when it carries a non-empty badge list,
 * posts that list on the event bus.
 */
package midavel.android.amstory.net.filter;

import midavel.android.amstory.event.ReceiveBadgeEvent;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.badge.bean.Badge;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

public class BadgeFilter<T> implements Func1<HttpBean<T>, HttpBean<T>>{

    @Override
    public HttpBean<T> call(HttpBean<T> tHttpBean) {
        // A null response yields null instead of throwing.
        if (tHttpBean == null) return null;
        List<Badge> badgeList = tHttpBean.getBadgeList();
        if (badgeList != null && badgeList.size()>0){
            EventBus.getDefault().post(new ReceiveBadgeEvent(badgeList));
        }
        return tHttpBean;
    }
}
