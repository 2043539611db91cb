/*
 * Binds story review data onto existing view holders for two screens: the story detail page, which
 * uses the full StoryReviewHolder, and the feed, which uses StoryReviewSimplerHolder plus a story
 * summary block. Each public entry point makes the view visible, wraps it in a holder and passes
 * it to a private loadStoryReview overload. That overload fills the comment body, pictures, rating
 * and delete entry, and on detail pages also the author, counts and time. Click listeners start
 * audio playback or route to the story and picture screens, and these casts require the supplied
 * Context to be an Activity.
 */
package midavel.android.amstory.ui.helper

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.holder.review.StoryReviewHolder
import midavel.android.amstory.holder.review.StoryReviewSimplerHolder
import midavel.android.amstory.kit.AudioPlayManager
import midavel.android.amstory.kit.IAudioPlayListener
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.review.bean.MainStoryReview
import midavel.android.amstory.net.review.bean.UserDisplay
import midavel.android.amstory.ui.activity.PictureDetailActivity
import midavel.android.amstory.ui.activity.StoryDetailActivity
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.ScreenUtils
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.StoryKit
import midavel.android.amstory.utils.ViewUtil

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout

class StoryReviewLoadHelper {

    companion object {

        /**
         * Binds reviews to views pairwise up to the shorter of the two lists, so extra views are
         * left untouched and an empty list binds nothing. For example, 3 views and 2 reviews bind
         * views 0 and 1 only, and view 1 loses its bottom stub because it is the last bound item.
         */
        fun loadInStoryDetail(context: Context, reviewList: List<MainStoryReview>, vararg views: View) {

            val loopEnd = Math.min(views.size, reviewList.size)
            for (index in 0 until loopEnd) {
                val view = views[index]
                ViewUtil.visible(view)
                val holder = StoryReviewHolder(view)
                loadStoryReview(context, reviewList[index], holder)
                if (index == loopEnd - 1) {
                    ViewUtil.gone(holder.mReviewBottomStub)
                }
            }
        }

        /**
         * Single-review variant of the detail binding; callers set needDismissBottom when this
         * view is the last in its group, so its bottom stub is hidden.
         */
        fun loadInStoryDetail(context: Context,
                              review: MainStoryReview,
                              view: View,
                              needDismissBottom: Boolean = false) {
            ViewUtil.visible(view)
            val holder = StoryReviewHolder(view)
            loadStoryReview(context, review, holder)
            if (needDismissBottom) {
                ViewUtil.gone(holder.mReviewBottomStub)
            }
        }

        /**
         * A null review is accepted here; the binding helpers below fall back to defaults, such as
         * an empty picture area and a rating of 0.
         */
        fun loadInFeed(context: Context, review: MainStoryReview?, view: View) {
            ViewUtil.visible(view)
            val holder = StoryReviewSimplerHolder(view)
            loadStoryReview(context, review, holder)
            initStoryInfo(context, review, holder)
        }

        /**
         * The detail path adds author details and the creation time on top of the comment fields
         * shared with the feed path.
         */
        private fun loadStoryReview(context: Context, mainStoryReview: MainStoryReview, holder: StoryReviewHolder) {
            //init user info
            initUserInfo(mainStoryReview.fromUser, holder, context)

            //init comment info
            initCommentInfo(mainStoryReview, holder, context)

            //init time
            holder.mReviewTime.text = mainStoryReview.storyReview?.createTime
        }

        /**
         * Overload resolution picks this version whenever the holder's static type is
         * StoryReviewSimplerHolder, even when the object is really a StoryReviewHolder.
         */
        private fun loadStoryReview(context: Context, mainStoryReview: MainStoryReview?, holder: StoryReviewSimplerHolder) {
            //init comment info
            initCommentInfo(mainStoryReview, holder, context)
        }

        /**
         * Chooses between text and voice display: a null voiceUrl shows the text content, and
         * otherwise the text is emptied and hidden and the audio row shows the duration. A missing
         * review returns early and leaves the views as they were.
         */
        private fun loadMainReview(context: Context, holder: StoryReviewSimplerHolder, mainStoryReview: MainStoryReview?) {

            val storyReview = mainStoryReview?.storyReview ?: return

            if (storyReview.voiceUrl == null) {
                holder.mReviewMainContent.text = storyReview.content
                holder.mReviewMainContent.visibility = View.VISIBLE
                holder.reviewAudioInfo.visibility = View.GONE
            } else {
                holder.mReviewMainContent.text = ""
                holder.mReviewMainContent.visibility = View.GONE
                holder.reviewAudioInfo.visibility = View.VISIBLE
                holder.reviewAudioTime.text = storyReview.duration
                holder.reviewAudioShape.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The button toggles playback: clicking the clip that is already playing
                        // stops it, and any other clip first stops whatever is playing and then
                        // starts this URL.
                        if (AudioPlayManager.getInstance().playingPath == storyReview.voiceUrl) {
                            AudioPlayManager.getInstance().stopPlay()
                        } else {
                            AudioPlayManager.getInstance().stopPlay()
                            AudioPlayManager.getInstance().startPlay(context, storyReview.voiceUrl, object : IAudioPlayListener {
                                override fun onStart(path: String?) {
                                }

                                override fun onStop(path: String?) {
                                }

                                override fun onComplete(path: String?) {
                                }
                            })
                        }
                    }
                })
            }
        }

        /**
         * StoryReviewHolder is passed in wherever StoryReviewSimplerHolder is expected, so the
         * fields common to both screens are bound here. Fields that exist only on the detail
         * holder are handled inside the type check further down.
         */
        private fun initCommentInfo(mainStoryReview: MainStoryReview?, holder: StoryReviewSimplerHolder, context: Context) {

            val storyReview = mainStoryReview?.storyReview

            loadMainReview(context, holder, mainStoryReview)
            initPictures(mainStoryReview, holder, context)

            //reset review content mix
            holder.mReviewMainContent.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        // The line count is only known after layout, so the expand control is
                        // decided in the first global layout pass. Content of 4 lines or fewer
                        // hides it. The listener then removes itself so that it runs once per
                        // bind.
                        override fun onGlobalLayout() {
                            if (holder.mReviewMainContent.lineCount <= 4) {
                                ViewUtil.gone(holder.mReviewFuncMainContentExpand)
                            } else {
                                ViewUtil.visible(holder.mReviewFuncMainContentExpand)
                            }
                            holder.mReviewMainContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })

            holder.mReviewFuncMainContentExpand.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Any maxLines below 99 counts as collapsed. A click therefore expands to 99
                    // lines or collapses back to 4, and swaps the control's label to match.
                    if (holder.mReviewMainContent.maxLines < 99) {
                        holder.mReviewMainContent.maxLines = 99
                        holder.mReviewFuncMainContentExpand.text = "收起"
                    } else {
                        holder.mReviewMainContent.maxLines = 4
                        holder.mReviewFuncMainContentExpand.text = "全文"
                    }
                }
            })

            //reset review score
            holder.mReviewRating.rating = (mainStoryReview?.storyReview?.score ?: 0).toFloat()

            // Comment and like counts exist only on the detail holder. A null likeCount shows "0",
            // and the like icon comes from likeStatus.
            if (holder is StoryReviewHolder) {
                holder.apply {
                    //reset comment function info -comment
                    resetSubComment(mainStoryReview, this)

                    //reset comment function info -like
                    mReviewFuncLike.text = if (storyReview?.likeCount != null) "${storyReview.likeCount}" else "0"
                    resetLikeStatus(mainStoryReview?.likeStatus, this, context)
                }
            }

            //the delete entry is only shown for the current user's own review
            if (mainStoryReview?.fromUser != null && mainStoryReview.fromUser.id == SpUtils.getInstance().userId) {
                ViewUtil.visible(holder.mReviewFuncMainContentDelete)
            } else {
                ViewUtil.gone(holder.mReviewFuncMainContentDelete)
            }
        }

        /**
         * Feed-only summary of the reviewed story. String.format prints a null title as the text
         * "null". The cover and container are nullable and are skipped when absent.
         */
        private fun initStoryInfo(context: Context, mainStoryReview: MainStoryReview?, holder: StoryReviewSimplerHolder) {

            holder.mReviewStoryIntroduction.text = String.format("《%s》:%s", mainStoryReview?.storyTitle, StoryKit.getDisplayIntroduction(mainStoryReview?.introduction, mainStoryReview?.content))

            holder.mReviewStoryCover?.loadUrl(mainStoryReview?.storyCoverUrl)

            holder.mReviewStoryInfoContainer?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens the story detail screen with the review's storyId under "ID", or "0"
                    // when that id is missing.
                    Router.newIntent(context as Activity)
                            .to(StoryDetailActivity::class.java)
                            .putString("ID", "${mainStoryReview?.storyReview?.storyId ?: 0}")
                            .launch()
                }
            })

        }

        /**
         * Fills avatar, nickname, gender icon, follow badge and baby line while the header
         * container stays gone. The nickname icon uses ic_user_boy_small only when sex equals the
         * literal shown, and the girl icon for any other value, including null.
         */
        @SuppressLint("SetTextI18n")
        private fun initUserInfo(fromUser: UserDisplay, holder: StoryReviewHolder, context: Context) {

            ViewUtil.gone(holder.mReviewHeaderContainer)

            //reset user avatar
            PictureLoadKit.loadImage(context, fromUser.headImgUrl, holder.mReviewAvatar)

            //reset nickname mix
            holder.mReviewUserNameMix.text = fromUser.nickname
            holder.mReviewUserNameMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (fromUser.sex == "男") ContextCompat.getDrawable(context, R.drawable.ic_user_boy_small)
                    else ContextCompat.getDrawable(context, R.drawable.ic_user_girl_small),
                    null,
                    null,
                    null)

            //reset status
            resetFollowStatus(fromUser, holder.mReviewFollowStatus)


            // With no baby, the baby text and icon are cleared. Age 3 displays "| 3周岁".
            val basicBabyInfo = fromUser.baby
            // A baby whose sex is "1" gets the ic_baby_boy_small icon, and any other value gets
            // the girl icon.
            if (basicBabyInfo != null) {
                holder.mReviewBabyInfoMix.text = "| " + "${basicBabyInfo.age}" + "周岁"
                holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (basicBabyInfo.sex == "1") ContextCompat.getDrawable(context, R.drawable.ic_baby_boy_small)
                        else ContextCompat.getDrawable(context, R.drawable.ic_baby_girl_small),
                        null,
                        null,
                        null)
            } else {
                holder.mReviewBabyInfoMix.text = ""
                holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }

        /**
         * Maps the relationship status to a badge. NO and FOLLOWED share the same icon, and SELF
         * hides the badge. Any other value leaves the widget's current image and visibility
         * unchanged.
         */
        @SuppressLint("SwitchIntDef")
        private fun resetFollowStatus(fromUser: UserDisplay, widget: ImageView) {

            when (fromUser.status) {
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

        /**
         * Only an explicit true counts as liked, so both null and false show the not-liked icon.
         */
        private fun resetLikeStatus(likeStatus: Boolean?, holder: StoryReviewHolder, context: Context) {
            holder.mReviewFuncLike.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, if (likeStatus == true) R.drawable.ic_review_func_like else R.drawable.ic_review_func_not_like),
                    null,
                    null,
                    null
            )
        }

        /**
         * Lays the pictures out in a FlexboxLayout as square tiles. One, two or four pictures use
         * two per row, and every other count uses three. With size 1000 px and gap 15 px, the
         * two-column width is (1000-15)/2 = 492 and the three-column width is (1000-30)/3 = 323.
         */
        private fun initPictures(mainStoryReview: MainStoryReview?, holder: StoryReviewSimplerHolder, context: Context) {

            val pictureList = ArrayList<String>()
            val urlList = mainStoryReview?.picUrlList
            if (urlList.isNullOrEmpty()) {
                ViewUtil.gone(holder.mReviewPicContainer)
            } else {
                ViewUtil.visible(holder.mReviewPicContainer)
                // Old tiles are removed before new ones are added, so a rebound holder does not
                // keep pictures from the previous review.
                holder.mReviewPicContainer.removeAllViews()
                val gap = DensityUtil.dip2px(5f)
                val size = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(21f) * 2
                pictureList.addAll(urlList)
                val singleCount = pictureList.size
                var countPerLine = 3

                val width = if (1 <= singleCount && 2 >= singleCount || singleCount == 4) {
                    countPerLine = 2
                    (size - gap) / 2
                } else {
                    (size - gap * 2) / 3
                }

                for (index in 0 until singleCount) {
                    val url = pictureList[index]
                    val image = ImageView(context)
                    PictureLoadKit.loadImage(context, url, image, true)
                    val params = FlexboxLayout.LayoutParams(width, width)
                    // Every tile gets a bottom gap, but the last tile in each row gets no right
                    // margin. In three-column mode, indices 2, 5 and 8 end their rows.
                    if (countPerLine == 2) {
                        if (index % 2 == 0) {
                            params.setMargins(0, 0, gap, gap)
                        } else {
                            params.setMargins(0, 0, 0, gap)
                        }
                    } else {
                        if (index % 3 == 2) {
                            params.setMargins(0, 0, 0, gap)
                        } else {
                            params.setMargins(0, 0, gap, gap)
                        }
                    }

                    image.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Passes the full URL list and the tapped index, so the picture screen
                            // opens on the picture that was clicked.
                            Router.newIntent(context as Activity)
                                    .to(PictureDetailActivity::class.java)
                                    .putStringArrayList(PictureDetailActivity.TAG, pictureList)
                                    .putInt(PictureDetailActivity.POSITION, index)
                                    .launch()
                        }
                    })

                    holder.mReviewPicContainer.addView(image, params)
                }
            }

        }

        /**
         * Clears any child views, shows the reply count ("0" when the list is null or empty) and
         * keeps the reply container hidden.
         */
        private fun resetSubComment(mainStoryReview: MainStoryReview?, holder: StoryReviewHolder) {

            val subReviews = mainStoryReview?.subReviews

            //update sub count
            holder.mReviewSubContent.removeAllViews()
            if (subReviews.isNullOrEmpty()) {
                holder.mReviewFuncComment.text = "0"
            } else {
                holder.mReviewFuncComment.text = "${subReviews.size}"
            }
            ViewUtil.gone(holder.mReviewSubContainer)
        }

    }


    /**
     * Tests whether the raw screen touch point lies within the view's on-screen bounds grown by
     * 200 px on every side. For a 100x50 view at (300, 400), the accepted area runs from (100,
     * 200) to (600, 650). A null view returns false.
     */
    private fun isInside(view: View?, event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val offset = 200
        val rect = Rect(left - offset, top - offset, left + view.width + offset, top + view.height + offset)
        return rect.contains(x, y)
    }

}
