package midavel.android.amstory.ui.activity

import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.db.sentence.SentenceDao
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.utils.RecordDialogPreShowHelper
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils

import android.app.Activity
import android.view.View

import androidx.core.os.bundleOf

import com.alibaba.fastjson.JSONObject

internal fun toRecord(context: BaseActivity, storyId: Int, title: String) {
    // Recording starts only from paySuccess. Payment failures only show messages or open the VIP
    // page.
    RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
            .fm(context.supportFragmentManager)
            .storyId(storyId)
            .storyTitle(title)

            .payCallback(object : GoldCheckDialog.PayCallback {
                override fun paySuccess() {
                    // With five or more drafts for the current user, a warning is shown first.
                    // "知道了" still records, and the other button opens the draft box instead.
                    if(SentenceDao.getInstance().queryAllDraft(SpUtils.getInstance().userId).size>=5){
                        CustomAlertDialog.Builder(context.supportFragmentManager)
                                .setMessage("哎呀坏了！草稿箱已经快满了呢~请尽快上传您的故事草稿，否则会造成新录制的故事丢失的情况呀~")
                                .setDangerActionButton("知道了") {
                                    routeToRecord(context, storyId = storyId)
                                }
                                .setNormalActionButton("去草稿箱") {
                                    routeToDraft(context)
                                }
                                .show()
                    }else{
                        routeToRecord(context, storyId = storyId)
                    }
                }

                override fun payFail(status: Int, message: String) {
                    when (status) {
                        -2 -> {
                            ToastUtils.showToast(message)
                        }
                        // Status 3 also opens the VIP page. Every other status only shows the
                        // message.
                        3 -> {
                            ToastUtils.showToast(message)
                            Router.newIntent(context)
                                    .to(VIPActivity::class.java)
                                    .launch()
                        }
                        else -> {
                            ToastUtils.showToast(message)
                        }
                    }
                }
            })
            .vipRouter(View.OnClickListener {
                Router.newIntent(context)
                        .to(VIPActivity::class.java)
                        .launch()
            })
            .build())
}

private fun routeToDraft(context: Activity){
    Router.newIntent(context)
            .to(MyDraftActivity::class.java)
            .launch()
}

private fun routeToRecord(context: BaseActivity, storyId: Int){
    val storyById = NetStoryHandler.getInstance().getStoryById(storyId)
    // The story is fetched before routing. An invalid result does nothing, and errors are only
    // printed.
    storyById.standardNetRequestThreadTransfer({
        if (it.checkResultValid()) {
            val aligns = JSONObject()
            // aligns maps key "0" to the current user id and is passed on as a JSON string.
            aligns["0"] = SpUtils.getInstance().userId
            Router.newIntent(context)
                    .to(RecordActivity::class.java)
                    .data(bundleOf(Story.TAG to it.obj, "aligns" to aligns.toString()))
                    .launch()
        }
    }) {
        it.printStackTrace()
    }
}
