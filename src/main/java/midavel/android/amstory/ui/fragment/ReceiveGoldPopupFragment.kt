/*
 * Plays a one-shot gold-reward animation that shows the amount from the GoldBill argument and
 * invokes the callback when the Lottie animation ends. The amount view fades out on its own timer,
 * independent of the Lottie listener.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseCallbackFragment
import midavel.android.amstory.data.GoldBill
import midavel.android.amstory.ui.activity.ReceivePopupActivity
import midavel.android.amstory.view.ReceiveGoldView

import android.animation.Animator
import android.os.Bundle

import com.airbnb.lottie.LottieAnimationView

class ReceiveGoldPopupFragment : BaseCallbackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_receive_gold_popup

    override fun initData(savedInstanceState: Bundle?) {
        val goldBill =
            arguments?.getParcelable<GoldBill>(ReceivePopupActivity.STATIC_TAG)
        // With no bill the callback fires at once and no animation starts.
        if (goldBill == null) {
            callback?.invoke()
            return
        }

        requireView().findViewById<ReceiveGoldView>(R.id.gold_view)
            .setGold(goldBill.amount)
        requireView().findViewById<LottieAnimationView>(R.id.gold_anim).apply {
            // Points the image lookups of receive_gold.json at this assets folder.
            this.imageAssetsFolder = "receive_gold_anim/"
        }
        requireView().findViewById<LottieAnimationView>(R.id.gold_anim)
            .setAnimation("receive_gold.json")
        requireView().findViewById<LottieAnimationView>(R.id.gold_anim)
            .loop(false)
        requireView().findViewById<LottieAnimationView>(R.id.gold_anim)
            .addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // Only a normal end invokes the callback, while cancel, repeat and start are
                // ignored; with loop(false) that end comes once.
                override fun onAnimationEnd(animation: Animator) {
                    callback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        requireView().findViewById<LottieAnimationView>(R.id.gold_anim)
            .playAnimation()

        // The fade starts 1333 ms in and runs for 667 ms, so the amount is fully transparent at
        // 2000 ms.
        requireView().findViewById<ReceiveGoldView>(R.id.gold_view)
            .animate()
            .setDuration(667.toLong())
            .alpha(0f)
            .setStartDelay(1333L)
            .start()
    }

}
