/*
 * A bottom sheet that offers actions on one Works item: add it to a playlist or create a new
 * playlist, download its audio, open the author's profile or the story detail, or cancel. Every
 * constructor ends up running init, which inflates the layout and wires each click handler. The
 * Works constructor sets work and contextWeak only after init returns, so the handlers read them
 * when clicked, not when wired. The playlist path chains PlayListExtDialog into newPlayListDialog,
 * whose buttons call hideNewPlayList or submitNewPlayList.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.dialog.InputTextDialog
import midavel.android.amstory.dialog.PlayListExtDialog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.resetBehavior
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.playlist.NetPlayListHandler
import midavel.android.amstory.net.playlist.bean.PlayList
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.ui.fragment.routeToStoryDetail
import midavel.android.amstory.ui.helper.WorksAudioDownloadHelper
import midavel.android.amstory.utils.ToastUtils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

class PlayerMoreFunctionView : BottomSheetDialog {

    /**
     * Assigned only by the Works constructor; the profile and story handlers cast its referent to
     * Activity.
     */
    private lateinit var contextWeak: WeakReference<Context>
    /**
     * Assigned only by the Works constructor, after init has already attached the handlers that
     * read it.
     */
    private lateinit var work: Works

    /**
     * Built on first access with this sheet's context; the left button hides it and the right
     * button submits its input as the new playlist name.
     */
    internal val newPlayListDialog: InputTextDialog by lazy {
        InputTextDialog(context)
                .setLeftBt("取消", View.OnClickListener { hideNewPlayList() })
                .setRightBt("提交", View.OnClickListener { submitNewPlayList() })
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        init()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener) {
        init()
    }

    /**
     * Delegates to the single-context constructor, so init runs before work and contextWeak are
     * assigned.
     */
    constructor(context: Context, works: Works) : this(context) {
        this.work = works
        contextWeak = WeakReference(context)
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_player_more_function, null)
        setContentView(view)
        resetBehavior(view)
        findViewById<TextView>(R.id.playerMoreFuncAddWorkSet)!!.apply {
            setOnClickListener {
                // The playlist dialog is shown before this sheet is dismissed and stays open on
                // its own.
                addToPlayList()
                dismiss()
            }
        }

        findViewById<TextView>(R.id.playerMoreFuncDownload)!!.apply {
            rxClickWrapper(this) {
                WorksAudioDownloadHelper()
                        .setCheckCallback {
                            // On success the message is shown as a toast; on failure the payload
                            // is posted to the default EventBus; either way the sheet closes.
                            success { ToastUtils.showToast(it);dismiss() }
                            fail { EventBus.getDefault().post(it);dismiss() }
                        }
                        .download(work.url, Environment.DIRECTORY_DOWNLOADS, "${work.username}-${work.storyTitle}")
                        .start(work)
            }
        }

        findViewById<TextView>(R.id.playerMoreFuncCancel)!!.apply { rxClickWrapper(this) { dismiss() } }

        findViewById<TextView>(R.id.playerMoreFuncToUser)!!.apply {
            rxClickWrapper(this) {
                // The user id is sent under the "otherId" extra.
                Router.newIntent(contextWeak.get() as Activity)
                        .to(OthersActivity::class.java)
                        .putInt("otherId", work.userId)
                        .launch()
                // Event name is TAG plus a suffix, e.g. "PlayerMoreFunctionView_clickFuncToUser".
                MobclickAgent.onEvent(this@PlayerMoreFunctionView.context, "${TAG}_clickFuncToUser",mapOf("userId" to "${work.userId}","userName" to work.username))
                dismiss()
            }
        }

        findViewById<TextView>(R.id.playerMoreFuncToStory)!!.apply {
            rxClickWrapper(this) {
                routeToStoryDetail(contextWeak.get() as Activity, work.storyId)
                MobclickAgent.onEvent(this@PlayerMoreFunctionView.context, "${TAG}_clickFuncToStory",mapOf("storyId" to "${work.storyId}","storyTitle" to work.storyTitle))
                dismiss()
            }
        }
    }

    private fun addToPlayList() {
        PlayListExtDialog(context, work.id).run {
            setOnAddPlayListListener(View.OnClickListener {
                // Inside run this dismiss belongs to PlayListExtDialog, so only that dialog closes
                // before the name input appears.
                dismiss()
                newPlayListDialog.show()
            })
            show()
        }
    }

    /**
     * 隐藏新建播放列表
     */
    internal fun hideNewPlayList() {
        // The guard makes a call while the dialog is hidden do nothing.
        if (newPlayListDialog.isShowing)
            newPlayListDialog.dismiss()
    }

    /**
     * 提交新建播放列表
     */
    internal fun submitNewPlayList() {
        NetPlayListHandler.getInstance().newPlayList(object : BaseCallback<PlayList> {
            override fun result(result: Int, data: PlayList?): Boolean {
                // Only a result of 1 counts as success; any other code shows the failure toast and
                // leaves the input dialog open.
                if (result != 1)
                    ToastUtils.showToast("新建播放列表失败")
                else {
                    ToastUtils.showToast("新建播放列表成功")
                    hideNewPlayList()
                }
                return false
            }
        }, newPlayListDialog.input)
    }

    companion object {
        /**
         * Prefixes the analytics event names sent from this sheet.
         */
        const val TAG = "PlayerMoreFunctionView"
    }
}
