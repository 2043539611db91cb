/*
 * Queues pop-up screen launches through one shared LooperThread instead of starting them directly.
 * Each router overload wraps a Router-built Activity launch with fade animations in a Thread. It
 * tags that Thread with its own message number, 1 to 5, in a BaseMessage and sends it to
 * LooperThread, which decides when the launch runs. Four event kinds open ReceivePopupActivity
 * under STATIC_TAG, and one opens ShareReadPlanActivity. setShow forwards a flag to the same
 * LooperThread, so both paths act on its shared state.
 */
package midavel.android.amstory.utils

import midavel.android.amstory.base.thread.BaseMessage
import midavel.android.amstory.base.thread.LooperThread
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.event.ReceiveBadgeEvent
import midavel.android.amstory.event.ReceiveFinishReadPlanEvent
import midavel.android.amstory.event.ReceiveGoldEvent
import midavel.android.amstory.event.ReceivePopupContentEvent
import midavel.android.amstory.event.ShareReadPlanEvent
import midavel.android.amstory.ui.activity.ReceivePopupActivity
import midavel.android.amstory.ui.activity.ShareReadPlanActivity
import android.app.Activity
import android.content.Context

class SingletonShowBadgeRouter private constructor(){

    companion object {

        @JvmStatic
        val instance = SingletonShowBadgeRouter()

    }

    fun setShow(show: Boolean){
        LooperThread.getInstance().setShow(show)
    }

    /**
     * The context is cast to Activity only inside the Runnable, so a non-Activity context throws
     * ClassCastException when the queued task runs, not at this call. The Thread is built here but
     * not started, and running it is left to LooperThread.
     */
    fun router(context: Context, badgeEvent: ReceiveBadgeEvent){
        LooperThread.getInstance().sendMessage(BaseMessage(1, Thread(Runnable {
            Router.newIntent(context as Activity)
                .to(ReceivePopupActivity::class.java)
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .putParcelable(ReceivePopupActivity.STATIC_TAG, badgeEvent)
                .launch()
        })))
    }

    fun router(context: Context, shareReadPlanEvent: ShareReadPlanEvent){
        // Message 2 is the only one that opens ShareReadPlanActivity, and its extra is stored
        // under TAG rather than STATIC_TAG.
        LooperThread.getInstance().sendMessage(BaseMessage(2, Thread(Runnable {
            Router.newIntent(context as Activity)
                .to(ShareReadPlanActivity::class.java)
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .putParcelable(ShareReadPlanActivity.TAG, shareReadPlanEvent)
                .launch()
        })))
    }

    fun router(context: Context, receiveGoldEvent: ReceiveGoldEvent){
        // This has the same target and extra key as the badge overload; only message number 3 and
        // the event type differ.
        LooperThread.getInstance().sendMessage(BaseMessage(3, Thread(Runnable {
            Router.newIntent(context as Activity)
                .to(ReceivePopupActivity::class.java)
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .putParcelable(ReceivePopupActivity.STATIC_TAG, receiveGoldEvent)
                .launch()
        })))
    }

    fun router(context: Context, receivePopupContentEvent: ReceivePopupContentEvent){
        LooperThread.getInstance().sendMessage(BaseMessage(4, Thread(Runnable {
            Router.newIntent(context as Activity)
                .to(ReceivePopupActivity::class.java)
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .putParcelable(ReceivePopupActivity.STATIC_TAG, receivePopupContentEvent)
                .launch()
        })))
    }

    fun router(context: Context, receiveFinishReadPlanEvent: ReceiveFinishReadPlanEvent){
        LooperThread.getInstance().sendMessage(BaseMessage(5, Thread(Runnable {
            Router.newIntent(context as Activity)
                .to(ReceivePopupActivity::class.java)
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .putParcelable(ReceivePopupActivity.STATIC_TAG, receiveFinishReadPlanEvent)
                .launch()
        })))
    }

}
