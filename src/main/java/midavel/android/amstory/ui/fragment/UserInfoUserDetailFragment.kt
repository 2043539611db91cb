/*
 * Edits the user's profile on a form and sends the changes to the server. initData picks the user,
 * fills the name, sex, signature and mobile fields, and wires up the sex dialog, the mobile screen
 * and the save button. A press of the save button copies the form into the shared user object and
 * calls save(). setNewHeadImageUrl calls save(false), which sends the object as it stands. A valid
 * reply writes the user to local storage.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.event.UserInfoChangeEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.User
import midavel.android.amstory.ui.activity.BindMobileActivity
import midavel.android.amstory.ui.activity.UnbindMobileActivity
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils

import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import kotlinx.android.synthetic.main.fragment_user_info_user_detail.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 个人资料：昵称、性别、签名、手机号；头像由 UserInfoActivity 上传后交给 setNewHeadImageUrl 保存。
 * 用户在参数 User.TAG 下，缺省取本地保存的用户
 */
class UserInfoUserDetailFragment : BaseFragment() {

    private var user: User? = null

    override fun getLayoutId(): Int = R.layout.fragment_user_info_user_detail

    override fun initData(savedInstanceState: Bundle?) {
        // The User.TAG argument wins over the saved user. If both are null, the fields stay empty
        // and save() returns at once.
        user = arguments?.getSerializable(User.TAG) as User? ?: SpUtils.getInstance().user
        user_info_name.setText(user?.nickname)
        user_info_sex.setText(user?.sex)
        user_info_signature.setText(user?.signature)
        user_info_mobile.setText(user?.mobile)
        // The chosen sex is only written into the field. It reaches user on the next press of the
        // save button.
        user_info_sex.setOnClickListener { chooseSex() }
        user_info_mobile.setOnClickListener { routeToMobile() }
        func_save.setOnClickListener {
            // The form is copied into user only here. An avatar save through setNewHeadImageUrl
            // therefore sends the object without edits typed since the last save.
            user?.nickname = user_info_name.text.toString()
            user?.sex = user_info_sex.text.toString()
            user?.signature = user_info_signature.text.toString()
            save()
        }
    }

    private fun chooseSex() {
        val sexList = arrayOf("男", "女")
        AlertDialog.Builder(requireContext())
            .setItems(sexList) { _, which -> user_info_sex.setText(sexList[which]) }
            .show()
    }

    /**
     * 已绑定手机号时进入解绑页，否则去绑定
     */
    private fun routeToMobile() {
        val mobile = user?.mobile
        // A null or empty mobile opens the bind screen. Any other value opens the unbind screen,
        // with the number passed under UnbindMobileActivity.TAG.
        if (mobile.isNullOrEmpty()) {
            Router.newIntent(activity).to(BindMobileActivity::class.java).launch()
        } else {
            Router.newIntent(activity)
                .to(UnbindMobileActivity::class.java)
                .putString(UnbindMobileActivity.TAG, mobile)
                .launch()
        }
    }

    /**
     * 新头像已上传，保存其地址（成功提示由 UserInfoActivity 给出）
     */
    fun setNewHeadImageUrl(url: String) {
        user?.headImgUrl = url
        // With announce false, success stores the user without the event or toast, but a failure
        // still shows its toast.
        save(false)
    }

    private fun save(announce: Boolean = true) {
        // A local copy that cannot be null for the request and the callback. With no user, nothing
        // is sent.
        val user = user ?: return
        NetUserHandler.instance
            .updateUserSelfInfo(user.nickname, user.headImgUrl, user.sex ?: "", null, user.signature ?: "", null, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (NetResponseKit.checkResultValid(it)) {
                    // The local copy is replaced only after a valid result. UserInfoChangeEvent
                    // tells other screens to reload it.
                    SpUtils.getInstance().user = user
                    if (announce) {
                        EventBus.getDefault().post(UserInfoChangeEvent())
                        ToastUtils.showToast("保存成功")
                    }
                } else {
                    ToastUtils.showToast("保存失败")
                }
            }, {
                it.printStackTrace()
                ToastUtils.showToast("保存失败")
            })
    }
}
