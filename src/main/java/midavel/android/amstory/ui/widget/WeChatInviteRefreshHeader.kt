/*
 * Builds a fixed, non-animated pull-to-refresh header for SmartRefreshLayout: an image with a
 * button-like label drawn over its lower part and a caption above that label. Every constructor
 * runs initView, which builds the whole view tree in code. Almost all refresh callbacks are empty,
 * so the header does not react to pull progress or state changes. Only onFinish and
 * getSpinnerStyle shape the behaviour: they set how long the header lingers after a refresh and
 * how it moves during a pull.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.setTypeface
import midavel.android.amstory.utils.DensityUtil

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class WeChatInviteRefreshHeader : RelativeLayout, RefreshHeader {

	/**
	 * Returned from onFinish as the milliseconds the refresh layout keeps the header shown after a
	 * refresh ends, so 3000 holds it for three seconds.
	 */
	private var mFinishDuration = 3000

	constructor(context: Context) : super(context) {
		initView(context)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initView(context)
	}


	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		initView(context)
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		initView(context)
	}

	private fun initView(context: Context) {
		val header = RelativeLayout(context).apply {
			id = android.R.id.widget_frame
			setPadding(0, DensityUtil.dip2px(10f), 0, 0)
		}
		// The -1 and -2 values are MATCH_PARENT and WRAP_CONTENT, so the inner container spans the
		// full width and wraps its height.
		addView(header, RelativeLayout.LayoutParams(-1, -2))

		val wechatIv = ImageView(context).apply {
			// This id is the anchor for the label's ALIGN_BOTTOM rule below, so changing it breaks
			// the label's placement.
			id = R.id.image
			setImageResource(R.drawable.stub_wechat_invite)
			scaleType = ImageView.ScaleType.CENTER_CROP
		}
		header.addView(wechatIv,
				RelativeLayout.LayoutParams(-1, -2))

		val wechatBtn = TextView(context).apply {
			id = R.id.text
			text = "微信邀请"
			textSize = 12f
			setTextColor(ContextCompat.getColor(context, R.color.app_normal_v3))
			setBackgroundResource(R.drawable.bg_wechat_invite_text)
			compoundDrawablePadding = DensityUtil.dip2px(5f)
			setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_share_user_info_wechat, 0, 0, 0)
			setPadding(DensityUtil.dip2px(14f), DensityUtil.dip2px(4f), DensityUtil.dip2px(15f), DensityUtil.dip2px(4f))
		}
		// The label's bottom edge is aligned with the image's bottom edge and then lifted 21dp,
		// which places it over the lower part of the image.
		header.addView(wechatBtn, RelativeLayout.LayoutParams(-2, -2).apply {
			addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
			addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image)
			bottomMargin = DensityUtil.dip2px(21f)
		})

		val description = TextView(context).apply {
			text = "邀请朋友加入小故事~"
			textSize = 12f
			setTextColor(ContextCompat.getColor(context, R.color.app_normal_v3))
		}
		// The caption sits above the view with id R.id.text, 12dp higher, so it depends on the
		// label added first and given that id.
		header.addView(description, RelativeLayout.LayoutParams(-2, -2).apply {
			addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
			addRule(RelativeLayout.ABOVE, R.id.text)
			bottomMargin = DensityUtil.dip2px(12f)
		})
		setTypeface(wechatBtn, description)

		try {
			if (context is FragmentActivity) {
				val fragments = context.supportFragmentManager?.fragments
				if (fragments != null && fragments.isNotEmpty())
					return
			}
		} catch (throwable: Throwable) {
			throwable.printStackTrace()
		}
		return
	}


	/**
	 * Left empty because the header has no animation to start or stop.
	 */
	override fun onStartAnimator(layout: RefreshLayout, headHeight: Int, extendHeight: Int) {}

	override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
		return mFinishDuration
	}

	override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}

	override fun onPullingDown(percent: Float, offset: Int, headHeight: Int, extendHeight: Int) {}

	override fun onReleasing(percent: Float, offset: Int, headHeight: Int, extendHeight: Int) {}

	override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {}

	override fun getView(): View {
		return this
	}

	override fun getSpinnerStyle(): SpinnerStyle {
		// Translate makes the header move along with the content as it is pulled down.
		return SpinnerStyle.Translate
	}

	override fun setPrimaryColors(@ColorInt vararg colors: Int) {}

	/**
	 * Reports that the header does not support horizontal dragging.
	 */
	override fun isSupportHorizontalDrag(): Boolean {
		return false
	}

	override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}
}
