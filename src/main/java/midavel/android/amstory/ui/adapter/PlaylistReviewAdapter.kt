/*
 * Binds a list of main playlist reviews to PlaylistReviewHolder rows. A full bind fills the
 * header, avatar, name, follow icon, baby info, content, like count and icon, delete button and
 * one TextView per sub-review, and wires click listeners. Each listener forwards to recItemClick
 * with one of the TYPE_ codes. A partial bind with PayloadType payloads redraws only the follow
 * icon, the like icon or the sub-review block. Sub-review TextViews get a grey press highlight
 * that clears when the finger leaves an enlarged area around the view.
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
import midavel.android.amstory.net.bean.MainPlaylistReview
import midavel.android.amstory.net.bean.PlaylistReviewVo
import midavel.android.amstory.net.review.bean.UserDisplay
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.ui.holder.PlaylistReviewHolder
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

/**
 * desc   : 歌单评论列表适配器
 */
class PlaylistReviewAdapter(context: Context) : RecyclerAdapter<MainPlaylistReview, PlaylistReviewHolder>(context) {

    /**
     * When true, the header container is shown only on the row at position 1. When false it is
     * hidden on every row. Rows already on screen keep their old header state until they are bound
     * again.
     */
    var isHasCurrentReview = false

    override fun onBindViewHolder(holder: PlaylistReviewHolder, position: Int) {
        // Passes an empty payload list so this path always does a full bind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: PlaylistReviewHolder, position: Int, payloads: MutableList<Any>) {
        // Shadows the adapter's list with this row's item, so the size check below must use
        // this.data.
        val data = data[position]


        // Empty payloads mean a full bind. Otherwise only the parts named by the payloads are
        // redrawn, and every other view keeps what it showed from its last bind.
        if (payloads.isEmpty()) {
            initUserInfo(data, data.fromUser, holder, position)
            initCommentInfo(data, holder, position)
            holder.mReviewTime.text = DateKit.getTime(data.playListReviews?.createTime)
            // Depends on the size of the whole list, not on this row's position.
            if (this.data.size == 1) {
                //只有一条评论时, 隐藏底部的 stub
                ViewUtil.gone(holder.mReviewBottomStub)
            } else {
                ViewUtil.visible(holder.mReviewBottomStub)
            }
        } else {
            payloads.forEach {
                // Payloads that are not PayloadType are ignored. Several payloads are applied in
                // order, e.g. [LIKE_STATUS, FOLLOW_STATUS] redraws both the like icon and the
                // follow icon.
                if (it is PayloadType) {
                    when (it) {
                        PayloadType.FOLLOW_STATUS -> {
                            resetFollowStatus(data.fromUser, holder.mReviewFollowStatus)
                        }
                        PayloadType.LIKE_STATUS -> {
                            resetLikeStatus(data.likeStatus, holder)
                        }
                        PayloadType.SUB_COMMENT_STATUS -> {
                            resetSubComment(data, holder)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistReviewHolder {
        return PlaylistReviewHolder(inflate(R.layout.item_work_review, parent, false))
    }

    //重置关注状态
    private fun resetFollowStatus(userInfo: UserDisplay?, widget: ImageView) {
        // NO and FOLLOWED show the same icon. A null user or a status matching no branch leaves
        // the widget's visibility and image as they were.
        when (userInfo?.status) {
            UserDisplay.NO -> {
                //无关注
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_none)
            }
            UserDisplay.FOLLOW -> {
                //关注
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_follow)
            }
            UserDisplay.FOLLOWED -> {
                //无关注
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_none)
            }
            UserDisplay.BI_FOLLOW -> {
                //互相关注
                ViewUtil.visible(widget)
                widget.setImageResource(R.drawable.ic_review_status_bi)
            }
            UserDisplay.SELF -> {
                ViewUtil.gone(widget)
            }
        }
    }

    //重置喜欢的状态
    private fun resetLikeStatus(likeStatus: Boolean, holder: PlaylistReviewHolder) {
        // Sets only the start drawable and clears the others. The like count text is not touched
        // here, so a LIKE_STATUS payload alone does not change the shown count.
        holder.mReviewFuncLike.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(context, if (likeStatus) R.drawable.ic_review_func_like else R.drawable.ic_review_func_not_like),
                null, null, null)
    }

    //重置子评论
    private fun resetSubComment(mainReview: MainPlaylistReview, holder: PlaylistReviewHolder) {
        val subReviews = mainReview.subReviews
        // Clears old children first, so binding a recycled holder does not stack sub-reviews from
        // a previous row.
        holder.mReviewSubContent.removeAllViews()
        if (subReviews == null || subReviews.isEmpty()) {
            ViewUtil.gone(holder.mReviewSubContent)
            holder.mReviewFuncComment.text = "0"
        } else {
            ViewUtil.visible(holder.mReviewSubContent)
            // The count shown is the number of loaded sub-reviews, e.g. three items gives "3".
            holder.mReviewFuncComment.text = subReviews.size.toString()
            initSubComment(mainReview, subReviews, holder.mReviewSubContent)
        }
    }

    //init 评论相关数据
    private fun initCommentInfo(data: MainPlaylistReview, holder: PlaylistReviewHolder, position: Int) {
        holder.mReviewMainContent.text = data.playListReviews?.content
        //处理子评论
        resetSubComment(data, holder)
        //主评论相关信息
        holder.mReviewFuncLike.text = (data.playListReviews?.likeCount ?: 0).toString()
        resetLikeStatus(data.likeStatus, holder)
        // The delete button shows only when the review's author id equals the stored user id. With
        // a null author the left side is null.
        if (data.fromUser?.id == SpUtils.getInstance().userId) {
            //显示删除的按钮
            ViewUtil.visible(holder.mReviewFuncMainContentDelete)
        } else {
            ViewUtil.gone(holder.mReviewFuncMainContentDelete)
        }


        // The position and data captured here are the ones from this bind. The click reports them
        // until the row is bound again.
        holder.mReviewFuncComment.setOnClickListener {
            if (null != recItemClick) {
                recItemClick.onItemClick(position, data, TYPE_MAIN_REVIEW, null)
            }
        }
        holder.mReviewFuncLike.setOnClickListener {
            if (null != recItemClick) {
                recItemClick.onItemClick(position, data, TYPE_FUNC_LIKE, null);
            }
        }
        holder.mReviewFuncMainContentDelete.setOnClickListener {
            if (null != recItemClick) {
                recItemClick.onItemClick(position, data, TYPE_FUNC_MAIN_DELETE, null);
            }
        }
    }


    //init 评论者用户的相关数据
    private fun initUserInfo(mainPlaylistReview: MainPlaylistReview, fromUser: UserDisplay?, holder: PlaylistReviewHolder, position: Int) {
        //初始化显示消息
        if (isHasCurrentReview) {
            // Index 1 is the only row that can show the header.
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
        // Any sex value other than "男", null included, gets the girl icon.
        holder.mReviewUserNameMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (fromUser?.sex == "男") ContextCompat.getDrawable(context, R.drawable.ic_user_boy_small)
                else ContextCompat.getDrawable(context, R.drawable.ic_user_girl_small),
                null, null, null)
        resetFollowStatus(fromUser, holder.mReviewFollowStatus);
        val baby = fromUser?.baby
        if (null != baby) {
            // A null age prints as 0, e.g. age 3 gives "| 3周岁". Baby sex "1" picks the boy icon
            // and any other value the girl icon.
            holder.mReviewBabyInfoMix.text = String.format("| %d周岁", baby.age ?: 0)
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (baby.sex == "1") ContextCompat.getDrawable(context, R.drawable.ic_baby_boy_small)
                    else ContextCompat.getDrawable(context, R.drawable.ic_baby_girl_small),
                    null, null, null)
        } else {
            // Both text and icon are cleared, so a recycled row does not keep the previous user's
            // baby info.
            holder.mReviewBabyInfoMix.text = ""
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

        holder.mReviewAvatar.setOnClickListener {
            // The context is cast to Activity, so an adapter built from a non-Activity context
            // throws on avatar tap. A missing user id is sent as 0.
            Router.newIntent(context as Activity)
                    .to(OthersActivity::class.java)
                    .putInt("otherId", fromUser?.id ?: 0)
                    .launch()
        }
        holder.mReviewFollowStatus.setOnClickListener {
            recItemClick?.onItemClick(position, mainPlaylistReview, TYPE_FUNC_FOLLOW, null)
        }
    }


    //init 子评论
    @SuppressLint("ClickableViewAccessibility")
    private fun initSubComment(mainPlaylistReview: MainPlaylistReview, subReviews: List<PlaylistReviewVo>, mReviewCommentContainer: LinearLayout) {
        // i is the index within subReviews, not the adapter position. Callbacks get i together
        // with the main review, so the receiver finds the sub-review by that index.
        for ((i, it) in subReviews.withIndex()) {
            val tv = TextView(context)
            // The review is rendered as HTML with ReviewHandler for custom tags. The movement
            // method below makes its links respond to taps.
            tv.text = CustomHtml.fromHtml(ReviewKit.getFixPlaylistReviewInfo(it),
                    null, ReviewHandler(context))
            tv.setTextColor(ContextCompat.getColor(context, R.color.normal_text_primary))
            tv.movementMethod = ReviewLinkMovementMethod.getInstance()

            tv.setOnClickListener {
                if (null != recItemClick) {
                    recItemClick.onItemClick(i, mainPlaylistReview, TYPE_SUB_REVIEW, null)
                }
            }
            // The long press is consumed only when a callback is set.
            tv.setOnLongClickListener {
                if (null != recItemClick) {
                    recItemClick.onItemLongClick(i, mainPlaylistReview, TYPE_SUB_REVIEW, null)
                }
                null != recItemClick
            }

            // Returning false leaves the event unconsumed, so click, long-click and link handling
            // still run after the highlight change.
            tv.setOnTouchListener { v, event ->
                XLog.d("initSubComment() called with: View = [" + v + "], MotionEvent = [" + event + "]");
                if (event.action == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#e1e1e1"));
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    // During a move the highlight stays while the finger is within the enlarged
                    // area from isInside. UP and any other action clear it at once.
                    if (!isInside(v, event)) {
                        v.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    }
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
                return@setOnTouchListener false
            }

            mReviewCommentContainer.addView(tv)
        }
    }

    private fun isInside(view: View?, event: MotionEvent): Boolean {
        // Raw coordinates are screen-relative, matching getLocationOnScreen below.
        val touchX = event.rawX
        val touchY = event.rawY
        if (view == null) {
            return false;
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location);
        val left = location[0];
        val top = location[1];
        val right = left + view.width
        val bottom = top + view.height;
        // the 200 is a threshold value, with which it is easy to follow the finger.
        val rect = Rect(left - 200, top - 200, right + 200, bottom + 200);
        return rect.contains(touchX.toInt(), touchY.toInt());
    }

    //局部刷新时作为 payload 使用
    enum class PayloadType {
        FOLLOW_STATUS,
        LIKE_STATUS,
        SUB_COMMENT_STATUS;

        companion object {
            /**
             * Maps 0, 1 and 2 to the constants in declaration order and throws for any other
             * number. It is separate from the generated valueOf(String).
             */
            fun valueOf(ordinal: Int) = when (ordinal) {
                0 -> FOLLOW_STATUS
                1 -> LIKE_STATUS
                2 -> SUB_COMMENT_STATUS
                else -> throw IndexOutOfBoundsException("Out of bound")
            }
        }
    }

    companion object {

        /**
         * Codes 1 to 5 are passed as the type argument of onItemClick and onItemLongClick to tell
         * the receiver which control fired.
         */
        const val TYPE_MAIN_REVIEW = 1;
        const val TYPE_SUB_REVIEW = TYPE_MAIN_REVIEW + 1;
        const val TYPE_FUNC_FOLLOW = TYPE_MAIN_REVIEW + 2;
        const val TYPE_FUNC_LIKE = TYPE_MAIN_REVIEW + 3;
        const val TYPE_FUNC_MAIN_DELETE = TYPE_MAIN_REVIEW + 4;
    }
}
