/*
 * A bottom sheet dialog listing recommended users. Tapping a row opens that user's page, and
 * tapping its image control follows or unfollows the user. The constructor sets the content, wires
 * the close button and the recycler, and starts the single list request, all before it stores the
 * context as the BaseActivity used for navigation. Follow state lives in each UserBaseVo's status
 * field. The follow calls change that field in place and then have the adapter rebind that row.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.adapter.InteractAdapter
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.holder.InteractHolder
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.resetBehavior
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.Router
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.follow.NetFollowHandler
import midavel.android.amstory.net.follow.bean.UserBaseVo
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.utils.ToastUtils
import android.content.Context
import android.view.LayoutInflater
import cn.droidlover.xrecyclerview.RecyclerItemCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.popup_recommend_user.*

class RecommendUserPopup : BottomSheetDialog {

    constructor(context: Context) : this(context, 0)

    // The context must be a BaseActivity, or the cast throws. activity is assigned after init, and
    // this works because it is read only inside item clicks.
    constructor(context: Context, theme: Int) : super(context, theme) {
        init(context)
        activity = context as BaseActivity
    }

    private lateinit var activity: BaseActivity

    private fun init(context: Context) {
        // The content is set before initClick and initRecycler, since funcClose and
        // recyclerViewContent are resolved from this dialog's content.
        val popView = LayoutInflater.from(context).inflate(R.layout.popup_recommend_user, null)
        setContentView(popView)
        resetBehavior(popView)
        initClick()
        initRecycler()
        loadData()
    }

    private fun loadData() {
        NetUserHandler.getInstance().interestingUsers.standardNetRequestThreadTransfer({
            // An invalid result and a request error both set an empty array, so the list ends up
            // empty rather than left unset.
            if (it.checkResultValid()) {
                adapter.setData(it.obj)
            } else {
                adapter.setData(arrayOf<UserBaseVo>())
            }
        }, {
            it.printStackTrace()
            adapter.setData(arrayOf<UserBaseVo>())
        })
    }

    // The adapter is created on first use in initRecycler. Its click tag tells whether the whole
    // row or the image control was tapped.
    private val adapter: InteractAdapter by lazy {
        InteractAdapter(context).apply {
            setRecItemClick(object : RecyclerItemCallback<UserBaseVo, InteractHolder>() {
                override fun onItemClick(
                    position: Int,
                    model: UserBaseVo,
                    tag: Int,
                    holder: InteractHolder?
                ) {
                    if (tag == InteractAdapter.VIEW_ITEM) {
                        Router.newIntent(activity)
                            .putInt("otherId", model.id)
                            .to(OthersActivity::class.java)
                            .launch()
                    } else if (tag == InteractAdapter.VIEW_IMG) {
                        // Status 0 or 2 leads to follow, which adds one (0 to 1, 2 to 3). Status 1
                        // or 3 leads to unFollow, which subtracts one (3 to 2, 1 to 0). Any other
                        // value ignores the tap.
                        when (model.status) {
                            0, 2 -> {
                                follow(model, position)
                            }
                            1, 3 -> {
                                unFollow(model, position)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun initRecycler() {
        recyclerViewContent.verticalLayoutManager(context)
        recyclerViewContent.setRefreshEnabled(false)
        recyclerViewContent.adapter = adapter
    }

    internal fun follow(other: UserBaseVo, position: Int) {
        NetFollowHandler.getInstance().follow(other.id.toString(), object : BaseCallback<Boolean> {
            override fun result(i: Int, aBoolean: Boolean?): Boolean {
                // Only result code 1 changes the model. The row at the same position is then
                // rebound with the updated status, and any other code only shows a toast.
                if (i == 1) {
                    other.status++
                    adapter.updateElement(other, position)
                } else {
                    ToastUtils.showToast("关注失败")
                }
                return false
            }
        })
    }

    internal fun unFollow(other: UserBaseVo, position: Int) {
        NetFollowHandler.getInstance().unfollow(other.id.toString(), object : BaseCallback<Boolean> {
            override fun result(i: Int, aBoolean: Boolean?): Boolean {
                // This mirrors follow: on code 1 status drops by one and the row is rebound, and
                // otherwise status is untouched.
                if (i == 1) {
                    other.status--
                    adapter.updateElement(other, position)
                } else {
                    customToast("取消关注失败")
                }
                return false
            }
        })
    }

    private fun initClick() {
        funcClose.setOnClickListener { dismiss() }
    }
}
