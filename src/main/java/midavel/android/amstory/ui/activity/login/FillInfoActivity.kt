/*
 * Collects a nickname and avatar for a user who has just logged in, then submits them and moves on
 * to SpecifyInfoActivity. initData reads the LoginResponseVo and source from the intent, then
 * loadData pre-fills the fields and initClick wires the buttons. The Next button first checks that
 * the nickname is unique. A taken name shows suggested names and switches the layout with
 * transfer; typing or picking a suggestion switches it back with restore. A unique name is sent
 * together with the avatar URL, which imageCropAfter sets after an upload.
 */
package midavel.android.amstory.ui.activity.login

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.event.LoginSuccessEvent
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.LoginResponseVo
import midavel.android.amstory.oss.OssServer
import midavel.android.amstory.ui.activity.FillInInviteCodeActivity
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.SoftKeyboardKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.TitleBar

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @Description 补全用户名和头像
 */
class FillInfoActivity : BaseActivity() {

    /**
     * Set in initData before loadData reads it, and replaced by the server's response when the
     * submit succeeds.
     */
    private lateinit var loginVo: LoginResponseVo
    private var from: String? = null
    private var newHeadImgUrl: String? = null
    private var newUserName: String? = null // 用户输入的name，不一定是最终使用的
    private lateinit var suggestNameViews: Array<TextView>

    /**
     * Gates the submit: true once an avatar exists or was uploaded, or once the missing-avatar
     * warning has been shown, so a second tap of Next proceeds without an avatar.
     */
    private var hasShowNoImageToast = false

    companion object {
        const val FROM = "from"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fill_info
    }

    private fun loadData() {
        // Only the "from_we_chat" source pre-fills the fields; any other value leaves both null,
        // so the field is empty and the stub avatar shows.
        if (from == "from_we_chat") {
            newHeadImgUrl = loginVo.headImgUrl
            newUserName = loginVo.nickname
        }

        findViewById<EditText>(R.id.username).setText(newUserName)

        // Puts the cursor after the pre-filled name; a null name gives position 0.
        findViewById<EditText>(R.id.username).setSelection(newUserName?.length ?: 0)

        PictureLoadKit.loadImage(
            context, newHeadImgUrl, R.drawable.stub_avatar, R.drawable.stub_avatar,
            findViewById<CircleImageView>(R.id.user_info_user_avatar)
        )
        findViewById<EditText>(R.id.username).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SoftKeyboardKit.hide(context)
                }
                // Returns true for every editor action, not only DONE, so each action is consumed
                // here.
                return true
            }

        })
        // A pre-filled avatar counts as already set, so the missing-avatar warning is skipped.
        hasShowNoImageToast = !TextUtils.isEmpty(newHeadImgUrl)

    }

    private fun initClick() {
        findViewById<CircleImageView>(R.id.user_info_user_avatar).setOnClickListener {
            // The request code 2001 must match the branch in imageCropAfter that uploads the
            // cropped image.
            showImgChooseDialog(it, 2001)
        }

        rxClickWrapper(
            findViewById<Button>(R.id.funcNext),
            1000L
        ) {
            newUserName =
                findViewById<EditText>(R.id.username).text.toString()
            // Example: an empty name shows a toast and stops; a name with no avatar shows the
            // avatar warning on the first tap and submits on the next tap.
            if (TextUtils.isEmpty(newUserName)) {
                ToastUtils.showToast("您还没有填写昵称")
            } else if (!hasShowNoImageToast) {
                ToastUtils.showToast("您还没有修改头像")
                hasShowNoImageToast = true
            } else if (!TextUtils.isEmpty(newUserName) && hasShowNoImageToast) {
                NetUserHandler.instance
                    .checkUniqueNickname(newUserName!!)
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        // This runs on the io thread, so the name check and the info submit are
                        // chained without leaving the background thread.
                        return@flatMap if (NetResponseKit.checkResultValidWithoutNullCheck(it)) {
                            NetUserHandler.instance
                                .fillUserSelfInfo(newUserName!!, newHeadImgUrl)
                        } else {
                            // The suggestion views and the constraint change touch UI, so they are
                            // posted to the main thread from inside flatMap.
                            runOnUiThread {

                                updateSuggestNames(it.obj)
                                transfer()
                            }
                            // Builds a failed response with the check's status and message, or a
                            // default message when that is blank, so the subscriber's invalid
                            // branch shows it as a toast.
                            val bean = HttpBean<LoginResponseVo>()
                            bean.status = it.status
                            bean.errorMes =
                                if (it.errorMes.isBlank()) "该昵称已被注册" else it.errorMes
                            Observable.just(bean)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On success, saves the user info and refreshes the token before opening
                        // the next screen, posting LoginSuccessEvent and finishing.
                        if (NetResponseKit.checkResultValid(it)) {
                            loginVo = it.obj!!
                            SpUtils.getInstance()
                                .saveUserInfo(it.obj!!)
                            RetrofitFactory.freshToken(it.obj!!.accessToken)
                            Router.newIntent(context).putParcelable(LoginResponseVo.TAG, loginVo)
                                .to(SpecifyInfoActivity::class.java).launch()
                            EventBus.getDefault().post(LoginSuccessEvent(loginVo))
                            finish()
                        } else {
                            ToastUtils.showToast(
                                NetResponseKit.getDisplayErrorMessage(
                                    it,
                                    "资料上传失败"
                                )
                            )
                        }
                    },
                        {
                            // Handles stream errors, such as network failures, with a generic
                            // failure toast.
                            ToastUtils.showToast("资料上传失败")
                            it.printStackTrace()
                        })

            } else {
                ToastUtils.showToast("您还有信息没有修改")
            }
        }

        rxClickWrapper(findViewById<TextView>(R.id.fillInInviteCode), 600L) {
            Router.newIntent(context).to(FillInInviteCodeActivity::class.java).launch()
        }

    }

    fun updateSuggestNames(suggestNames: List<String>?) {
        // Fills the views only when there are at least as many suggestions as views; null or fewer
        // suggestions leave them unchanged. Example: five names fill the three views with the
        // first three.
        if ((suggestNames?.size ?: 0) >= suggestNameViews.size) {
            suggestNames?.take(suggestNameViews.size)?.forEachIndexed { index, s ->
                suggestNameViews[index].text = s
                suggestNameViews[index].setOnClickListener {
                    findViewById<EditText>(R.id.username).setText(s)
                    // Picking a suggestion sets the field and returns the layout from the error
                    // arrangement.
                    restore()
                }
            }
            findViewById<TextView>(R.id.suggestStub).text = "推荐你使用："
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleView).addLeftClickListener {
            onBackPressed()
        }
        loginVo = intent.getParcelableExtra(LoginResponseVo.TAG)!!
        from = intent.getStringExtra(FROM)

        findViewById<EditText>(R.id.username).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any edit to the name returns the layout to normal, which hides the suggestion
            // arrangement.
            override fun afterTextChanged(s: Editable) {
                restore()
            }
        })

        // The array order sets which suggestion index goes to which view in updateSuggestNames.
        suggestNameViews =
            arrayOf(
                findViewById(R.id.suggestName1),
                findViewById(R.id.suggestName2),
                findViewById(R.id.suggestName3),
            )

        loadData()
        initClick()
    }

    /**
     * Animates the root constraints to those of the error layout; views are matched by id, so both
     * layouts must use the same ids.
     */
    fun transfer() {
        val c = ConstraintSet()
        c.clone(this, R.layout.activity_fill_info_username_error)
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.mainConstraint))
        c.applyTo(findViewById<ConstraintLayout>(R.id.mainConstraint))
    }

    /**
     * Reverses transfer by applying the constraints of the normal layout again, with the same
     * animation.
     */
    fun restore() {
        val c = ConstraintSet()
        c.clone(this, R.layout.activity_fill_info)
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.mainConstraint))
        c.applyTo(findViewById<ConstraintLayout>(R.id.mainConstraint))
    }

    override fun imageCropAfter(imagePath: String, myCode: Int) {
        when (myCode) {
            // Uploads only images cropped for the avatar click's request code; other codes are
            // ignored.
            2001 ->
                OssServer.getInstance().uploadHeadImage(
                    imagePath
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // The URL from the upload is kept for the submit, while the avatar
                            // view shows the local file.
                            newHeadImgUrl = it
                            hasShowNoImageToast = true
                            PictureLoadKit.loadImage(
                                context,
                                imagePath,
                                findViewById<CircleImageView>(R.id.user_info_user_avatar)
                            )
                            ToastUtils.showToast("头像修改成功")
                            // Stores the local path, not the uploaded URL, in loginVo.
                            loginVo.headImgUrl = imagePath
                        },
                        {
                            it.printStackTrace()
                            ToastUtils.showToast("头像修改失败")
                        }
                    )

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clears SpUtils after the normal back handling, so backing out of this screen wipes what
        // SpUtils holds.
        SpUtils.getInstance().clear()
    }
}
