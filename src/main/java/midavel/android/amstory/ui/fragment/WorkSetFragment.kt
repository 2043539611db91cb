/*
 * Shows the user's play lists in a refreshable, paged list and handles creating, renaming and
 * deleting them. Page 0 clears the adapter, adds a local "new" entry and then the server rows;
 * later pages only append. A tap with tag 0 opens the tapped PlayList in PlayListActivity, and any
 * other tag opens an input dialog that creates a new list. A long press opens a popup whose rename
 * and delete actions each open their own dialog. A successful create or rename, and every delete
 * outcome, reloads from page 0, so the whole list is rebuilt from the server.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.InputTextDialog
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.playlist.NetPlayListHandler
import midavel.android.amstory.net.playlist.bean.PlayList
import midavel.android.amstory.ui.activity.PlayListActivity
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.XRecyclerViewStateViewKit
import midavel.android.amstory.view.PlayListPopupView
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.droidlover.xrecyclerview.RecyclerItemCallback
import com.trello.rxlifecycle3.android.FragmentEvent
import kotlinx.android.synthetic.main.view_simple_xrecycler_content.*

class WorkSetFragment : BaseFragment() {
    
    override fun getLayoutId() = R.layout.view_simple_xrecycler_content
    
    // The recycler and its state views are set up before the first load, because the load
    // callbacks fill the adapter and may switch content to its empty or error view.
    override fun initData(savedInstanceState: Bundle?) {
        initRecycler()
        loadWorkSet(0)
    }
    
    // Built on first access, which is in initRecycler. A tap with tag 0 passes the tapped model to
    // PlayListActivity as a serializable extra, and any other tag opens the create dialog. A long
    // press anchors the rename/delete popup on the pressed row's view.
    private val workSetAdapter: WorkSetAdapter by lazy {
        WorkSetAdapter(context).apply {
            setRecItemClick(object : RecyclerItemCallback<PlayList, WorkSetHolder>() {
                override fun onItemClick(position: Int, model: PlayList?, tag: Int, holder: WorkSetHolder?) {
                    if (tag == 0) {
                        Router.newIntent(activity).putSerializable(PlayList.TAG, model)
                                .to(PlayListActivity::class.java)
                                .launch()
                    } else {
                        newPlayList()
                    }
                }
                
                override fun onItemLongClick(position: Int, model: PlayList?, tag: Int, holder: WorkSetHolder?) {
                    showStorySetPopup(model, holder?.itemView)
                }
            })
        }
    }
    
    // Built once and reused for every create. The left button only hides the dialog, and the right
    // button sends the typed name. The dialog stays open until a create succeeds.
    private val newPlayListDialog: InputTextDialog by lazy {
        InputTextDialog(context!!)
                .setLeftBt("取消") {
                    hideNewPlayList()
                }
                .setRightBt("提交") {
                    submitNewPlayList()
                }
    }
    
    
    // Created once and shared by all rows; showStorySetPopup replaces its listener on each long
    // press.
    private val playListPopupView: PlayListPopupView by lazy {
        PlayListPopupView(context)
    }
    
    
    private fun initRecycler() {
        // content is the synthetic view from the layout, so these non-null assertions throw if
        // this runs before the fragment's view exists.
        content!!.setBackgroundColor(Color.WHITE)
        content!!.recyclerView.verticalLayoutManager(activity)
        content!!.recyclerView.setAdapter(workSetAdapter)
        content!!.recyclerView.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {
                loadWorkSet(0)
            }
            
            // Pull-to-refresh always restarts at page 0, while load-more passes on the page number
            // the recycler view supplies.
            override fun onLoadMore(page: Int) {
                loadWorkSet(page)
            }
        })
        XRecyclerViewStateViewKit.setStateView(activity, content)
    }
    
    private fun loadWorkSet(page: Int) {
        // Pages hold 20 items. For example, a full page 0 leaves 21 rows in the adapter (the local
        // entry plus 20), and page 1 appends up to 20 more.
        val audioStoryByPageFlowable = NetPlayListHandler.getInstance().getPlayListsByPageFlowable(page, 20)
        // bindUntilEvent(DESTROY) ends the request when the fragment is destroyed, so no callback
        // touches the adapter or views after that.
        standardNetRequestThreadTransfer(audioStoryByPageFlowable.compose(this.bindUntilEvent<HttpBean<List<PlayList>>>(FragmentEvent.DESTROY)),
                { listHttpBean: HttpBean<List<PlayList>> ->
                    if (checkResultValid(listHttpBean)) {
                        var list = listHttpBean.obj
                        if (page == 0) {
                            workSetAdapter.clearData()
                            addLocalFunction()
                            workSetAdapter.addData(list)
                        } else {
                            workSetAdapter.addData(list)
                        }
                    } else {
                        // The empty view is shown only when page 0 fails, so a failed later page
                        // keeps the rows already loaded; the toast appears in both cases.
                        if (page == 0) {
                            content.showEmpty()
                        }
                        customToast(getErrorMessage(listHttpBean, "获取作品集失败"))
                    }
                }
        ) { throwable: Throwable ->
            throwable.printStackTrace()
            // When the request throws, the error view is shown whatever the page was.
            content.showError()
            customToast("获取作品集异常")
        }
    }
    
    // 添加一栏新建 story set
    private fun addLocalFunction() {
        // Adds a local row with the reserved LOCAL_ADD_FUNCTION_ID. It is added after clearData
        // and before the server rows, so it is always the first row.
        workSetAdapter.addElement(PlayList(PlayList.LOCAL_ADD_FUNCTION_ID, "新建作品集"))
        
    }
    
    fun newPlayList() {
        newPlayListDialog.show()
    }
    
    fun hideNewPlayList() {
        if (newPlayListDialog.isShowing)
            newPlayListDialog.dismiss()
    }
    
    @SuppressLint("CheckResult")
    fun submitNewPlayList() {
        // The dialog's input is read when the button is pressed and sent as typed. On success the
        // dialog hides and page 0 reloads so the new list shows; on failure the dialog stays open
        // with its text.
        val newPlayListFlowable = NetPlayListHandler.getInstance().newPlayListFlowable(newPlayListDialog.input)
        standardNetRequestThreadTransfer(newPlayListFlowable.compose(this.bindUntilEvent<HttpBean<PlayList>>(FragmentEvent.DESTROY)),
                { it: HttpBean<PlayList> ->
                    if (checkResultValid(it)) {
                        customToast("新建播放列表成功")
                        hideNewPlayList()
                        loadWorkSet(0)
                    } else {
                        customToast(getErrorMessage(it, "新建播放列表失败"))
                    }
                },
                { it: Throwable ->
                    it.printStackTrace()
                    customToast("新建播放列表异常")
                })
    }
    
    fun showStorySetPopup(model: PlayList?, anchor: View?) {
        // The listener is replaced on every call so its actions act on this model. Each action
        // opens its dialog and then dismisses the popup.
        playListPopupView.setClickListener(object : PlayListPopupView.ClickListener {
            override fun onRename(view: View) {
                showRenameDialog(model)
                playListPopupView.dismiss()
            }
            
            override fun onDelete(view: View) {
                showDeleteWorkSetDialog(model)
                playListPopupView.dismiss()
            }
        })
        playListPopupView.show(anchor, 0)
    }
    
    
    // One dialog serves every row. showRenameDialog sets its hint, title and buttons again each
    // time, so the confirm handler captures the current model.
    internal val renamePlayList: InputTextDialog by lazy {
        InputTextDialog(context!!)
    }
    
    private fun showRenameDialog(model: PlayList?) {
        if (model == null) return
        renamePlayList.setIcon(R.drawable.ic_popup_work_set_func)
                .setHintText(model.name)
                .setLeftBt("取消") {
                    renamePlayList.dismiss()
                }.setRightBt("确认") {
                    // Empty input is rejected here without a request, and the dialog stays open.
                    // After a successful rename the dialog closes and page 0 reloads; after a
                    // failure it stays open for another try.
                    if (TextUtils.isEmpty(renamePlayList.input))
                        ToastUtils.showToast("新的名字不能为空哦")
                    else {
                        val observable = NetPlayListHandler.getInstance().updatePlayList(renamePlayList.input, model.id)
                        standardNetRequestThreadTransfer(observable,
                                { it: HttpBean<Boolean> ->
                                    if (checkResultValid(it)) {
                                        ToastUtils.showToast("修改成功")
                                        renamePlayList.dismiss()
                                        loadWorkSet(0)
                                    } else {
                                        ToastUtils.showToast("修改失败")
                                    }
                                },
                                { it: Throwable ->
                                    ToastUtils.showToast("修改失败")
                                    it.printStackTrace()
                                })
                    }
                }
                .setTitle("修改名称")
                .show()
    }
    
    private fun showDeleteWorkSetDialog(model: PlayList?) {
        if (model == null)
            return
        // Cancelable confirmation shown through the child fragment manager, with the list name
        // filled into the message.
        val builder = CustomAlertDialog.Builder(childFragmentManager)
                .setCancelable(true)
        builder.setMessage(String.format("确认要删除作品集 %s 吗？", model.name))
                .setDangerActionButton("确认删除") {
                    NetPlayListHandler.getInstance().removePlayList(object : BaseCallback<Boolean> {
                        override fun result(what: Int, aBoolean: Boolean?): Boolean {
                            // what == 1 means a result came back, and aBoolean then tells whether
                            // the delete succeeded; any other what is shown as a failure. Page 0
                            // reloads in every case, so the list matches the server whatever the
                            // outcome.
                            if (what == 1) {
                                if (aBoolean!!) {
                                    ToastUtils.showToast("删除成功")
                                } else {
                                    ToastUtils.showToast("删除失败")
                                }
                            } else {
                                ToastUtils.showToast("删除失败")
                            }
                            loadWorkSet(0)
                            return false
                        }
                    }, model.id)
                }
                .setNormalActionButton("取消", null)
                .show()
    }
}
