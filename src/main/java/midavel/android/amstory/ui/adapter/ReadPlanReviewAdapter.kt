/*
 * Binds reading-plan review rows in a RecyclerView list: each row shows the commenter's avatar,
 * name, sex and child icons, follow badge, main text, time and like count, plus a stack of
 * sub-review TextViews built at bind time. A full bind runs initUserInfo, initCommentInfo and the
 * timestamp. A bind that carries PayloadType payloads redraws only the follow badge, the like
 * state or the sub-review list, reading the current data item. Every clickable part reports to the
 * inherited recItemClick with the row position, the item and one of the TYPE_ codes, and the
 * listener decides what follow, like, delete or reply do.
 */
package midavel.android.amstory.ui.adapter

import midavel.android.amstory.R
import midavel.android.amstory.adapter.review.ReviewHandler
import midavel.android.amstory.adapter.review.ReviewKit
import midavel.android.amstory.adapter.review.ReviewLinkMovementMethod
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.base.xdroid.log.XLog
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.net.bean.MainReadPlanReview
import midavel.android.amstory.net.bean.ReadPlanReviewVo
import midavel.android.amstory.net.review.bean.UserDisplay
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.ui.holder.ReadPlanReviewHolder
import midavel.android.amstory.utils.CustomHtml
import midavel.android.amstory.utils.DateKit
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ViewUtil

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

class ReadPlanReviewAdapter(context: Context) : RecyclerAdapter<MainReadPlanReview, ReadPlanReviewHolder>(context) {
    /**
     * Partial-update markers passed as RecyclerView payloads; each value selects one reset method
     * in the payload branch of onBindViewHolder.
     */
    enum class PayloadType{
        FOLLOW_STATUS, LIKE_STATUS, SUB_COMMENT_STATUS;
        companion object {
            /**
             * Looks up a constant by its position in declaration order, so 0 gives FOLLOW_STATUS
             * and 2 gives SUB_COMMENT_STATUS; any value below 0 or above 2 throws
             * IndexOutOfBoundsException rather than returning null.
             */
            fun valueOf(ordinal: Int): PayloadType {
                if (ordinal >= 0 && ordinal < values().size) {
                    return values()[ordinal]
                } else {
                    throw IndexOutOfBoundsException("Out of bound")
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadPlanReviewHolder {
        return inflate(R.layout.item_read_plan_review, parent, false).let { ReadPlanReviewHolder(it) }
    }
    /**
     * When true, the header container is shown on the row at adapter position 1; when false, no
     * row shows it (see initUserInfo).
     */
    var isHasCurrentReview:Boolean = false
    /**
     * Delegates with an empty payload list, which sends the bind down the full-rebind branch.
     */
    override fun onBindViewHolder(holder: ReadPlanReviewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: ReadPlanReviewHolder, position: Int, payloads: MutableList<Any>) {
        val readPlanReview = data[position]
        // Payloads that are not PayloadType are skipped, so a non-empty list holding only other
        // objects updates nothing and the row keeps its earlier content.
        if (payloads.isNotEmpty()) {
            payloads.forEach {payload ->
                if (payload is PayloadType){
                    when(payload) {
                        PayloadType.FOLLOW_STATUS -> {
                            resetFollowStatus(readPlanReview.fromUser, holder.mReviewFollowStatus)
                        }
                        PayloadType.LIKE_STATUS -> {
                            resetLikeStatus(readPlanReview, holder)
                        }
                        PayloadType.SUB_COMMENT_STATUS -> {
                            resetSubComment(readPlanReview, holder)
                        }
                    }
                }
            }
        } else {
            // A full bind rewrites every view, because a recycled holder still shows the previous
            // item.
            initUserInfo(readPlanReview, readPlanReview.fromUser, holder, position)
            initCommentInfo(readPlanReview, holder, position)
            holder.mReviewTime.text = DateKit.getTime(readPlanReview.planReview?.createTime)
        }

    }

    /**
     * Picks the badge icon from the user's follow status; NO and FOLLOWED share the same icon. A
     * null user, or a status matching none of the five constants, falls through without touching
     * the widget, so it keeps the image and visibility a recycled holder already had.
     */
    private fun resetFollowStatus(fromUser: UserDisplay?, widget: ImageView) {
        when (fromUser?.status) {
            UserDisplay.NO -> {
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_none)
            }
            UserDisplay.FOLLOW -> { //followed
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_follow)
            }
            UserDisplay.FOLLOWED -> { //unfollowed
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_none)
            }
            UserDisplay.BI_FOLLOW -> { //bi-follow
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_bi)
            }
            // The badge is hidden on the current user's own reviews.
            UserDisplay.SELF -> {
                ViewUtil.gone(widget)
            }
        }
    }

    /**
     * Swaps the leading drawable between checked and normal from likeStatus and shows the count,
     * falling back to 0 when planReview is null.
     */
    private fun resetLikeStatus(readPlanReview: MainReadPlanReview, holder: ReadPlanReviewHolder) {
        holder.mReviewFuncLike.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(context,
                if (readPlanReview.likeStatus) R.drawable.ic_func_agree_check else R.drawable.ic_func_agree_normal
            ), null, null, null
        )
        holder.mReviewFuncLike.text = (readPlanReview.planReview?.likeCount ?: 0).toString()
    }

    private fun resetSubComment(mainReadPlanReview: MainReadPlanReview, holder: ReadPlanReviewHolder) {
        val subReviews = mainReadPlanReview.subReviews
        // Cleared first so that rows added for a previous item on this recycled holder are not
        // kept next to the new ones.
        holder.mReviewSubContent.removeAllViews()
        if (subReviews.isNullOrEmpty()) {
            ViewUtil.gone(holder.mReviewSubContent)
            holder.mReviewFuncComment.text = "0"
        } else {
            ViewUtil.visible(holder.mReviewSubContent)
            // The counter shows how many sub reviews are in the list, e.g. three entries give "3".
            holder.mReviewFuncComment.text = subReviews.size.toString()
            initSubComment(mainReadPlanReview, subReviews, holder.mReviewSubContent)
        }
    }

    /**
     * Fills the main text, sub reviews and like state, then wires the three action buttons; each
     * listener reports the position captured at this bind.
     */
    private fun initCommentInfo(mainReadPlanReview: MainReadPlanReview, holder: ReadPlanReviewHolder, position: Int) {
        holder.mReviewMainContent.text = mainReadPlanReview.planReview?.content
        resetSubComment(mainReadPlanReview, holder)
        resetLikeStatus(mainReadPlanReview, holder)
        val fromUser = mainReadPlanReview.fromUser
        // The delete button appears only when the review author's id equals the user id held by
        // SpUtils.
        if (fromUser?.id == SpUtils.getInstance().userId) {
            ViewUtil.visible(holder.mReviewFuncMainContentDelete)
        } else {
            ViewUtil.gone(holder.mReviewFuncMainContentDelete)
        }
        holder.mReviewFuncComment.setOnClickListener {
            recItemClick?.onItemClick(position, mainReadPlanReview, TYPE_MAIN_REVIEW, null)
        }
        holder.mReviewFuncLike.setOnClickListener {
            recItemClick?.onItemClick(position, mainReadPlanReview, TYPE_FUNC_LIKE, null)
        }
        holder.mReviewFuncMainContentDelete.setOnClickListener {
            recItemClick?.onItemClick(position, mainReadPlanReview, TYPE_FUNC_MAIN_DELETE, null)
        }
    }

    /**
     * 设置评论者信息
     * @param holder ViewHolder
     * @param fromUser UserDisplay
     */
    private fun initUserInfo(mainReadPlanReview: MainReadPlanReview, fromUser: UserDisplay?, holder: ReadPlanReviewHolder, position: Int) {
        // The header is visible on adapter position 1 only, and only while isHasCurrentReview is
        // true; with the flag set, position 1 shows it and positions 0 and 2 hide it.
        if (isHasCurrentReview) {
            if (position == 1) {
                ViewUtil.visible(holder.mReviewHeaderContainer)
            } else {
                ViewUtil.gone(holder.mReviewHeaderContainer)
            }
        } else {
            ViewUtil.gone(holder.mReviewHeaderContainer)
        }
        PictureLoadKit.loadImage(context, fromUser?.headImgUrl, holder.mReviewAvatar)

        holder.mReviewUserNameMix.text = fromUser?.nickname
        // The name gets the boy icon only when sex equals that exact string; any other value,
        // including null, shows the girl icon.
        holder.mReviewUserNameMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (fromUser?.sex == "男")
                ContextCompat.getDrawable(context, R.drawable.ic_user_boy_small)
            else
                ContextCompat.getDrawable(context, R.drawable.ic_user_girl_small)
            , null, null, null)

        resetFollowStatus(fromUser, holder.mReviewFollowStatus)

        val baby = fromUser?.baby
        if (baby != null) {
            // A missing age is shown as 0, and the child icon is the boy one only when sex is the
            // string "1", otherwise the girl one.
            holder.mReviewBabyInfoMix.text = String.format("| %d周岁", baby.age ?: 0)
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (baby.sex == "1")
                    ContextCompat.getDrawable(context, R.drawable.ic_baby_boy_small)
                else
                    ContextCompat.getDrawable(context, R.drawable.ic_baby_girl_small)
                , null, null, null)
        } else {
            // Text and icon are cleared explicitly so a recycled row does not keep another user's
            // child info.
            holder.mReviewBabyInfoMix.text = ""
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

        holder.mReviewAvatar.setOnClickListener {
            // Casts the adapter's context to Activity, so the avatar tap needs the adapter to be
            // built with an Activity context; a missing user id is sent as 0.
            Router.newIntent(context as Activity)
                .to(OthersActivity::class.java)
                .putInt("otherId", fromUser?.id ?: 0)
                .launch()
        }

        // The tap only reports TYPE_FUNC_FOLLOW; changing the status is left to the recItemClick
        // listener.
        holder.mReviewFollowStatus.setOnClickListener {
            recItemClick?.onItemClick(position, mainReadPlanReview, TYPE_FUNC_FOLLOW, null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSubComment(mainReadPlanReview: MainReadPlanReview, subReviews: List<ReadPlanReviewVo>, mReviewCommentContainer: LinearLayout) {
        // Builds one TextView per sub review in list order and appends it to the container; the
        // index these listeners report is the sub review's place in subReviews, not the adapter
        // position.
        subReviews.forEachIndexed { index, it ->
            val textViewMsg = TextView(context).apply {
                // The text comes from ReviewKit, is parsed as HTML by CustomHtml with
                // ReviewHandler as tag handler, and ReviewLinkMovementMethod makes the resulting
                // spans clickable.
                val spanned = CustomHtml.fromHtml(
                    ReviewKit.getFixReadPlanReviewInfo(it),
                    null,
                    ReviewHandler(context)
                )
                text = spanned
                setTextColor(ContextCompat.getColor(context, R.color.normal_text_primary))
                movementMethod = ReviewLinkMovementMethod.getInstance()
                setOnClickListener {
                    recItemClick?.onItemClick(index, mainReadPlanReview, TYPE_SUB_REVIEW, null)
                }

                // Consumes the long press only when a listener is set; with recItemClick null it
                // returns false.
                setOnLongClickListener {
                    return@setOnLongClickListener recItemClick?.run {
                        onItemLongClick(index, mainReadPlanReview, TYPE_SUB_REVIEW, null)
                        true
                    } ?: false

                }

                // The background turns highlighted on ACTION_DOWN, stays while the finger moves
                // within isInside's enlarged area, and goes transparent on leaving that area, on
                // cancel and on every other action, including ACTION_UP.
                setOnTouchListener { view, event ->
                    XLog.d("initSubComment() called with: View = [$view], MotionEvent = [$event]")
                    when {
                        event.action == MotionEvent.ACTION_DOWN -> {
                            //按下时显示高亮背景
                            view.setBackgroundColor(Color.parseColor("#e1e1e1"))
                        }
                        event.action == MotionEvent.ACTION_MOVE -> when {
                            //点击区域范围
                            isInside(view, event) -> {
                                //view保持按下状态
                            }
                            else -> {
                                //MOVE至View之外
                                view.setBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.transparent
                                    )
                                )
                            }
                        }
                        event.action == MotionEvent.ACTION_CANCEL -> {
                            view.setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.transparent
                                )
                            )
                        }
                        else -> {
                            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                        }
                    }
                    //不消费事件，点击与长按照常处理
                    false
                }
            }
            mReviewCommentContainer.addView(textViewMsg)
        }
    }

    /**
     * Tests whether the touch's raw screen coordinates fall in the view's on-screen bounds widened
     * by 200 pixels on every side. For a view at screen (100, 300) sized 50 by 40 the rect is
     * (-100, 100, 350, 540), so a touch at (300, 500) still counts as inside.
     */
    private fun isInside(
        view: View?,
        ev: MotionEvent
    ): Boolean {
        val x = ev.rawX
        val y = ev.rawY
        if (view == null) {
            return false
        }

        val fixViewLocation = IntArray(2)
        //获取view的位置(左上角的坐标)
        view.getLocationOnScreen(fixViewLocation)

        val left = fixViewLocation[0]
        val top = fixViewLocation[1]
        val right = left + view.width
        val bottom = top + view.height

        //上下左右各扩展200
        val rect = Rect(left - 200, top - 200, right + 200, bottom + 200)
        // Coordinates are truncated to Int; Rect.contains includes the left and top edges but not
        // the right and bottom ones.
        return rect.contains(x.toInt(), y.toInt())

    }

    /**
     * Codes passed as the third argument of onItemClick and onItemLongClick, so one listener can
     * tell which part of a row fired.
     */
    companion object {
        const val TYPE_MAIN_REVIEW = 0x01
        const val TYPE_SUB_REVIEW = 0x02
        const val TYPE_FUNC_FOLLOW = 0x03
        const val TYPE_FUNC_LIKE = 0x04
        const val TYPE_FUNC_MAIN_DELETE = 0x05
    }

}
