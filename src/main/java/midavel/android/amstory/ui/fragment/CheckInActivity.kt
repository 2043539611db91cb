/*
 * Shows the user's check-in summary and lets them share it as a rendered picture. At start the
 * activity loads check-in data once, fills the counters, calendar and card from it, and keeps it
 * in a field. The share button reads that field, fetches the card picture, draws an off-screen
 * share layout into a bitmap, and hands it to a bottom sheet that sends it to the chosen target.
 * When loading fails or the result is invalid, sharing stops with a toast.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.CheckInUpdateEvent
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.NetCheckInActivityHandler
import midavel.android.amstory.net.bean.CheckInCard
import midavel.android.amstory.net.bean.CheckInData
import midavel.android.amstory.ui.activity.StoryDetailActivity
import midavel.android.amstory.ui.widget.AttendCalendarView
import midavel.android.amstory.utils.ShareUtil
import midavel.android.amstory.view.ShareBottomView
import midavel.android.amstory.view.SquareImageView

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ExecutionException

import org.greenrobot.eventbus.EventBus

class CheckInActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_check_in

    /**
     * The order matters: the click handlers are bound before loading starts, so a tap on share can
     * arrive before any data exists, and shareCurrentStatus handles that case with a toast.
     */
    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initClick()
        loadData()
    }

    /**
     * Holds the last valid response, or null. It stays null until a valid result arrives, and it
     * is reset to null when the result is invalid. Sharing only proceeds when it is non-null.
     */
    private var checkInData: CheckInData? = null

    /**
     * One sheet is created on first share and reused. Each share replaces its callback so the
     * newest bitmap is sent.
     */
    private val bottomView by lazy {
        ShareBottomView(context)
    }

    private fun loadData() {
        // The request is bound to DESTROY, so a late response is not delivered to a closed
        // activity. The error branch does not call initViews, so the counters keep their layout
        // defaults.
        NetCheckInActivityHandler
                .getInstance()
                .signPageValue
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({ checkInDataHttpBean ->
                    if (checkInDataHttpBean.checkResultValid()) {
                        initViews(checkInDataHttpBean.obj)
                        EventBus.getDefault().post(CheckInUpdateEvent())
                    } else {
                        initViews(null)
                        customToast("获取签到信息失败")
                    }
                }, {
                    it.printStackTrace()
                    customToast("获取签到信息异常")
                })
    }

    /**
     * The counters are filled before the field is stored. The card is filled from the same object,
     * so the screen and the shared picture show the same values.
     */
    private fun initViews(checkInData: CheckInData?) {
        initLoginAndReadCount(checkInData)
        this.checkInData = checkInData
        initCheckInCard(checkInData?.main_card)
    }

    /**
     * With a null card, the picture and title keep whatever they showed before.
     */
    private fun initCheckInCard(checkInCard: CheckInCard?) {
        if (checkInCard != null) {
            findViewById<SquareImageView>(R.id.checkInPicture).loadUrl(checkInCard.mainPic)
            findViewById<TextView>(R.id.checkInText).text = checkInCard.title
        }
    }

    private fun initLoginAndReadCount(checkInData: CheckInData?) {
        // When there is no data, each counter shows zero and the calendar is left as it was.
        if (checkInData == null) {
            findViewById<TextView>(R.id.checkInDaysCount).text = "0"
            findViewById<TextView>(R.id.readCount).text = "0"
            findViewById<TextView>(R.id.checkInHistoryMaxCount).text = "最佳：0天"
            findViewById<TextView>(R.id.readHistoryMaxCount).text = "今年：0篇"
        } else {
            findViewById<TextView>(R.id.checkInDaysCount).text = checkInData.loginDay.toString()
            findViewById<TextView>(R.id.readCount).text = checkInData.work_count.toString()
            findViewById<AttendCalendarView>(R.id.attendCalendar)
                    .changeAttendDays(checkInData.records)
            findViewById<TextView>(R.id.checkInHistoryMaxCount).text = "最佳：${checkInData.bestLogin}天"
            findViewById<TextView>(R.id.readHistoryMaxCount).text = "今年：${checkInData.work_count_year}篇"
        }
        // The date is always today's local date, not one from the server. For example, March 5
        // shows as 03/05.
        findViewById<TextView>(R.id.checkInDate)
                .text = SimpleDateFormat("MM/dd").format(Calendar.getInstance().time)
    }

    private fun initClick() {
        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }
        rxClickWrapper(findViewById<ImageView>(R.id.funcShare)) {
            shareCurrentStatus()
        }
    }

    private fun shareCurrentStatus() {
        val tempCopy = checkInData
        if (tempCopy == null) {
            customToast("数据获取有误")
            return
        }
        // A single item starts the chain so the blocking fetch below can run inside the stream.
        Flowable.just(0)
                .map {
                    var bitmap: Bitmap? = null
                    try {
                        // submit().get() blocks until Glide delivers the bitmap, so this map must
                        // not run on the main thread. When it is interrupted or fails, bitmap
                        // stays null. RxJava's map rejects a null result, so the chain then ends
                        // in the error callback.
                        bitmap = Glide.with(context).asBitmap()
                                .load(tempCopy.main_card?.mainPic)
                                .submit().get()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                    bitmap
                }
                .standardNetRequestThreadTransfer({
                    // The layout is inflated without a parent, so it is never attached to the
                    // screen and must be measured and laid out by hand.
                    val inflate = layoutInflater.inflate(R.layout.view_share_check_in, null)
                    inflate.findViewById<SquareImageView>(R.id.checkInPicture).setImageBitmap(it)
                    inflate.findViewById<TextView>(R.id.checkInText).text = tempCopy.main_card?.title
                    inflate.findViewById<TextView>(R.id.currentLoginDays).text = tempCopy.loginDay.toString()
                    inflate.findViewById<TextView>(R.id.maxReadCount).text = tempCopy.work_count_year.toString()
                    inflate.findViewById<TextView>(R.id.checkInDate)
                            .text = SimpleDateFormat("MM/dd").format(Calendar.getInstance().time)

                    // Render the off-screen share layout at a fixed width so it can be drawn to a bitmap
                    inflate.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
                    // Layout gives the view its width and height. Without it both are zero, and
                    // createBitmap would throw.
                    inflate.layout(0, 0, inflate.measuredWidth, inflate.measuredHeight)

                    // The bitmap size follows the measured view. For example, a layout 1500 pixels
                    // tall gives a 1080 by 1500 bitmap, about 6.5 MB at four bytes per pixel.
                    val image = Bitmap.createBitmap(
                            inflate.width, inflate.height,
                            Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(image)
                    inflate.draw(canvas)
                    sharePicture(image)
                }, {
                    customToast("加载失败")
                    it.printStackTrace()
                })
    }

    override fun finish() {
        super.finish()
        // The custom transition is applied after super.finish, so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
    }

    private fun sharePicture(data: Bitmap) {
        bottomView.setTypeChooseCallbackClosure {
            // The boolean passed to ShareUtil is the only thing that separates the first two share
            // types. Any other type sends nothing, but it is still logged below.
            when (it) {
                ShareBottomView.Type.TYPE_WECHAT -> {
                    ShareUtil.sharePictureWeChat(data, true)
                }
                ShareBottomView.Type.TYPE_MOMENT -> {
                    ShareUtil.sharePictureWeChat(data, false)
                }
                ShareBottomView.Type.TYPE_WEIBO -> {
                    ShareUtil.sharePictureWeibo(context, data)
                }
                else -> {
                }
            }
            // An analytics event is recorded for every choice, including ones that shared nothing.
            // Its share type comes from the enum name.
            MobclickAgent.onEvent(context, StoryDetailActivity.STATIC_TAG + "_shareCheckIn",
                    mapOf(Pair("shareType", it.name)))
        }
        bottomView.show()
    }
}
