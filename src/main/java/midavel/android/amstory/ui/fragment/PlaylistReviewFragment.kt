/*
 * Shows the paged review list of one playlist and handles replying, liking, following, and
 * deleting reviews from that list. initData reads the playlist id and an optional review id from
 * the arguments, wires the recycler view, and loads page 0; loadData fills the adapter, and on
 * page 0 addIfNeedShowCurrentReview pins the requested review at index 0. Item clicks set the
 * shared parentId and toUserId fields, which postComment later sends with the text from the
 * hosting CommentProvider activity. Network results update model objects in place and refresh rows
 * through updateCompat and removeCompat, so the pinned copy and other rows by the same user stay
 * in step.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.event.PlaylistReviewMainSizeChangeEvent
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.NetPlaylistReviewHandler
import midavel.android.amstory.net.bean.MainPlaylistReview
import midavel.android.amstory.net.follow.NetFollowHandler
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity
import midavel.android.amstory.ui.activity.review.CommentHandler
import midavel.android.amstory.ui.activity.review.CommentProvider
import midavel.android.amstory.ui.adapter.PlaylistReviewAdapter
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment
import midavel.android.amstory.ui.holder.PlaylistReviewHolder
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

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 作品集页面评论展示
 */
class PlaylistReviewFragment : BaseObstructionumFragment(), CommentHandler {

    /**
     * Built lazily on first access, which happens in initData after the arguments are read, so
     * isHasCurrentReview at the end sees the final currentReviewId; needs an attached activity
     * because of the non-null assertion.
     */
    private val adapter by lazy {
        PlaylistReviewAdapter(activity!!).apply {
            setRecItemClick(object : RecyclerItemCallback<MainPlaylistReview, PlaylistReviewHolder>() {
                override fun onItemClick(position: Int, model: MainPlaylistReview?, tag: Int, holder: PlaylistReviewHolder?) {
                    // The tag tells which part of the row was tapped, so one callback serves the
                    // reply, follow, like and delete actions.
                    when (tag) {
                        // 点击评论
                        PlaylistReviewAdapter.TYPE_MAIN_REVIEW -> {
                            // Replying to a main review makes that review the parent and sets no
                            // target user; preComment gets the author's nickname, and the
                            // CommentProvider check below skips it when the host activity does not
                            // implement that interface.
                            parentId = model?.playListReviews?.id ?: 0
                            toUserId = 0
                            if (activity != null && activity is CommentProvider) {
                                (activity as CommentProvider).preComment(model?.fromUser?.nickname)
                            }
                        }
                        // 点击子评论
                        PlaylistReviewAdapter.TYPE_SUB_REVIEW -> {
                            // For this tag the position is used as the index into the main
                            // review's subReviews, not as an adapter row.
                            val playlistReviewVo = model?.subReviews?.get(position)
                            // A reply to a sub review reuses that sub review's own parent, so the
                            // thread stays under the same main review, and records the sub
                            // review's author as the target user.
                            parentId = playlistReviewVo?.playListReviews?.parentId ?: 0
                            toUserId = playlistReviewVo?.fromUser?.id ?: 0
                            if (activity != null && activity is CommentProvider) {
                                (activity as CommentProvider).preComment(playlistReviewVo?.fromUser?.nickname)
                            }
                        }
                        // 关注
                        PlaylistReviewAdapter.TYPE_FUNC_FOLLOW -> {
                            // Statuses 0 and 2 send a follow and 1 and 3 send an unfollow; follow
                            // adds 1 and unfollow subtracts 1, so 0 becomes 1, 2 becomes 3, and
                            // the reverse; any other value or a null user does nothing.
                            when (model?.fromUser?.status) {
                                0 -> follow(model, position)
                                1 -> unFollow(model, position)
                                2 -> follow(model, position)
                                3 -> unFollow(model, position)
                            }
                        }
                        // 点赞
                        PlaylistReviewAdapter.TYPE_FUNC_LIKE -> {
                            val workReview = model?.playListReviews
                            // Only an explicit false sends a like; true or a null model goes to
                            // the unlike branch.
                            if (model?.likeStatus == false) {
                                NetPlaylistReviewHandler.getInstance().likePlaylistReview(model.playListReviews?.id
                                        ?: 0)
                                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                        .standardNetRequestThreadTransfer({ response ->
                                            if (NetResponseKit.checkResultValid(response)) {
                                                // increment like count
                                                workReview?.let {
                                                    // The count is changed locally by one instead of
                                                    // being fetched again, e.g. 4 becomes 5 after a
                                                    // successful like.
                                                    workReview.likeCount += 1
                                                }

                                                model.likeStatus = true
                                                model.playListReviews = workReview
                                                // The LIKE_STATUS payload lets the adapter refresh
                                                // only the like part of the row and, through
                                                // updateCompat, the pinned copy at index 0.
                                                updateCompat(model, position, PlaylistReviewAdapter.PayloadType.LIKE_STATUS)
                                                ToastUtils.showToast("点赞成功")
                                            } else {
                                                ToastUtils.showToast("点赞失败")
                                            }
                                        }, { t ->
                                            t.printStackTrace()
                                            ToastUtils.showToast("点赞失败")
                                        })

                            } else {
                                NetPlaylistReviewHandler.getInstance().unLikePlaylistReview(model?.playListReviews?.id
                                        ?: 0)
                                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                        .standardNetRequestThreadTransfer({ response ->
                                            if (NetResponseKit.checkResultValid(response)) {
                                                // decrement like count
                                                workReview?.let {
                                                    // Mirrors the like branch: a successful unlike
                                                    // lowers the local count by one, e.g. 5 becomes 4.
                                                    workReview.likeCount -= 1
                                                }

                                                model?.likeStatus = false
                                                model?.playListReviews = workReview
                                                updateCompat(model, position, PlaylistReviewAdapter.PayloadType.LIKE_STATUS)
                                                ToastUtils.showToast("取消点赞成功")
                                            } else {
                                                ToastUtils.showToast("取消点赞失败")
                                            }
                                        }, { t ->
                                            t.printStackTrace()
                                            ToastUtils.showToast("取消点赞失败")
                                        })
                            }
                        }
                        // 删除
                        PlaylistReviewAdapter.TYPE_FUNC_MAIN_DELETE -> {
                            // The single deleteView is shared by main and sub review deletion;
                            // setting the listener each time makes the confirm act on the row
                            // opened last.
                            deleteView.setClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    NetPlaylistReviewHandler.getInstance().deleteReviewByUser(model?.playListReviews?.id ?: 0)
                                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                            .standardNetRequestThreadTransfer({ response ->
                                                if (NetResponseKit.checkResultValid(response)) {
                                                    ToastUtils.showToast("删除成功")
                                                    // Removes the row first, then posts the size-change
                                                    // event so listeners counting main reviews of this
                                                    // playlist can refresh.
                                                    removeCompat(position)
                                                    EventBus.getDefault().post(PlaylistReviewMainSizeChangeEvent(playlistId))
                                                } else {
                                                    ToastUtils.showToast("删除失败")
                                                }
                                            }, { t ->
                                                t.printStackTrace()
                                                ToastUtils.showToast("删除失败")
                                            })
                                }
                            })
                            deleteView.show()
                        }
                    }
                }

                override fun onItemLongClick(position: Int, model: MainPlaylistReview?, tag: Int, holder: PlaylistReviewHolder?) {
                    when (tag) {
                        PlaylistReviewAdapter.TYPE_SUB_REVIEW -> {
                            val vo = model?.subReviews?.get(position)
                            // The delete dialog is offered only when the sub review's author id
                            // equals the logged-in user id from SpUtils; otherwise a long press
                            // does nothing.
                            if (vo?.fromUser?.id == SpUtils.getInstance().userId) {
                                deleteView.setClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        NetPlaylistReviewHandler.getInstance().deleteReviewByUser(vo?.playListReviews?.id ?: 0)
                                                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                                .standardNetRequestThreadTransfer({ response ->
                                                    if (NetResponseKit.checkResultValid(response)) {
                                                        // Removes the sub review from the parent's list
                                                        // locally using the same position that selected it,
                                                        // then refreshes the parent row with the
                                                        // SUB_COMMENT_STATUS payload instead of reloading.
                                                        model?.subReviews?.removeAt(position)
                                                        val mainPlaylistReview = model?.playListReviews

                                                        model?.playListReviews = mainPlaylistReview
                                                        updateCompat(model, PlaylistReviewAdapter.PayloadType.SUB_COMMENT_STATUS)
                                                        ToastUtils.showToast("删除成功")
                                                    } else {
                                                        ToastUtils.showToast("删除失败")
                                                    }
                                                }, { t ->
                                                    t.printStackTrace()
                                                    ToastUtils.showToast("删除失败")
                                                })
                                    }
                                })
                                deleteView.show()
                            }
                        }

                    }
                }
            })

            // Tells the adapter whether index 0 will hold a pinned review; -1 means no review was
            // requested.
            isHasCurrentReview = currentReviewId != -1
        }
    }

    /**
     * Created on first use and needs a non-null context, so it can only be touched after the
     * fragment is attached.
     */
    private val deleteView: ReviewFunctionDeleteView by lazy {
        ReviewFunctionDeleteView(context!!)
    }

    /**
     * The playlist whose reviews are listed; 0 until initData reads the arguments.
     */
    var playlistId = 0
    /**
     * Target of the next postComment: 0 for a top-level review, otherwise the main review id set
     * by a click.
     */
    var parentId = 0
    /**
     * User the next reply is addressed to, 0 when replying to a main review or posting top-level.
     */
    var toUserId = 0
    /**
     * Id of a review to pin at the top, read from the arguments; -1 means none.
     */
    private var currentReviewId = -1

    /**
     * The layout's view must exist when this runs, since every lookup of R.id.content asserts a
     * non-null view.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            playlistId = it.getInt("play_list_id")
            currentReviewId = it.getInt("current_review_id", -1)
        }

        val content = view!!.findViewById<XRecyclerContentLayout>(R.id.content)

        content.recyclerView.apply {
            verticalLayoutManager(activity)
            adapter = this@PlaylistReviewFragment.adapter
            setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
                override fun onRefresh() {
                    // A refresh reloads from page 0, which replaces the data and re-pins the
                    // requested review.
                    loadData(0)
                }

                override fun onLoadMore(page: Int) {
                    loadData(page)
                }
            })
        }

        // Sets the empty-state text shown when the first page returns no reviews.
        XRecyclerViewStateViewKit.setStateView(activity, view!!.findViewById<XRecyclerContentLayout>(R.id.content), null,
                "还没有人评论哦~去做第一个人吧")


        loadData(0)

        // When the keyboard closes with nothing typed, the reply target is reset to a top-level
        // review so a later comment does not go to a stale parent; this casts the activity to
        // CommentProvider without checking.
        SoftKeyboardStateHelper(view!!.findViewById(R.id.content)).addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardClosed() {
                if (activity != null) {
                    val commentProvider = activity as CommentProvider
                    val currentComment = commentProvider.currentComment
                    if (currentComment.isEmpty()) {
                        toUserId = 0
                        parentId = 0
                        (activity as CommentProvider).resetComment()
                    }
                }
            }

            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {}
        })
    }

    /**
     * Pages start at 0 and hold LIMIT reviews; the response carries the page items in obj and the
     * total review count in count.
     */
    private fun loadData(page: Int) {
        NetPlaylistReviewHandler.getInstance().getMainPlaylistReviewsByPage(playlistId, page, Companion.LIMIT)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .standardNetRequestThreadTransfer({ response ->
                    if (NetResponseKit.checkResultValid(response)) {
                        if (response.obj.isNotEmpty()) {
                            if (page == 0) {
                                // Page 0 replaces the list, so the review pinned on an earlier
                                // load is dropped and added again by addIfNeedShowCurrentReview.
                                adapter.setData(response.obj)
                                addIfNeedShowCurrentReview(adapter)
                            } else {
                                adapter.addData(response.obj)
                            }
                            // The total page count comes from the server's total and LIMIT, which
                            // lets the recycler view decide whether more pages can be loaded.
                            view!!.findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.setPage(page, DataPageUtil.getTotalPage(response.count, Companion.LIMIT))
                        } else if (page == 0) {
                            // An empty first page shows the empty view; an empty later page ends
                            // the paging and keeps the rows already loaded.
                            view!!.findViewById<XRecyclerContentLayout>(R.id.content).showEmpty()
                        } else {
                            // Passing the page as both the current and the total page marks it as
                            // the last one.
                            view!!.findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.setPage(page, page)
                        }
                    } else {
                        // A rejected response shows the error view only for page 0, while a thrown
                        // error below shows it for any page.
                        if (page == 0) {
                            view!!.findViewById<XRecyclerContentLayout>(R.id.content).showError()
                        }
                    }
                }, { t ->
                    view!!.findViewById<XRecyclerContentLayout>(R.id.content).showError()
                    t.printStackTrace()
                })
    }

    /**
     * Runs only after page 0 is set, so the pinned review always lands on top of fresh data.
     */
    private fun addIfNeedShowCurrentReview(adapter: PlaylistReviewAdapter) {
        if (currentReviewId != -1) {
            // Pull-to-refresh is disabled while a review is pinned and enabled otherwise.
            view!!.findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.setRefreshEnabled(false)
            NetPlaylistReviewHandler.getInstance().getMainReviewById(currentReviewId)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .standardNetRequestThreadTransfer({ response ->
                        if (NetResponseKit.checkResultValid(response)) {
                            // Inserts the fetched review at index 0; the same review may also
                            // appear further down in its normal page.
                            adapter.addElement(0, response.obj)
                            // Rebinds the rows now at positions 1 and 2, which were at 0 and 1
                            // before the insert; the size check guarantees index 2 exists.
                            adapter.notifyItemChanged(1)

                            if (adapter.dataSource.size >= 3) {
                                adapter.notifyItemChanged(2)
                            }

                            // Scrolls to the top so the pinned review is visible.
                            view!!.findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.layoutManager?.scrollToPosition(0)
                        } else {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(response, "获取当前评论失败"))
                        }
                    }, {
                        t ->
                        ToastUtils.showToast("获取当前评论失败")
                        t.printStackTrace()
                    })
        } else {
            view!!.findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.setRefreshEnabled(true)
        }
    }

    override fun getTitle() = "作品集评论"

    /**
     * The layout must contain an XRecyclerContentLayout with id content, as every view lookup here
     * expects it.
     */
    override fun getLayoutId() = R.layout.view_simple_xrecycler_content

    /**
     * Called by the host activity with the typed text; parentId and toUserId must already be set
     * by a click or left at 0 for a top-level review.
     */
    override fun postComment(comment: String) {
        NetPlaylistReviewHandler.getInstance().addReview(playlistId, parentId, toUserId, comment)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .standardNetRequestThreadTransfer({ response ->
                    if (NetResponseKit.checkResultValid(response)) {
                        // Reloading page 0 shows the new comment in its server order and re-pins
                        // the requested review.
                        loadData(0)
                        ToastUtils.showToast("评论发布成功")
                        EventBus.getDefault().post(PlaylistReviewMainSizeChangeEvent(playlistId))
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(response, "评论发布失败"))
                    }
                }, { t ->
                    t.printStackTrace()
                    ToastUtils.showToast("评论发布失败")
                })
    }

    /**
     * 关注
     */
    private fun follow(other: MainPlaylistReview, position: Int) {
        val fromUser = other.fromUser
        // Results come back on the main thread so the model and adapter are changed on the UI
        // thread; on success the author's status rises by one.
        NetFollowHandler.getInstance().follow(fromUser?.id.toString() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseResult ->
                    if (NetResponseKit.checkResultValid(baseResult)) {
                        // The status is changed on the shared user object, and updateCompat then
                        // copies it to every other row by the same author.
                        fromUser?.apply {
                            status += 1
                        }
                        other.fromUser = fromUser

                        updateCompat(other, position, PlaylistReviewAdapter.PayloadType.FOLLOW_STATUS)
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(baseResult, "关注失败"))
                    }
                }) { throwable ->
                    throwable.printStackTrace()
                    ToastUtils.showToast("关注失败")
                }
    }

    /**
     * 取消关注
     */
    private fun unFollow(other: MainPlaylistReview, position: Int) {
        val fromUser = other.fromUser
        // Same flow as follow, but a successful unfollow lowers the author's status by one.
        NetFollowHandler.getInstance().unfollow(fromUser?.id.toString() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseResult ->
                    if (NetResponseKit.checkResultValid(baseResult)) {
                        fromUser?.apply {
                            status -= 1
                        }
                        other.fromUser = fromUser
                        updateCompat(other, position, PlaylistReviewAdapter.PayloadType.FOLLOW_STATUS)
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(baseResult, "取消关注失败"))
                    }
                }) { throwable ->
                    throwable.printStackTrace()
                    ToastUtils.showToast("取消关注失败")
                }
    }

    /**
     * Removes the row at the adapter position and, once no rows remain, shows the empty view and
     * asks the host ObstructionumActivity to hide its extra controls.
     */
    private fun removeCompat(position: Int) {
        adapter.removeElement(position)
        if (adapter.dataSource.size == 0) {
            view!!.findViewById<XRecyclerContentLayout>(R.id.content).showEmpty()
            if (activity != null) (activity as ObstructionumActivity).hideExtraFunc()
        }
    }

    /**
     * Refreshes one row by payload type; if the changed review is the pinned one, index 0 is
     * refreshed too, since the same id can occupy two rows.
     */
    private fun updateCompat(t: MainPlaylistReview?, position: Int, payloadType: PlaylistReviewAdapter.PayloadType) {
        adapter.updateElement(t, position, payloadType)

        if (t?.playListReviews?.id == currentReviewId) {
            adapter.updateElement(t, 0, payloadType)
        }

        // Follow state belongs to the user, not the review, so every row whose author id matches
        // gets the new status, e.g. following someone with three reviews refreshes all three rows.
        if (payloadType == PlaylistReviewAdapter.PayloadType.FOLLOW_STATUS) {
            val dataSource = adapter.dataSource
            for (i in 0 until dataSource.size) {
                val other = dataSource[i]
                if (t?.fromUser?.id == other.fromUser?.id) {
                    other.fromUser?.status = t?.fromUser?.status ?: 0
                    adapter.updateElement(other, i, payloadType)
                }
            }
        }
    }

    /**
     * Used after sub review deletion, where there is no row position; the adapter locates the
     * element itself, and the pinned copy at index 0 is refreshed as well.
     */
    private fun updateCompat(t: MainPlaylistReview?, payloadType: PlaylistReviewAdapter.PayloadType) {
        adapter.updateElement(t, payloadType)

        if (t?.playListReviews?.id == currentReviewId) {
            adapter.updateElement(t, 0, payloadType)
        }
    }


    companion object {
        /**
         * Page size sent with every page request and used to compute the total page count.
         */
        private const val LIMIT = 10
    }
}
