/*
 * Shows a popup for a received badge, read as a Parcelable from the fragment arguments. It loads
 * the badge icon with Glide, spins the background image endlessly, and fills in the title and a
 * reformatted description. The positive button opens a share sheet whose chosen channel calls
 * ShareUtil. The negative button, dismissing the share sheet, or a missing badge all invoke the
 * inherited callback.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseCallbackFragment
import midavel.android.amstory.net.badge.bean.Badge
import midavel.android.amstory.ui.activity.ReceivePopupActivity
import midavel.android.amstory.utils.ShareUtil
import midavel.android.amstory.view.LargerSquareImageView
import midavel.android.amstory.view.ShareBottomView

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

class ReceiveBadgePopupFragment : BaseCallbackFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_receive_badge_popup
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a badge argument the callback runs at once and no view is bound.
        val badge = arguments?.getParcelable<Badge>(ReceivePopupActivity.STATIC_TAG) ?: let {
            callback?.invoke()
            return
        }
        Glide.with(context!!).load(badge.icon).into(view!!.findViewById<ImageView>(R.id.icon))
        rotate(view!!.findViewById<LargerSquareImageView>(R.id.bg))
        // The badge name is shown wrapped in curly quotation marks.
        view!!.findViewById<TextView>(R.id.title).text = "“${badge.name}”"
        view!!.findViewById<TextView>(R.id.description).text = getDisplayDesc(badge)
        view!!.findViewById<TextView>(R.id.buttonPositive).setOnClickListener { shareBadge(badge) }
        view!!.findViewById<TextView>(R.id.buttonNegative).setOnClickListener { callback?.invoke() }
    }

    private fun shareBadge(badge: Badge) {
        // Dismissing the sheet invokes the callback whether or not a channel was chosen.
        val shareView = ShareBottomView(context!!).apply {
            setTypeChooseCallback(object : ShareBottomView.TypeChooseCallback {
                override fun onClick(type: ShareBottomView.Type) {
                    when (type) {
                        // The two shareBadge channels differ only in the boolean, true here and
                        // false for TYPE_MOMENT; Weibo is passed the activity instead of the
                        // context, and other types do nothing.
                        ShareBottomView.Type.TYPE_WECHAT -> ShareUtil.shareBadge(
                            this@ReceiveBadgePopupFragment.context,
                            badge,
                            true
                        )
                        ShareBottomView.Type.TYPE_MOMENT -> ShareUtil.shareBadge(
                            this@ReceiveBadgePopupFragment.context,
                            badge,
                            false
                        )
                        ShareBottomView.Type.TYPE_WEIBO -> ShareUtil.shareBadgeWeibo(
                            this@ReceiveBadgePopupFragment.activity,
                            badge
                        )
                        else -> {
                        }
                    }
                }
            })
            setOnDismissListener {
                this@ReceiveBadgePopupFragment.callback?.invoke()
            }
        }
        shareView.show()
    }

    private fun getDisplayDesc(badge: Badge): String {
        // Adds a leading tab and breaks the line at each full-width comma, so "a，b" becomes
        // "\ta\nb".
        return "\t" + badge.description.replace("，", "\n")
    }

    private fun rotate(view: View?) {
        // Makes one full turn about the view's centre every 30000 ms, at constant speed, repeating
        // forever.
        val rotateAnim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 30000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        // A null view is left without animation.
        view?.animation = rotateAnim
        view?.startAnimation(rotateAnim)
    }
}
