/*
 * Shows the paged list of top-level reviews for one reading plan and lets the user reply, like,
 * follow authors and delete reviews. Arguments give the plan id and an optional review id.
 * loadData fills the adapter, and after each first-page load that optional review is fetched and
 * pinned at row 0. Item clicks from the adapter do one of two things. Some only set parentId and
 * toUserId, which postComment later sends along with the comment text. Others fire a network call
 * whose success path edits the model in place and refreshes rows through updateCompat or
 * removeCompat.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.event.ReadPlanReviewMainSizeChangeEvent
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.NetReadPlanReviewHandler
import midavel.android.amstory.net.bean.MainReadPlanReview
import midavel.android.amstory.net.follow.NetFollowHandler
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity
import midavel.android.amstory.ui.activity.review.CommentHandler
import midavel.android.amstory.ui.activity.review.CommentProvider
import midavel.android.amstory.ui.adapter.ReadPlanReviewAdapter
import midavel.android.amstory.ui.adapter.ReadPlanReviewAdapter.PayloadType
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment
import midavel.android.amstory.ui.holder.ReadPlanReviewHolder
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.XRecyclerViewStateViewKit
import midavel.android.amstory.view.ReviewFunctionDeleteView
import midavel.android.amstory.view.SoftKeyboardStateHelper

import android.os.Bundle
import android.view.View

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.trello.rxlifecycle3.android.FragmentEvent

import kotlinx.android.synthetic.main.view_simple_xrecycler_content.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * postComment receives the comment text, and this fragment supplies which review and which user
 * that text answers, through parentId and toUserId.
 */
class ReadPlanReviewFragment : BaseObstructionumFragment(), CommentHandler {

    companion object {
        /**
         * Page size sent with every page request and also used to work out the total page count.
         */
        private const val LIMIT = 10
    }

    /**
     * Created lazily on first access, which happens in initData after the arguments are read. That
     * order means currentReviewId is already set when isHasCurrentReview is computed below. It
     * needs an attached activity at that moment.
     */
    private val adapter: ReadPlanReviewAdapter by lazy {
        ReadPlanReviewAdapter(activity!!).apply {
            setRecItemClick(object : RecyclerItemCallback<MainReadPlanReview, ReadPlanReviewHolder>() {
                // tag tells which part of the row was clicked. position is the row index for most
                // tags, but for TYPE_SUB_REVIEW it is used as an index into the model's
                // subReviews.
                override fun onItemClick(position: Int, model: MainReadPlanReview?, tag: Int, holder: ReadPlanReviewHolder?) {
                   when(tag) {
                       // reply to the main review
                       ReadPlanReviewAdapter.TYPE_MAIN_REVIEW -> {
                           // Replying to a main review makes that review the parent and targets no
                           // specific user, so toUserId goes back to 0.
                           parentId = model?.planReview?.id ?: 0
                           toUserId = 0
                           // preComment is only called when the host implements CommentProvider,
                           // and the nickname passed to it can be null.
                           if (activity != null && activity is CommentProvider) {
                               (activity as CommentProvider).preComment(model?.fromUser?.nickname)
                           }
                       }

                       // reply to a sub comment
                       ReadPlanReviewAdapter.TYPE_SUB_REVIEW -> {
                           val reviewVo = model?.subReviews?.get(position)
                           // A reply to a sub comment reuses the sub comment's own parentId, so it
                           // lands under the same main review, and it addresses the sub comment's
                           // author through toUserId.
                           parentId = reviewVo?.readPlanReviews?.parentId ?: 0
                           toUserId = reviewVo?.fromUser?.id ?: 0
                           if (activity != null && activity is CommentProvider) {
                               (activity as CommentProvider).preComment(reviewVo?.fromUser?.nickname)
                           }
                       }

                       // follow status
                       ReadPlanReviewAdapter.TYPE_FUNC_FOLLOW -> {
                           if (model != null) {
                               // Status moves by one step. 0 or 2 goes through follow, which adds
                               // 1 (0 becomes 1, 2 becomes 3). 1 or 3 goes through unFollow, which
                               // subtracts 1. A null or any other value does nothing.
                               when (model.fromUser?.status) {
                                   0, 2 -> follow(model, position)
                                   1, 3 -> unFollow(model, position)
                               }
                           }
                       }

                       // like / unlike
                       ReadPlanReviewAdapter.TYPE_FUNC_LIKE -> {
                           val review = model?.planReview
                           // likeStatus false means the review is not yet liked, so this branch
                           // likes it; otherwise the else branch sends an unlike.
                           if (model != null && !model!!.likeStatus) {
                               NetReadPlanReviewHandler.getInstance()
                                   .likeReadPlanReview(review?.id ?: 0)
                                   .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                   .standardNetRequestThreadTransfer(
                                       {
                                           if (NetResponseKit.checkResultValid(it)) {
                                               // The count is adjusted locally instead of
                                               // refetched, so a likeCount of 5 becomes 6, and a
                                               // null count is treated as 0.
                                               review?.likeCount = (review?.likeCount ?: 0) + 1
                                               model!!.likeStatus = true
                                               model.planReview = review
                                               // updateCompat also refreshes the pinned copy at row
                                               // 0 when this review is the current one.
                                               updateCompat(model, position,
                                                   ReadPlanReviewAdapter.PayloadType.LIKE_STATUS)
                                               ToastUtils.showToast("点赞成功")
                                           } else {
                                               ToastUtils.showToast("点赞失败")
                                           }
                                       },
                                       {
                                           it.printStackTrace()
                                           ToastUtils.showToast("点赞失败")
                                       }
                                   )
                           } else {
                               NetReadPlanReviewHandler.getInstance()
                                   .unLikeReadPlanReview(model?.planReview?.id ?: 0)
                                   .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                   .standardNetRequestThreadTransfer(
                                       {
                                           if (NetResponseKit.checkResultValid(it)) {
                                               // Mirrors the like path, so a likeCount of 6 becomes
                                               // 5.
                                               review?.likeCount = (review?.likeCount ?: 0) - 1
                                               model?.likeStatus = false
                                               model?.planReview = review
                                               updateCompat(model, position,
                                                   ReadPlanReviewAdapter.PayloadType.LIKE_STATUS)
                                               ToastUtils.showToast("取消点赞成功")
                                           } else {
                                               ToastUtils.showToast("取消点赞失败")
                                           }
                                       },
                                       {
                                           it.printStackTrace()
                                           ToastUtils.showToast("取消点赞失败")
                                       }
                                   )
                           }
                       }

                       // delete the main review
                       ReadPlanReviewAdapter.TYPE_FUNC_MAIN_DELETE -> {
                           // The shared delete view gets a fresh listener on each tap, so a click
                           // in it acts only on the review tapped last. The request is sent only
                           // from that click, not from this tap.
                           deleteView.setClickListener(View.OnClickListener {
                               NetReadPlanReviewHandler.getInstance()
                                   .deleteReviewByUser(model?.planReview?.id ?: 0)
                                   .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                   .standardNetRequestThreadTransfer(
                                       {
                                           if (NetResponseKit.checkResultValid(it)) {
                                               ToastUtils.showToast("删除成功")
                                               // The row is removed and the empty state checked
                                               // first; then the plan id goes out with a
                                               // size-change event.
                                               removeCompat(position)
                                               EventBus.getDefault().post(ReadPlanReviewMainSizeChangeEvent(readPlanId))
                                           } else {
                                               ToastUtils.showToast("删除失败")
                                           }
                                       },
                                       {
                                           it.printStackTrace()
                                           ToastUtils.showToast("删除失败")
                                       }
                                   )
                           })
                           deleteView.show()
                       }
                   }
                }

                // Long clicks are handled only for sub comments; every other tag is ignored.
                override fun onItemLongClick(position: Int, model: MainReadPlanReview?, tag: Int, holder: ReadPlanReviewHolder?) {
                    when(tag) {
                        // own sub comment can be deleted
                        ReadPlanReviewAdapter.TYPE_SUB_REVIEW -> {
                            val reviewVo = model?.subReviews?.get(position)
                            // Only the logged-in user's own sub comments offer deletion.
                            if (reviewVo?.fromUser?.id == SpUtils.getInstance().userId) {
                                deleteView.setClickListener(View.OnClickListener {
                                    NetReadPlanReviewHandler.getInstance()
                                        .deleteReviewByUser(reviewVo?.readPlanReviews?.id ?: 0)
                                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                        .standardNetRequestThreadTransfer(
                                            {
                                                if (NetResponseKit.checkResultValid(it)) {
                                                    // Removes the sub comment from the local model by
                                                    // the same index used to find it, then refreshes the
                                                    // sub comment part of the row without passing a
                                                    // position.
                                                    model?.subReviews?.removeAt(position)
                                                    model?.planReview = model?.planReview
                                                    updateCompat(model, PayloadType.SUB_COMMENT_STATUS)
                                                    ToastUtils.showToast("删除成功")
                                                } else {
                                                    ToastUtils.showToast("删除失败")
                                                }
                                            },
                                            {
                                                it.printStackTrace()
                                                ToastUtils.showToast("删除失败")
                                            }
                                        )
                                })
                                deleteView.show()
                            }
                        }
                    }
                }
            })
            // A currentReviewId of -1 means no review is pinned at the top.
            isHasCurrentReview = currentReviewId != -1
        }
    }
    /**
     * One delete view is shared by main and sub review deletes, and it needs an attached context
     * on first use.
     */
    private val deleteView: ReviewFunctionDeleteView by lazy {
        ReviewFunctionDeleteView(context!!)
    }
    /**
     * Plan whose reviews are listed; it is read from the "play_list_id" argument and sent with
     * loads, posts and size-change events.
     */
    private var readPlanId = 0
    /**
     * Id of the review to pin at row 0, or -1 for none.
     */
    private var currentReviewId = -1
    /**
     * Target of the next postComment: 0 here with toUserId 0 means a top-level review. Click
     * handlers set both, and closing the keyboard with empty text resets both.
     */
    private var parentId = 0
    private var toUserId = 0

    override fun getLayoutId(): Int {
        return R.layout.view_simple_xrecycler_content
    }

    override fun getTitle() = "阅读计划评论"

    /**
     * Reads the arguments, wires refresh and load-more to loadData, sets the empty-state view,
     * loads the first page, then watches the soft keyboard.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            readPlanId = getInt("play_list_id")
            // Defaults to -1 when the caller passes no review to pin.
            currentReviewId = getInt("current_review_id", -1)
        }

        content.recyclerView.run {
            verticalLayoutManager(activity)
            adapter = this@ReadPlanReviewFragment.adapter
            setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
                override fun onRefresh() {
                    // Refresh always restarts from page 0, which replaces the data and pins the
                    // current review again.
                    loadData(0)
                }

                override fun onLoadMore(page: Int) {
                    loadData(page)
                }
            })
        }
        XRecyclerViewStateViewKit.setStateView(activity, content, null, "还没有人评论哦~去做第一个人吧")
        loadData(0)

        // Closing the keyboard with nothing typed cancels any pending reply, so the next comment
        // is a top-level one again.
        SoftKeyboardStateHelper(content)
            .addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
                override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                }

                override fun onSoftKeyboardClosed() {
                    if (activity != null && (activity as CommentProvider).currentComment.isEmpty()) {
                        toUserId = 0
                        parentId = 0
                        (activity as CommentProvider).resetComment()
                    }
                }
            })
    }

    /**
     * Fetches one page of LIMIT main reviews. Page 0 replaces the list and then tries to pin the
     * current review, while later pages append.
     */
    private fun loadData(page: Int) {
        NetReadPlanReviewHandler.getInstance()
            .getMainReadPlanReviewsByPage(readPlanId, page, LIMIT)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .standardNetRequestThreadTransfer({ bean: HttpBean<MutableList<MainReadPlanReview>> ->
                if (NetResponseKit.checkResultValid(bean)) {
                    // An empty result marks the end of the list. On page 0 the empty state shows.
                    // On a later page, setPage(page, page) marks the current page as the last.
                    if (bean.obj.isNotEmpty()) {
                        if (page == 0) {
                            adapter.setData(bean.obj)
                            addIfNeedShowCurrentReview(adapter)
                        } else {
                            adapter.addData(bean.obj)
                        }
                        // Total pages come from bean.count and LIMIT.
                        this.content.recyclerView.setPage(page,
                            DataPageUtil.getTotalPage(bean.count, LIMIT))
                    } else if (page == 0) {
                        content.showEmpty()
                    } else {
                        this.content.recyclerView.setPage(page, page)
                    }
                } else {
                    // A server-side failure on a later page leaves the loaded rows in place. A
                    // thrown error, by contrast, shows the error state on any page.
                    if (page == 0) {
                        content.showError()
                    }
                }
            }, { throwable ->
                content.showError()
                throwable.printStackTrace()
            })
    }

    /**
     * Runs after each page-0 load that returned rows. Without a pinned review it only turns
     * refresh back on.
     */
    private fun addIfNeedShowCurrentReview(adapter: ReadPlanReviewAdapter) {
        if (currentReviewId != -1) {
            // Pull-to-refresh stays off while a review is pinned.
            content.recyclerView.setRefreshEnabled(false)
            NetReadPlanReviewHandler.getInstance()
                .getMainReviewById(currentReviewId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .standardNetRequestThreadTransfer(
                    {
                        if (NetResponseKit.checkResultValid(it)) {
                            // The pinned review sits at index 0 in front of the page, so the row
                            // that was at 0 moves to 1. Rows 1 and 2 are then rebound, with row 2
                            // only when the list holds at least 3 items.
                            adapter.addElement(0, it.obj)
                            adapter.notifyItemChanged(1)
                            if (adapter.dataSource.size >= 3) {
                                adapter.notifyItemChanged(2)
                            }
                            // Scrolls so the pinned review is visible.
                            this.content.recyclerView.layoutManager?.scrollToPosition(0)
                        } else {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "获取当前评论失败"))
                        }
                    },
                    {
                        ToastUtils.showToast("获取当前评论失败")
                        it.printStackTrace()
                    }
                )
        } else {
            content.recyclerView.setRefreshEnabled(true)
        }
    }

    /**
     * Sends the comment using the parentId and toUserId set by the last click, or zeros for a
     * top-level review.
     */
    override fun postComment(comment: String) {
        NetReadPlanReviewHandler.getInstance()
            .addReview(readPlanId, parentId, toUserId, comment)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .standardNetRequestThreadTransfer(
            {
                if (NetResponseKit.checkResultValid(it)) {
                    // Reloads from page 0 instead of inserting the comment locally, so the list
                    // shows the server's copy with the new comment.
                    loadData(0)
                    ToastUtils.showToast("评论发布成功")
                    // Tells listeners that this plan's main review count changed.
                    EventBus.getDefault().post(ReadPlanReviewMainSizeChangeEvent(readPlanId))
                } else {
                    ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "评论发布失败"))
                }
            },
            {
                it.printStackTrace()
                ToastUtils.showToast("评论发布失败")
            }
        )
    }

    /**
     * Follows the review's author and raises their status by one on success. The id is sent as a
     * string.
     */
    private fun follow(other: MainReadPlanReview, position: Int) {
        val fromUser = other.fromUser
        NetFollowHandler.getInstance()
            .follow("${fromUser?.id}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (NetResponseKit.checkResultValid(it)) {
                        // The !! cannot fail here, because the click handler routes only the
                        // non-null statuses 0 to 3 to this method.
                        fromUser?.status = fromUser?.status!!.inc()
                        other.fromUser = fromUser
                        updateCompat(other, position, PayloadType.FOLLOW_STATUS)
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "关注失败"))
                    }
                },
                {
                    it.printStackTrace()
                    ToastUtils.showToast("关注失败")
                }
            )
    }

    /**
     * Counterpart of follow: unfollows the author and lowers their status by one on success, so 1
     * becomes 0 and 3 becomes 2.
     */
    private fun unFollow(other: MainReadPlanReview, position: Int) {
        val fromUser = other.fromUser
        NetFollowHandler.getInstance()
            .unfollow("${fromUser?.id}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (NetResponseKit.checkResultValid(it)) {
                        fromUser?.status = fromUser?.status!!.dec()
                        other.fromUser = fromUser
                        updateCompat(other, position, PayloadType.FOLLOW_STATUS)
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "取消关注失败"))
                    }
                },
                {
                    it.printStackTrace()
                    ToastUtils.showToast("取消关注失败")
                }
            )
    }

    /**
     * Removes a main review row. When the list becomes empty it shows the empty state and asks the
     * host activity to hide its extra function.
     */
    private fun removeCompat(position: Int) {
        adapter.removeElement(position)
        if (adapter.dataSource.size == 0) {
            content.showEmpty()
            if (activity != null) {
                (activity as ObstructionumActivity).hideExtraFunc()
            }
        }
    }

    /**
     * Refreshes one row with the given payload. If that review is the pinned one, it also
     * refreshes row 0, which holds a second copy of it.
     */
    private fun updateCompat(other: MainReadPlanReview?, position: Int, payloadType: PayloadType) {
        adapter.updateElement(other, position, payloadType)
        if (other != null) {
            val planReview = other.planReview
            if (planReview != null && planReview.id == currentReviewId) {
                adapter.updateElement(other, 0, payloadType)
            }
        }

        // For follow changes, every row by the same author receives the new status. For example,
        // if rows 2 and 5 both come from user 7 and row 2 is followed, row 5 is updated too.
        if (payloadType == PayloadType.FOLLOW_STATUS) {
            //smart update
            val dataSource: List<MainReadPlanReview> = adapter.dataSource
            val size: Int = dataSource.size
            for (i in 0 until size) {
                val item = dataSource[i]
                val id: Int? = item.fromUser?.id
                if (other?.fromUser?.id == id) {
                    // A null status on the source falls back to 0 when copied to the matching
                    // rows.
                    item.fromUser?.status = other?.fromUser?.status ?: 0
                    adapter.updateElement(item, i, payloadType)
                }
            }
        }
    }

    /**
     * Same as the positioned version but passes no position to the adapter. It also refreshes row
     * 0 when the review is the pinned one, and it skips the same-author pass.
     */
    private fun updateCompat(other: MainReadPlanReview?, payloadType: PayloadType) {
        adapter.updateElement(other, payloadType)
        if (other != null) {
            val planReview = other.planReview
            if (planReview != null && planReview.id == currentReviewId) {
                adapter.updateElement(other, 0, payloadType)
            }
        }
    }
}
