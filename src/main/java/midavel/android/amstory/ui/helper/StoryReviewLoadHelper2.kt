/*
 * Fills a story-review item view from a MainStoryReview: avatar and nickname, a text or voice
 * body, a picture grid, rating, like count and creation time. The entry point wraps the view in a
 * new StoryReviewHolderV4, and loadStoryReview fills user info, then comment info, then the time.
 * Comment info picks the text or audio mode, builds the picture grid, and then defers the
 * expand-button decision to the next layout pass, when the text's line count is known. Audio goes
 * through the AudioPlayManager singleton, so a tap here also stops playback started by any other
 * caller.
 */
package midavel.android.amstory.ui.helper

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.AudioPlayManager
import midavel.android.amstory.kit.IAudioPlayListener
import midavel.android.amstory.net.review.bean.MainStoryReview
import midavel.android.amstory.net.review.bean.UserDisplay
import midavel.android.amstory.ui.activity.PictureDetailActivity
import midavel.android.amstory.ui.holder.StoryReviewHolderV4
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.ScreenUtils
import midavel.android.amstory.utils.ViewUtil
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayout

class StoryReviewLoadHelper2 {

    /**
     * Returns false for a null view. For example, a 100x50 view at screen position (300,400)
     * accepts raw x from 100 up to but excluding 600, and raw y from 200 up to but excluding 650.
     */
    private fun isInside(view: View?, event: MotionEvent): Boolean {
        val x = event.rawX
        val y = event.rawY

        if (view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val left = location[0]
        val top = location[1]
        val bottom = top + view.height
        val right = left + view.width
        // view bounds widened by 200px on every side
        val rect = Rect(left - 200, top - 200, right + 200, bottom + 200)
        return rect.contains(x.toInt(), y.toInt())
    }

    companion object {

        /**
         * Builds a new holder around the given view on every call, then fills it.
         */
        fun loadInStoryDetail(context: Context, review: MainStoryReview, view: View) {
            loadStoryReview(context, review, StoryReviewHolderV4(view))
        }

        private fun loadStoryReview(
            context: Context,
            mainStoryReview: MainStoryReview,
            holder: StoryReviewHolderV4
        ) {
            initUserInfo(mainStoryReview.fromUser, holder, context)
            initCommentInfo(mainStoryReview, holder, context)
            // When storyReview is null, the time text is set to null, which leaves it empty.
            holder.storyReviewTime.text = mainStoryReview.storyReview?.createTime
        }

        private fun loadMainReview(
            context: Context,
            holder: StoryReviewHolderV4,
            mainStoryReview: MainStoryReview?
        ) {
            // Returns without touching the holder if either the review or its storyReview is null,
            // so visibility set by an earlier bind is kept.
            val storyReview = mainStoryReview?.storyReview ?: return
            // A non-null voiceUrl selects audio mode, which hides the text body and shows the
            // duration chip; otherwise the text body shows and the chip is hidden.
            if (storyReview.voiceUrl == null) {
                holder.storyReviewMainContent.text = storyReview.content
                holder.storyReviewMainContent.visibility = View.VISIBLE
                holder.reviewAudioInfo.visibility = View.GONE
            } else {
                holder.storyReviewMainContent.visibility = View.GONE
                holder.reviewAudioInfo.visibility = View.VISIBLE

                holder.reviewAudioTime.text = storyReview.duration
                holder.reviewAudioShape.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping toggles playback. If this URL is the one playing, playback
                        // stops; otherwise whatever is playing is stopped first and this URL
                        // starts.
                        if (AudioPlayManager.getInstance().playingPath == storyReview.voiceUrl) {
                            AudioPlayManager.getInstance().stopPlay()
                        } else {
                            AudioPlayManager.getInstance().stopPlay()
                            AudioPlayManager.getInstance()
                                .startPlay(context, storyReview.voiceUrl, object: IAudioPlayListener {
                                    override fun onComplete(path: String?) {
                                    }

                                    override fun onStart(path: String?) {
                                    }

                                    override fun onStop(path: String?) {
                                    }

                                })
                        }
                    }

                })
            }
        }

        private fun initCommentInfo(
            mainStoryReview: MainStoryReview?,
            holder: StoryReviewHolderV4,
            context: Context
        ) {
            loadMainReview(context, holder, mainStoryReview)
            initPictures(mainStoryReview, holder, context)
            // lineCount is only meaningful after layout, so the check runs on the next global
            // layout and then unregisters itself so it runs once. More than two lines shows the
            // expand control.
            holder.storyReviewMainContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (holder.storyReviewMainContent.lineCount <= 2) {
                        ViewUtil.gone(holder.funcExpandMainContent)
                    } else {
                        ViewUtil.visible(holder.funcExpandMainContent)
                    }
                    holder.storyReviewMainContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            holder.funcExpandMainContent.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // maxLines doubles as the expanded state: a value below 99 means collapsed, so
                    // it is raised to 99; otherwise it drops back to 2. The label switches between
                    // two texts to match.
                    if (holder.storyReviewMainContent.maxLines < 99) {
                        holder.storyReviewMainContent.maxLines = 99
                        holder.funcExpandMainContent.text = "收起"
                    } else {
                        holder.storyReviewMainContent.maxLines = 2
                        holder.funcExpandMainContent.text = "全文"
                    }
                }

            })
            // A missing review or score shows 0 stars.
            holder.storyReviewRating.rating = (mainStoryReview?.storyReview?.score ?: 0).toFloat()
            holder.storyReviewLikeCount.text = mainStoryReview?.storyReview?.likeCount.toString()
        }

        private fun initUserInfo(
            fromUser: UserDisplay,
            holder: StoryReviewHolderV4,
            context: Context
        ) {
            PictureLoadKit.loadImage(context, fromUser.headImgUrl, holder.storyReviewAvatar)
            holder.storyReviewUserName.text = fromUser.nickname
        }

        @SuppressLint("SwitchIntDef")
        private fun resetFollowStatus(fromUser: UserDisplay, widget: ImageView) {
            when(fromUser.status) {
                UserDisplay.NO -> {
                    ViewUtil.visible(widget)
                    widget.setImageResource(R.drawable.ic_review_status_none)
                }
                UserDisplay.FOLLOW -> {
                    ViewUtil.visible(widget)
                    widget.setImageResource(R.drawable.ic_review_status_follow)
                }
                UserDisplay.FOLLOWED -> {
                    ViewUtil.visible(widget)
                    widget.setImageResource(R.drawable.ic_review_status_none)
                }
                UserDisplay.BI_FOLLOW -> {
                    ViewUtil.visible(widget)
                    widget.setImageResource(R.drawable.ic_review_status_bi)
                }
                UserDisplay.SELF -> {
                    ViewUtil.gone(widget)
                }
                else -> {
                }
            }
        }

        private fun initPictures(mainStoryReview: MainStoryReview?, holder: StoryReviewHolderV4, context: Context) {
            val picUrModels = mainStoryReview?.picUrlList
            val arrayList = ArrayList<String>()
            // A null or empty list hides the grid.
            if (picUrModels.isNullOrEmpty()) {
                ViewUtil.gone(holder.storyReviewPics)
            } else {
                ViewUtil.visible(holder.storyReviewPics)
                // Old thumbnails are cleared so that rebinding the same holder doesn't append to
                // them.
                holder.storyReviewPics.removeAllViews()
                // Three square cells share the screen width left after 79 dp and two 19 dp gaps.
                // For example, on a 1080 px screen at density 3: (1080 - 237 - 114) / 3 = 243 px
                // per side.
                val width = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(79f)  - DensityUtil.dip2px(19f) * 2) / 3
                // This one copy is what every thumbnail's click handler passes to the detail
                // screen, with index marking the tapped picture.
                arrayList.addAll(picUrModels)
                for ((index, url) in arrayList.withIndex()) {
                    val imageView = ImageView(context)
                    PictureLoadKit.loadImage(context, url, imageView, true)
                    val param = FlexboxLayout.LayoutParams(width, width)
                    // Items from the fourth on get a 19 dp top margin that separates rows, and
                    // every item except the last in each row of three gets a 19 dp right margin.
                    // For example, index 4 gets both margins, and index 5 gets only the top one.
                    param.setMargins(0, if (index >= 3) DensityUtil.dip2px(19f) else 0, if (index % 3 == 2) 0 else DensityUtil.dip2px(19f), 0)
                    imageView.setOnClickListener {
                        // The context must be an Activity; otherwise this cast throws when the
                        // thumbnail is tapped.
                        Router.newIntent(context as Activity)
                            .to(PictureDetailActivity::class.java)
                            .putStringArrayList(PictureDetailActivity.TAG, arrayList)
                            .putInt(PictureDetailActivity.POSITION, index)
                            .launch()
                    }
                    holder.storyReviewPics.addView(imageView, param)
                }
            }
        }

    }

}
