/*
 * Builds a 1080 px wide share card for a work and sends it to WeChat or Weibo. call fills the text
 * fields of an unattached layout straight away. A Flowable then switches between the io scheduler,
 * for each blocking Glide load (avatar, then QR code, then cover), and the main thread, to set
 * each loaded image on the view. The last step measures the card, draws it to a bitmap and shares
 * it. The stream is bound to the activity's DESTROY event, and showLoading is matched by
 * stopLoading on both the success path and the error path.
 */
package midavel.android.amstory.kit

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.net.work.bean.WorksWithQrCode
import midavel.android.amstory.utils.ShareUtil
import midavel.android.amstory.utils.SpUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.trello.rxlifecycle3.android.ActivityEvent
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShareWorkPictureFunction(val context: BaseActivity, val work: WorksWithQrCode) {
    private val loadLiveData = MutableLiveData<Boolean>().apply { setValue(false) }

    /**
     * isWechat chooses the share target, and isSession is only passed on when the target is
     * WeChat.
     */
    fun call(isWechat: Boolean, isSession: Boolean) {
        context.showLoading()
        // The avatar and nickname come from the stored user, not from the work.
        val user = SpUtils.getInstance().user
        val view = context.layoutInflater.inflate(R.layout.view_share_work_ver_2, null)
        (view.findViewById<TextView>(R.id.title)).text = "《${work.storyTitle}》"
        (view.findViewById<TextView>(R.id.username)).text = user.nickname
        (view.findViewById<TextView>(R.id.readInfoDays)).text = work.dayNum.toString()
        (view.findViewById<TextView>(R.id.readInfoCount)).text = work.workNum.toString()
        // The single item only drives the chain, and each map replaces it. The image-setting maps
        // return Unit, which the next load ignores.
        Flowable.just(0)
                .bindUntilEvent<Int>(context, ActivityEvent.DESTROY)
                .observeOn(Schedulers.io())
                .map {
                    // This get() blocks, which is why observeOn(io) switches threads before it.
                    Glide.with(context)
                            .asBitmap()
                            .load(user.headImgUrl)
                            .submit().get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map { avatar ->
                    (view.findViewById<CircleImageView>(R.id.avatar)).setImageBitmap(avatar)
                }
                .observeOn(Schedulers.io())
                .map {
                    // work.idCode is loaded as an image source for the QR view.
                    Glide.with(context)
                            .asBitmap()
                            .load(work.idCode)
                            .submit().get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map { qR ->
                    (view.findViewById<ImageView>(R.id.littleProgramQr)).setImageBitmap(qR)
                }
                .observeOn(Schedulers.io())
                .map {
                    // The cover bitmap is the value that reaches the final success callback.
                    Glide.with(context)
                            .asBitmap()
                            .load(work.coverUrl)
                            .submit().get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .standardNetRequestThreadTransferWithResult({ it ->
                    (view.findViewById<ImageView>(R.id.cover)).setImageBitmap(it)
                    // The view is never attached, so measure and lay it out by hand before drawing it to a bitmap
                    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
                    // A card taller than 1920 px is limited to 1920 px.
                    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
                    view.measure(widthMeasureSpec, heightMeasureSpec)
                    val width = view.measuredWidth
                    view.layout(0, 0, width, view.measuredHeight)
                    // view.width is the measured width, 1080, once layout has run.
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    view.draw(canvas)
                    if (isWechat) {
                        shareWeChat(isSession, bitmap)
                    } else {
                        shareWeibo(bitmap)
                    }
                    // Runs after the share call returns.
                    context.stopLoading()
                }, {
                    // Any failed Glide load above ends the chain here, shows a toast and clears
                    // the loading state.
                    customToast("加载失败")
                    context.stopLoading()
                })
    }

    private fun shareWeChat(isSession: Boolean = false, bitmap: Bitmap) {
        ShareUtil.sharePictureWeChat(bitmap, isSession)
    }

    /**
     * Weibo sharing is given the activity, while WeChat sharing takes only the bitmap and the
     * session flag.
     */
    private fun shareWeibo(bitmap: Bitmap) {
        ShareUtil.sharePictureWeibo(context, bitmap)
    }
}
