/*
 * Renders a story review as a shareable picture. A single-item Flowable first fetches the
 * commenter's avatar with a blocking Glide load. It then hands the result to
 * standardNetRequestThreadTransfer, whose success callback fills an unattached share layout, draws
 * it into a bitmap and passes that bitmap to sharePicture. Errors are only printed, so the caller
 * gets no callback on failure.
 */
package midavel.android.amstory.kit

import midavel.android.amstory.R
import midavel.android.amstory.net.review.bean.MainStoryReview
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Flowable
import java.util.concurrent.ExecutionException

/**
 * sharePicture is invoked at most once, and only when the whole chain succeeds.
 */
fun shareComment(context: Context?, layoutInflater: LayoutInflater, mainWorkReview: MainStoryReview, sharePicture: (bitmap: Bitmap) -> Unit, ) {
    Flowable.just(0)
            .map {
                var commentUserAvatar: Bitmap? = null
                try {
                    // submit().get() blocks the calling thread until Glide has downloaded and
                    // decoded the avatar, and it throws if the load fails or the thread is
                    // interrupted.
                    commentUserAvatar = Glide.with(context!!)
                            .asBitmap()
                            .load(mainWorkReview.fromUser.headImgUrl)
                            .submit()
                            .get()

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                }
                // Stays null when either exception above was caught.
                commentUserAvatar
            }
            .standardNetRequestThreadTransfer({ it ->
                val view = layoutInflater.inflate(R.layout.view_share_comment, null)
                (view.findViewById<CircleImageView>(R.id.commentUserAvatar)).setImageBitmap(it)
                (view.findViewById<TextView>(R.id.commentUserName)).text = mainWorkReview.fromUser.nickname
                (view.findViewById<TextView>(R.id.commentDetail)).text = mainWorkReview.storyReview?.content
                (view.findViewById<TextView>(R.id.commentFrom)).text = "——" + " From《${mainWorkReview.storyTitle}》"
                // The view is never attached, so measure and lay it out by hand before drawing it to a bitmap
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
                // view.width and view.height, used for the bitmap size below, are only set once
                // layout has run.
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 4000 picture needs about 17 MB.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
                sharePicture(bitmap)
            }, { t: Throwable -> t.printStackTrace() })
}
