/*
 * Shows one play list: it reads the list from the launching intent, fetches its detail from the
 * network, and renders a header plus a clickable list of works. loadDetail is the single fetch
 * path, used by the first load, the sort-order toggle and the reload after a deletion. Only the
 * first load fills the header. Every successful fetch replaces worksList, and the play-all button
 * and item clicks read that list to launch the player and write play records on a background
 * worker. The delete entry in each item's menu appears only when playList is initialized and
 * belongs to the signed-in user.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.audio.MyMediaPlayerUtil
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.db.PlayRecordDao
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.routeToPlaylist
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.bean.PlaylistDetail
import midavel.android.amstory.net.playlist.NetPlayListHandler
import midavel.android.amstory.net.playlist.bean.PlayList
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.review.WorkReviewActivity
import midavel.android.amstory.utils.PaymentDialogHelper
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.ShareUtil
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.view.ShareBottomView
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_play_list.*
import kotlinx.android.synthetic.main.item_playlist_work.view.*
import kotlinx.android.synthetic.main.view_state.view.*
import rx.schedulers.Schedulers
import zlc.season.yaksa.linear

class PlayListActivity : BaseActivity() {

    companion object {
        @JvmField
        val STATIC_TAG = PlayListActivity::class.java.simpleName
    }

    /**
     * This id is sent with every detail request and passed to the review screen. It stays 0 when
     * the intent carries no usable id.
     */
    private var playListId = 0
    /**
     * This holds the sort order sent to the server. It starts at 0, and changeRangeType moves it
     * to 1 on the first call, then flips it between 1 and 2.
     */
    private var rangeType = 0
    /**
     * This is set only when the intent carries a serialized PlayList. Code that reads it must
     * check isInitialized or run only where the delete entry was shown.
     */
    lateinit var playList: PlayList
    /**
     * This mirrors the works from the last successful fetch, in server order. Play-all and the
     * play-record loops index into it.
     */
    var worksList: MutableList<Works> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_play_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        when {
            // A full PlayList object takes priority over a bare id. Only this branch initializes
            // playList, which is what enables deletion later.
            intent.hasExtra(PlayList.TAG) -> {
                playList = intent.getSerializableExtra(PlayList.TAG) as PlayList
                playListId = playList.id
                // This is called before the first load, so the first request already uses
                // rangeType 1.
                changeRangeType()
                loadDetail(true)
            }
            intent.hasExtra("id") -> {
                playListId = intent.getIntExtra("id", 0)
                // An id of 0 means the extra was missing or invalid. The method returns before
                // loading and before initClick.
                if (playListId == 0) {
                    return
                }
                changeRangeType()
                loadDetail(true)
            }
            else -> {
                customToast("作品集信息不足")
                finish()
                return
            }
        }
        initClick()
    }

    fun loadDetail(firstLoad: Boolean) {
        // The reverse button stays disabled while a request is in flight, so toggling cannot start
        // overlapping fetches. Both the success and error callbacks turn it back on.
        findViewById<ImageView>(R.id.funcReverse).isEnabled = false
        findViewById<ImageView>(R.id.funcReverse).isClickable = false
        // bindUntilEvent(DESTROY) drops the result if the activity is destroyed before the
        // response arrives.
        NetPlayListHandler.getInstance().getBookListDetail(playListId, rangeType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({ playlistDetailResult ->

                    if (playlistDetailResult.checkResultValid()) {
                        // The header is filled only on the first load. Later reloads from
                        // reversing or deleting leave it as first shown, including the count on
                        // the play-all button.
                        if (firstLoad) {
                            loadBaseInfo(playlistDetailResult.obj)
                        }
                        // The list is rendered from the response before worksList is replaced, but
                        // both end up holding the same works.
                        initList(playlistDetailResult.obj.works)
                        worksList.clear()
                        worksList.addAll(playlistDetailResult.obj.works)
                    } else {
                        // An invalid result renders an empty list, which shows the empty-state
                        // item. worksList keeps its previous contents.
                        initList(listOf())
                    }

                    findViewById<ImageView>(R.id.funcReverse).isEnabled = true
                    findViewById<ImageView>(R.id.funcReverse).isClickable = true
                }, {
                    it.printStackTrace()
                    customToast("作品集细节获取异常")
                    findViewById<ImageView>(R.id.funcReverse).isEnabled = true
                    findViewById<ImageView>(R.id.funcReverse).isClickable = true
                })
    }

    private fun initList(list: List<Works>) {
        findViewById<RecyclerView>(R.id.playlistDetailList).linear {

            // The state item is shown only when the list is empty, so the empty message and the
            // work rows never appear together.
            renderStateItemByDsl(list) {
                isShowStateItem(it.isEmpty())
                xml(R.layout.view_state)
                render { view ->
                    view.tv_msg.text = "播放列表为空"
                }
            }

            renderItemsByDsl(list) { work ->

                xml(R.layout.item_playlist_work)

                // position is the row's index in the rendered list. The play-record loop below
                // uses it as an index into worksList, which holds the same works.
                renderX { position, holder ->

                    holder.workTitle.text = work.storyTitle
                    holder.workAuthor.text = work.username
                    holder.workCover.loadUrl(work.coverUrl)

                    holder.funcEtc.setOnClickListener {
                        // The delete entry is offered only when playList was passed in and its
                        // owner matches the signed-in user.
                        showMoreDropDown(it, work, ::playList.isInitialized && playList.userId == SpUtils.getInstance().user.id)
                    }

                    holder.setOnClickListener {
                        // The player opens only through the dialog's callback, so whatever this
                        // check dialog decides controls whether playback starts.
                        PaymentDialogHelper.showWorkCheckDialog(
                                supportFragmentManager,
                                work.id,
                                work.storyTitle,
                                object : PaymentDialogHelper.Block {
                                    override fun doSomething() {
                                        Router.newIntent(context).to(MPlayerActivity::class.java)
                                                .putSerializable(Works.TAG, work)
                                                .launch()
                                    }
                                })
                        // Play records are written on a fresh background worker, which
                        // unsubscribes itself when the loop finishes.
                        val worker = Schedulers.newThread().createWorker()
                        worker.schedule {
                            // This walks from the last work down to the clicked one. With 5 works
                            // and position 2, it adds indices 4, 3 and 2, so the clicked work is
                            // recorded last.
                            for (i in worksList.size - 1 downTo position) {
                                PlayRecordDao.getInstance().addPlayRecord(worksList[i], false)
                            }
                            worker.unsubscribe()
                        }
                    }
                }
            }
        }
    }

    private fun initClick() {
        rxClickWrapper(funcBack) {
            finish()
        }

        rxClickWrapper(funcPlaylist) {
            (context as BaseActivity).routeToPlaylist(findViewById(R.id.funcPlaylist))
        }

        // Play-all starts the player on the first work, then records every work in list order on a
        // background worker.
        rxClickWrapper(funcPlayAll) {
            if (worksList.isEmpty()) {
                customToast("当前作品集列表是空的")
                return@rxClickWrapper
            }
            Router.newIntent(context).putSerializable(Works.TAG, worksList[0])
                    .to(MPlayerActivity::class.java)
                    .launch()
            val worker = Schedulers.newThread().createWorker()
            worker.schedule {
                worksList.forEach {
                    PlayRecordDao.getInstance().addPlayRecord(it, false)
                }
                worker.unsubscribe()
            }
        }

        rxClickWrapper(commentClickHelper) {
            Router.newIntent(context).to(PlaylistReviewActivity::class.java)
                    .putInt("play_list_id", playListId)
                    .launch()
        }

        // Each toggle flips the sort order and reloads without touching the header.
        rxClickWrapper(funcReverse, 1200) {
            changeRangeType()
            loadDetail(false)
        }
    }

    private fun changeRangeType() {
        // Any value other than 1, including the initial 0, becomes 1. A value of 1 becomes 2.
        rangeType = when (rangeType) {
            1 -> 2
            else -> 1
        }
        changeRangeIcon()
    }

    private fun changeRangeIcon() {
        findViewById<ImageView>(R.id.funcReverse).setImageResource(
                when (rangeType) {
                    // rangeType 1 shows the descending icon, and every other value shows the
                    // ascending one.
                    1 -> R.drawable.ic_func_change_order_type_desc
                    else -> R.drawable.ic_func_change_order_type_asc
                })
    }

    private fun loadBaseInfo(playlistDetail: PlaylistDetail) {
        // The same default drawable is passed for both fallback slots of the cover image.
        PictureLoadKit.loadImage(
                this,
                playlistDetail.imgPic,
                R.drawable.default_playlist_cover,
                R.drawable.default_playlist_cover,
                findViewById(R.id.workSetCover)
        )
        workSetTitleText.text = playlistDetail.name
        commentCount.text = playlistDetail.judgeCount.toString()

        workSetProvider.text = playlistDetail.nickname
        workSetProviderAvatar.loadUrl(playlistDetail.headImgUrl)

        // The count comes from the detail's works size at first load. Later reloads do not update
        // it.
        funcPlayAll.text = "播放全部${playlistDetail.works.size}篇故事"

        // A detail id of -1 hides the comment entry, its count and its icon. INVISIBLE keeps their
        // layout space so the header does not shift.
        val visibility = if (playlistDetail.id == -1) View.INVISIBLE else View.VISIBLE

        commentClickHelper.visibility = visibility
        commentCount.visibility = visibility
        funcCommentIcon.visibility = visibility

        // This handler is registered only here, and loadBaseInfo runs once, so the avatar gets a
        // single click handler.
        rxClickWrapper(workSetProviderAvatar) {
            Router.newIntent(context).to(OthersActivity::class.java)
                    .putInt("otherId", playlistDetail.userId)
                    .launch()
        }
    }

    /**
     * 显示作品的更多操作菜单
     */
    fun showMoreDropDown(view: View, works: Works, showDelete: Boolean) {
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(R.menu.menu_playlist, popup.menu)
        // The listener always returns true, so every item click counts as handled, even for ids
        // not matched below.
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.funcCollectToOther -> {
                    collectToOther(works)
                }
                R.id.funcPlayNext -> {
                    MyMediaPlayerUtil.getInstance().playNext(works)
                }
                R.id.funcCheckReview -> {
                    Router.newIntent(context).to(WorkReviewActivity::class.java)
                            .putInt("work_id", works.id)
                            .launch()
                }
                R.id.funcShare -> {
                    shareWork(works)
                }
                R.id.funcDelete -> {
                    removeWorkFromPlaylist(works)
                }
                R.id.funcToUser -> {
                    Router.newIntent(context).putInt("otherId", works.userId)
                            .to(OthersActivity::class.java)
                            .launch()
                }
            }
            true
        }
        // The delete item is inflated with the menu and only hidden here. That keeps
        // removeWorkFromPlaylist unreachable when playList is uninitialized.
        popup.menu.findItem(R.id.funcDelete).isVisible = showDelete
        // The author entry's title is set per work, so the same menu resource shows the right
        // name.
        popup.menu.findItem(R.id.funcToUser).title = "作者：${works.username}"
        popup.show()
    }

    private fun collectToOther(works: Works) {
        customToast("收藏")
    }

    private fun shareWork(data: Works) {

        ShareBottomView(context).apply {
            setTypeChooseCallbackClosure {
                // TYPE_MOMENT and TYPE_WECHAT use the same call and differ only in the boolean
                // flag. Any other type shares nothing.
                when (it) {
                    ShareBottomView.Type.TYPE_MOMENT -> {
                        ShareUtil.shareWorkWechat(this@PlayListActivity.context, data, false)
                    }
                    ShareBottomView.Type.TYPE_WECHAT -> {
                        ShareUtil.shareWorkWechat(this@PlayListActivity.context, data, true)
                    }
                    ShareBottomView.Type.TYPE_WEIBO -> {
                        ShareUtil.shareWorkWeibo(this@PlayListActivity.context, data)
                    }
                    else -> {
                    }
                }
                // The analytics event is logged for every chosen type, including ones that fall
                // into the empty else branch.
                MobclickAgent.onEvent(this@PlayListActivity.context, this@PlayListActivity.TAG + "_shareWork",
                        mapOf("shareType" to it.name))
            }

        }.show()
    }

    private fun removeWorkFromPlaylist(works: Works) {
        AlertDialog.Builder(context)
                .setTitle("是否要将该作品从本列表中删除")
                .setNegativeButton("取消") { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }.setPositiveButton("确认") { dialog, _ ->

                    NetPlayListHandler.getInstance().removeWorksFromPlayList(playList.id, works.id)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .standardNetRequestThreadTransfer({
                                if (it.checkResultValid()) {
                                    // A valid result whose obj is false means the server refused
                                    // the removal. Only a true obj triggers a reload.
                                    customToast(if (it.obj) "删除成功" else "删除失败")
                                    if (it.obj) {
                                        // 更新列表
                                        loadDetail(false)
                                    }
                                } else {
                                    // This covers a response that fails checkResultValid.
                                    // Exceptions are handled in the callback below.
                                    customToast("网络请求失败")
                                }
                            }, {
                                it.printStackTrace()
                                customToast("删除失败")
                            })


                    // The dialog closes as soon as the request is sent. The outcome arrives later
                    // as a toast, along with a list reload on success.
                    dialog.dismiss()
                }.create().show()
    }
}
