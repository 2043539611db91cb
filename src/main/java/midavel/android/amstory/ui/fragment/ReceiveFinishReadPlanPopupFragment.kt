/*
 * Shows a popup that marks the end of the day's reading and lets the user share a picture of their
 * read plan to WeChat, WeChat Moments or Weibo. Setup reads a WorkFinishPlanBean from the
 * arguments and wires the close and share buttons. A share click fetches share info from the
 * server and stores it in planShareInfo. prepareInfo then fills an off-screen layout, loads two
 * images with Glide, renders the layout to a bitmap and passes it to sharePicture. The host's
 * loading indicator is shown when a share starts and stopped on the exit paths of both the request
 * and the rendering, and both Rx chains are bound to the fragment's DESTROY event.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseCallbackFragment
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.ReadPlanShareInfoBean
import midavel.android.amstory.net.readplan.bean.WorkFinishPlanBean
import midavel.android.amstory.ui.activity.ReceivePopupActivity
import midavel.android.amstory.utils.ShareUtil
import midavel.android.amstory.view.ShareBottomView

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.trello.rxlifecycle3.android.FragmentEvent
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutionException

class ReceiveFinishReadPlanPopupFragment : BaseCallbackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_read_plan_finish_popup_content

    /**
     * Holds the share data from the latest valid response; shareReadPlan writes it and prepareInfo
     * reads it, so it reflects whichever click last completed its request.
     */
    private var planShareInfo: ReadPlanShareInfoBean? = null

    override fun initData(savedInstanceState: Bundle?) {
        val finishPlanBean = arguments?.getParcelable<WorkFinishPlanBean>(ReceivePopupActivity.STATIC_TAG)
        // Without a plan bean there is nothing to show or share, so the callback is invoked at
        // once and none of the buttons are wired.
        if (finishPlanBean == null) {
            callback?.invoke()
            return
        }

        requireView().findViewById<TextView>(R.id.stubFinishText).run {
            text = "酷~\n今日阅读结束"
        }
        requireView().findViewById<ImageView>(R.id.funcClose).run {
            this@ReceiveFinishReadPlanPopupFragment.rxClickWrapper(this) {
                callback?.invoke()
            }
        }
        // Each share button goes through rxClickWrapper like the close button, starts a share for
        // its own channel and logs a click event to the analytics SDK tagged with that channel's
        // name.
        requireView().findViewById<ImageView>(R.id.funcShareWeChat).run {
            this@ReceiveFinishReadPlanPopupFragment.rxClickWrapper(this) {
                shareReadPlan(ShareBottomView.Type.TYPE_WECHAT, finishPlanBean)
                MobclickAgent.onEvent(this@ReceiveFinishReadPlanPopupFragment.context, "${TAG}_clickShare", mapOf("type" to "weChat"))
            }
        }
        requireView().findViewById<ImageView>(R.id.funcShareWeChatMoment).run {
            this@ReceiveFinishReadPlanPopupFragment.rxClickWrapper(this) {
                shareReadPlan(ShareBottomView.Type.TYPE_MOMENT, finishPlanBean)
                MobclickAgent.onEvent(this@ReceiveFinishReadPlanPopupFragment.context, "${TAG}_clickShare", mapOf("type" to "weChatMoment"))
            }
        }
        requireView().findViewById<ImageView>(R.id.funcShareWeibo).run {
            this@ReceiveFinishReadPlanPopupFragment.rxClickWrapper(this) {
                shareReadPlan(ShareBottomView.Type.TYPE_WEIBO, finishPlanBean)
                MobclickAgent.onEvent(this@ReceiveFinishReadPlanPopupFragment.context, "${TAG}_clickShare", mapOf("type" to "weibo"))
            }
        }
    }

    private fun shareReadPlan(type: ShareBottomView.Type, workFinishPlanBean: WorkFinishPlanBean) {
        // The loading indicator exists only on BaseActivity; in any other host the cast yields
        // null and the share proceeds with no indicator.
        val activity = activity as? BaseActivity
        activity?.showLoading()
        // Requests share info for the day after dayNum, so a bean with dayNum 2 asks for day 3;
        // binding to DESTROY drops the response if the fragment is destroyed first.
        ReadPlanNewHandler.instance.shareInfo(workFinishPlanBean.planId, workFinishPlanBean.dayNum + 1)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .standardNetRequestThreadTransfer({ bean ->
                if (bean.checkResultValid()) {
                    // On a valid result the loading indicator is left on, because prepareInfo
                    // stops it once the picture has been rendered or has failed.
                    planShareInfo = bean.obj
                    prepareInfo(type)
                } else {
                    activity?.stopLoading()
                }
            }, { e ->
                e.printStackTrace()
                activity?.stopLoading()
            })
    }

    @SuppressLint("CheckResult")
    private fun prepareInfo(type: ShareBottomView.Type) {
        val activity = activity as? BaseActivity
        // Inflated with no parent and never attached, so the view serves only as a template that
        // is drawn into a bitmap.
        val shareView =
            layoutInflater.inflate(R.layout.view_share_read_plan, null)
        shareView.findViewById<TextView>(R.id.readPlanTitle).text = planShareInfo?.planName
        shareView.findViewById<TextView>(R.id.readPlanShareContent).text = planShareInfo?.content
        shareView.findViewById<TextView>(R.id.readPlanShareContentFrom).text =
            "——《${planShareInfo?.username}》"
        shareView.findViewById<TextView>(R.id.readPlanUserName).text =
            planShareInfo?.nickname
        shareView.findViewById<TextView>(R.id.readDays).text =
            planShareInfo?.day.toString()
        shareView.findViewById<TextView>(R.id.readCount).text =
            planShareInfo?.workNum.toString()
        shareView.findViewById<TextView>(R.id.readTime).text =
            planShareInfo?.totalTime
        // Glide's blocking get() runs on the io scheduler, and each bitmap is applied to its
        // ImageView back on the main thread; the main picture loads first and the avatar second.
        Flowable.just(0).compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(Schedulers.io())
            .map {
                // A failed or interrupted load is printed and mapped to null rather than being
                // thrown from this step.
                try {
                    Glide.with(requireContext()).asBitmap().load(planShareInfo?.mainPic).submit()
                        .get()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    null
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                    null
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .map {
                shareView.findViewById<ImageView>(R.id.sharePicture)
                    .setImageBitmap(it)
            }.observeOn(Schedulers.io())
            .map {
                try {
                    Glide.with(requireContext()).asBitmap().load(planShareInfo?.headImgUrl)
                        .submit().get()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    null
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                    null
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userAvatar ->
                shareView.findViewById<CircleImageView>(R.id.readPlanUserAvatar)
                    .setImageBitmap(userAvatar)
                // A detached view has no size until it is measured and laid out by hand; the width
                // is fixed at 1080 px and the height may grow to fit the content, up to 1920 px.
                shareView.measure(
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
                )
                shareView.layout(
                    0,
                    0,
                    shareView.measuredWidth,
                    shareView.measuredHeight
                )
                // The bitmap takes the laid-out size; at the 1080 by 1920 maximum, ARGB_8888 at 4
                // bytes per pixel needs 8,294,400 bytes.
                val bitmap = Bitmap.createBitmap(
                    shareView.width,
                    shareView.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                shareView.draw(canvas)
                sharePicture(type, bitmap)
                // Loading stops after the share has been handed off here, or in the error handler
                // below if any step in the chain fails.
                activity?.stopLoading()
            }, { e ->
                activity?.stopLoading()
                e.printStackTrace()
            })
    }

    private fun sharePicture(type: ShareBottomView.Type, data: Bitmap) {
        // Both WeChat types call the same method and differ only in the boolean flag, Weibo also
        // needs the activity, and any other type is ignored, so the bitmap goes unshared.
        when (type) {
            ShareBottomView.Type.TYPE_WECHAT -> {
                ShareUtil.sharePictureWeChat(data, true)
            }
            ShareBottomView.Type.TYPE_MOMENT -> {
                ShareUtil.sharePictureWeChat(data, false)
            }
            ShareBottomView.Type.TYPE_WEIBO -> {
                ShareUtil.sharePictureWeibo(activity, data)
            }
            else -> {
            }
        }
    }

}
