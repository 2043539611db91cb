/*
 * Turns an external link into in-app navigation: parseOuterLink parses the string,
 * getOuterLinkType classifies it by its first path segment, and launchRouterWithType acts on the
 * matching query parameter. A work link fetches the work over the network and opens the player
 * only once the work-check dialog's block is invoked. A user link opens either a tab of the main
 * screen or another user's page.
 */
package midavel.android.amstory.kit

import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.MPlayerActivity
import midavel.android.amstory.ui.activity.MainActivity
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.utils.PaymentDialogHelper
import midavel.android.amstory.utils.SpUtils

import android.net.Uri
import android.text.TextUtils

fun parseOuterLink(activity: BaseActivity, uri: String?): Boolean {
    val uri2: Uri = Uri.parse(uri)
    // Type 0 means the link is not recognised, so the caller gets false and nothing is launched.
    val type = getOuterLinkType(uri2)
    if (type != 0) {
        launchRouterWithType(activity, type, uri2)
        return true
    }
    return false
}

private fun getOuterLinkType(uri: Uri): Int {
    val path = uri.pathSegments
    if (path != null && path.size >= 1) {
        when (path?.get(0)) {
            "workshare" -> return 1
            "usershare" -> return 2
            else -> {
            }
        }
    }
    return 0
}

/** @param type 外链类型 0:正常跳转 1：作品详情 2：用户详情<br></br>
 * @param uri 地址
 */
fun launchRouterWithType(context: BaseActivity, type: Int, uri: Uri) {
    when (type) {
        1 -> {
            val id = uri.getQueryParameter("workId")
            // toIntOrNull also returns null for values beyond Int range such as "3000000000", so
            // Integer.valueOf below always gets a parsable number.
            if (!TextUtils.isEmpty(id) && id?.toIntOrNull() != null) {
                // A non-numeric workId is skipped as well, before any request is made.
                NetWorkHandler.getInstance().getWorksById(Integer.valueOf(id)).standardNetRequestThreadTransfer({
                    // On a valid response, the fetched works object, not the id from the link, is
                    // what reaches the dialog and the player.
                    if (it.checkResultValid()) {
                        val works = it.obj
                        // The player launch is deferred into Block.doSomething, so it happens only
                        // when PaymentDialogHelper invokes the block; the helper receives the
                        // work's id and title.
                        PaymentDialogHelper.showWorkCheckDialog(context.supportFragmentManager, works.id, works.storyTitle, object : PaymentDialogHelper.Block {
                            override fun doSomething() {
                                Router
                                        .newIntent(context)
                                        .putSerializable(Works.TAG, works)
                                        .to(MPlayerActivity::class.java)
                                        .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                                        .launch()
                            }
                        })
                    } else {
                        it.getErrorMessage("获取作品失败").customToast()
                    }
                }, {
                    // A request error shows the same fallback message as an invalid response.
                    it.printStackTrace()
                    "获取作品失败".customToast()
                })
            }
        }

        2 ->
            // 跳转to用户页面
            {
                val userId = uri.getQueryParameter("userId")
                if (!TextUtils.isEmpty(userId) && userId?.toIntOrNull() != null) {
                    //id存在，跳转用户页面
                    val id = Integer.parseInt(userId)
                    val userIdInner = SpUtils.getInstance().userId
                    // && binds tighter than ||, so this reads as (stored id present and equal) or
                    // the raw text is exactly "0". A userId of "0" opens MainActivity on tab "2"
                    // even with no stored id, while "00" parses to 0 but does not match "0".
                    if (userIdInner != null && id == userIdInner || "0" == userId) {
                        Router
                                .newIntent(context)
                                .to(MainActivity::class.java)
                                .putString(MainActivity.MAIN_TAG, "2")
                                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                                .launch()
                    } else {
                        // Any other user is opened in OthersActivity, with the parsed id under
                        // "otherId".
                        Router
                                .newIntent(context)
                                .putInt("otherId", Integer.parseInt(userId))
                                .to(OthersActivity::class.java)
                                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                                .launch()
                    }
                }
            }
    }
}
