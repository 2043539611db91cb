/*
 * Routes a tapped view to the player screen or to a story screen. routeToPlaylist logs an
 * analytics event and checks the player's works list. If that list is empty, it loads a default
 * list in the background, adds it to the player, then opens MPlayerActivity. Otherwise it opens
 * the player directly. After a launch or a failed fetch, the view's clickable and enabled flags
 * are set back to true.
 */
package midavel.android.amstory.kit

import midavel.android.amstory.audio.MyMediaPlayerUtil
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.MPlayerActivity
import midavel.android.amstory.ui.activity.StoryDetailActivity
import midavel.android.amstory.ui.activity.StorySetActivity
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.ToastUtils
import android.app.Activity
import android.view.View
import com.umeng.analytics.MobclickAgent
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * activity.routeToPlaylist(view) / activity routeToPlaylist view, same as routeToPlaylist(activity, view)
 */
@JvmName("routeToPlaylistOf")
infix fun BaseActivity?.routeToPlaylist(view: View) = routeToPlaylist(this, view)

fun routeToPlaylist(activity: BaseActivity?, view: View) {
    // With a null activity, the safe call gives null, and the event name becomes
    // "null_toPlayerActivity".
    MobclickAgent.onEvent(activity, activity?.tag + "_toPlayerActivity")
    if (MyMediaPlayerUtil.getInstance().getWorksList(true).size == 0) {
        // The fetch runs on the io scheduler, and its results are observed on the main thread, so
        // both callbacks can touch the view and start an activity.
        NetWorkHandler.getInstance().defaultWorkList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<HttpBean<List<Works>>> { workHttpBean ->
            if (NetResponseKit.checkResultValid(workHttpBean)) {
                // Only a response that passes checkResultValid seeds the player, using its obj
                // list.
                MyMediaPlayerUtil.getInstance().addStubWorks(workHttpBean.obj)
                Router.newIntent(activity)
                        .to(MPlayerActivity::class.java)
                        .launch()
                view.isClickable = true
                view.isEnabled = true
            } else {
                // An invalid response and a thrown error both show the same toast and re-enable
                // the view.
                ToastUtils.showToast("当前播放列表无作品")
                view.isClickable = true
                view.isEnabled = true
            }
        }, Action1<Throwable> { throwable ->
            ToastUtils.showToast("当前播放列表无作品")
            view.isClickable = true
            view.isEnabled = true
            throwable.printStackTrace()
        })
    } else {
        // In this branch the player opens only when needLogin() returns false.
        if (!needLogin()) {
            Router.newIntent(activity)
                    .to(MPlayerActivity::class.java)
                    .launch()
            view.isClickable = true
            view.isEnabled = true
        }
    }
}

/**
 * Chooses the screen by isSet: 0 opens StoryDetailActivity with the story under Story.TAG, and any
 * other value opens StorySetActivity under StorySetActivity.TAG. The view is disabled and
 * re-enabled in the same call, around the launch.
 */
fun routeToStoryDetail(activity: Activity?, view: View, story: Story) {
    view.isClickable = false
    view.isEnabled = false
    if (story.isSet == 0) {
        Router.newIntent(activity)
                .to(StoryDetailActivity::class.java)
                .putSerializable(Story.TAG, story)
                .launch()
    } else {
        Router.newIntent(activity)
                .to(StorySetActivity::class.java)
                .putSerializable(StorySetActivity.TAG, story)
                .launch()
    }
    view.isClickable = true
    view.isEnabled = true
}
