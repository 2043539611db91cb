/*
 * Shows the user's playlists in an expandable list and lets them open, create, rename or delete
 * one. Tapping an item opens PlayListActivity with that PlayList as a serializable extra. A long
 * press opens a shared popup, and its rename and delete actions lead to dialogs that call
 * NetPlayListHandler. After each change the same list view is asked to reloadData, so the
 * displayed list is refetched rather than patched locally. The dialogs and the popup are built
 * lazily once and reused.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.adapter.PlayListRecAdapter
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.InputTextDialog
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.playlist.NetPlayListHandler
import midavel.android.amstory.net.playlist.bean.PlayList
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.ExpandablePlaylist
import midavel.android.amstory.view.PlayListPopupView
import midavel.android.amstory.view.TitleBar

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.droidlover.xrecyclerview.RecyclerItemCallback

class WorkSetActivity : BaseActivity() {
    /**
     * Built on first access with its cancel and submit buttons bound once, so every create request
     * reuses this instance and these listeners.
     */
    private val newPlayListDialog by lazy { InputTextDialog(context).setLeftBt("取消", View.OnClickListener { hideNewPlayList() }).setRightBt("提交", View.OnClickListener { submitNewPlayList() }) }
    private val playListPopupView by lazy { PlayListPopupView(context) }
    /**
     * Created bare because showRenameDialog sets the icon, hint, title and both buttons on every
     * call, so the listeners capture the playlist currently being renamed.
     */
    private val renamePlayList by lazy {  InputTextDialog(context) }

    override fun getLayoutId(): Int {
        return R.layout.activity_work_set
    }

    /**
     * Wires the back action and hides the list's own title, then loadPlaylist attaches listeners
     * and triggers the first load.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleContent).addLeftClickListener(View.OnClickListener { finish() })
        findViewById<ExpandablePlaylist>(R.id.playlist).hideTitle()
        loadPlaylist()
    }

    /**
     * Registers the add button and the item callbacks on the list, then asks it to load its data.
     */
    private fun loadPlaylist() {
        findViewById<ExpandablePlaylist>(R.id.playlist).setOnAddPlayListListener(View.OnClickListener { newPlayList() })
        findViewById<ExpandablePlaylist>(R.id.playlist).setOnItemClickListener(object : RecyclerItemCallback<PlayList, PlayListRecAdapter.PlayListViewHolder>() {
            override fun onItemClick(position: Int, model: PlayList?, tag: Int, holder: PlayListRecAdapter.PlayListViewHolder?) {
                Router.newIntent(context).putSerializable(PlayList.TAG, model).to(PlayListActivity::class.java).launch()
            }

            override fun onItemLongClick(position: Int, model: PlayList?, tag: Int, holder: PlayListRecAdapter.PlayListViewHolder?) {
                // The holder is passed on so the popup can be anchored to the pressed row.
                showStorySetPopup(model, holder)
            }
        })
        findViewById<ExpandablePlaylist>(R.id.playlist).reloadData()
    }

    private fun newPlayList() {
        newPlayListDialog.show()
    }

    private fun hideNewPlayList() {
        // Guarded by isShowing, so calling it when the dialog is already closed does nothing.
        if (newPlayListDialog.isShowing) newPlayListDialog.dismiss()
    }

    /**
     * Sends the dialog's current text as the new name. Only when the response passes
     * checkResultValid does the dialog close and the list refetch. Otherwise the dialog stays open
     * with a failure toast so the user can retry. Errors are only printed, with no toast.
     */
    private fun submitNewPlayList() {
        NetPlayListHandler.getInstance()
                .newPlayList(newPlayListDialog.input)
                .subscribe({
                    if (it.checkResultValid()) {
                        ToastUtils.showToast("新建播放列表成功")
                        hideNewPlayList()
                        findViewById<ExpandablePlaylist>(R.id.playlist).reloadData()
                    } else {
                        ToastUtils.showToast("新建播放列表失败")
                    }
                }, { it.printStackTrace() })

    }

    private fun showStorySetPopup(model: PlayList?, holder: PlayListRecAdapter.PlayListViewHolder?) {
        // The popup is shared, so its listener is replaced on every long press to bind the current
        // model. Each action opens its dialog and then dismisses the popup.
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
        // Anchored to the pressed row's itemView.
        playListPopupView.show(holder?.itemView, 0)
    }

    private fun showRenameDialog(model: PlayList?) {
        // Without a model there is no id to rename, so no dialog is shown.
        model ?: return
        renamePlayList
                .setIcon(R.drawable.ic_popup_work_set_func)
                .setHintText(model.name)
                .setLeftBt("取消", View.OnClickListener {
                    renamePlayList.dismiss()
                }).setRightBt("确认", View.OnClickListener {
                    // Empty input is rejected locally before any request. The current name is only
                    // set as hint text, so an untouched field counts as empty.
                    if (TextUtils.isEmpty(renamePlayList.input)) {
                        ToastUtils.showToast("新的名字不能为空哦")
                    } else {
                        // On success the dialog closes and the list reloads. On a failed result or
                        // an error it stays open so the user can edit and resubmit.
                        NetPlayListHandler.getInstance().updatePlayList(renamePlayList.input, model.id)
                                .standardNetRequestThreadTransfer({
                                    if (it.checkResultValid()) {
                                        ToastUtils.showToast("修改成功")
                                        renamePlayList.dismiss()
                                        findViewById<ExpandablePlaylist>(R.id.playlist).reloadData()
                                    } else {
                                        ToastUtils.showToast("修改失败")
                                    }
                                }, {
                                    ToastUtils.showToast("修改失败")
                                    it.printStackTrace()
                                })
                    }
                })
                .setTitle("修改名称")
                .show()
    }

    private fun showDeleteWorkSetDialog(model: PlayList?) {
        model ?: return
        // Built fresh on each call, unlike the lazily held dialogs.
        val builder = CustomAlertDialog.Builder(supportFragmentManager)
                .setCancelable(true)
        // The %s placeholder is filled with the playlist's name.
        val title = String.format("确认要删除作品集 %s 吗？", model.name)
        builder.setMessage(title)
                .setDangerActionButton("确认删除") {
                    NetPlayListHandler.getInstance().removePlayList(object : BaseCallback<Boolean> {
                        override fun result(code: Int, data: Boolean): Boolean {
                            // Success requires code 1 and data true, and any other combination
                            // shows the failure toast. The list reloads in every case, even after
                            // a failed delete.
                            if (code == 1) {
                                if (data) ToastUtils.showToast("删除成功")
                                else ToastUtils.showToast("删除失败")
                            } else ToastUtils.showToast("删除失败")
                            findViewById<ExpandablePlaylist>(R.id.playlist).reloadData()
                            return false
                        }
                    }, model.id)
                }
                .setNormalActionButton("取消", null)
                .show()
    }
}
