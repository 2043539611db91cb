/*
 * Shows the user's fund balance, invite code and a paged list of invited users, and wires up the
 * screen's buttons. The balance and the code are read with blocking calls inside doAsync and
 * written back in uiThread, so both fields stay null and their views show placeholder text until
 * those calls finish. The invited-user list grows only through load-more, starting from
 * loadData(0) in initData. The buttons open point details, this month's bill screen, the rules
 * dialog and the invite share panel, and one sends an exchange request whose success triggers a
 * new balance fetch.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.ReadLeader
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.ShareFunction
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.isValid
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.net.readingleader.UserBaseWithLevelVo
import midavel.android.amstory.ui.dialog.LongInfoAnnounce
import midavel.android.amstory.ui.dialog.ShortInfoAnnounce
import midavel.android.amstory.ui.widget.ShareInviteBottomView
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.wxapi.WxShare
import android.os.Bundle
import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.activity_i_am_spark.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

private const val sHowToGainPointFuncText: String = "知道了"

private const val sHowToGainPointInfo: String = """1.用户申请成为领读人之后，会获得一个专属“邀请码”，由6位数字组成。
	2.领读人资格获取成功后，将立即获得礼包，礼包具有实用价值，可在APP内查看。
	3.领读人邀请新用户注册，在注册界面填写专属“邀请码”，令新用户与领读人匹配。
	4.新用户注册成功后，每上传一个有效录音作品，可获得100积分，并同时自动提升等级为“L1”，每个L1用户将为阅读基金累积10点。
	5.当用户积分达到1000分时，将成为“L2”，每个“L2”用户将为阅读基金累积40点。当用户积分达到2500分时，将成为“L3”，每个“L3”用户将为阅读基金累积30点。
	6.用户通过不断使用app获得积分，当积分达到4000分时，将成为“L4”，每个L4用户将为阅读基金账户累积20点。
	7.用户还可通过分享作品获得积分，每次分享获得20积分，每天分享最多获得40积分。
	8.阅读基金账户可随时兑换，兑换最小点数为1000点。
	9.领读人需保证自身资格有效，若连续3个月自身的等级低于L2（即个人使用app未获得1000积分以上），读个小故事有权解除其领读人资格。"""

private const val sHowToGainPointTitleText: String = "如何获得阅读基金"

private const val shareText: String = "为你推荐一款温暖的app，输入我的邀请码：%s，可以获得额外小饼干哦！点击链接下载吧！ http://sj.qq.com/myapp/detail.htm?apkName=midavel.android.amstory"

class IAmSparkActivity : BaseActivity() {
    companion object {
        /**
         * Page size for invited users, also passed to DataPageUtil.getTotalPage together with the
         * response count.
         */
        const val LIMIT = 10
    }

    private val innerAdapter by lazy { IAmSparkInnerAdapter(context) }
    // 后台请求基金点数，请求失败或结果无效时为 null
    private var foundationCount: Int? = null
    /**
     * Loaded in the background. Unlike the fund count, the body is not checked for
     * validity, and any exception or missing body yields null.
     */
    private var inviteCode: String? = null

    /**
     * initView runs first, so the adapter and load-more listener are attached before loadData(0)
     * requests the first page.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initClick()
        loadData(0)
    }

    private fun initView() {
        // Both fields are still null here, so reloadFund and the invite-code line below only show
        // placeholders; fetchFund and fetchInviteCode replace them once their background calls
        // return.
        reloadFund()
        fetchFund()
        myInviteCode.text = inviteCode ?: "尚无邀请码"
        fetchInviteCode()
        initRecycler()
    }

    private fun fetchInviteCode() {
        doAsync {
            // execute() blocks the calling thread, so it must stay inside doAsync; the view is
            // touched only in uiThread below.
            val code = try {
                NetReadLeaderHandler.instance.getSelfInviteCode().execute().body()?.obj
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            uiThread {
                inviteCode = code
                myInviteCode.text = inviteCode ?: "尚无邀请码"
            }
        }
    }

    private fun reloadFund() {
        // Example: a foundationCount of 1200 shows "1200点".
        myReadFund.text = if (foundationCount == null) "尚无基金" else "${foundationCount}点"
    }

    private fun fetchFund() {
        doAsync {
            val response = try {
                NetReadLeaderHandler.instance.getFoundationCount().execute()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // count is non-null only if the call returned, isValid() passed and the body's
            // checkResultValid() is true; a null body fails the last test through ?: false.
            val count = if (response != null && response.isValid() && (response.body()?.checkResultValid() ?: false)) {
                response.body()?.obj
            } else {
                null
            }
            uiThread {
                foundationCount = count
                reloadFund()
            }
        }
    }

    private fun initRecycler() {
        myInviteUser.recyclerView.apply {
            verticalLayoutManager(context)
            adapter = innerAdapter
            // Pull-to-refresh is turned off and onRefresh does nothing, so after the first page
            // only onLoadMore calls loadData.
            setRefreshEnabled(false)
            setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener{
                override fun onRefresh() {}

                override fun onLoadMore(page: Int) {
                    loadData(page)
                }
            })
        }
    }

    private fun loadData(page: Int) {
        NetReadLeaderHandler.instance.getInvitedUserByPage(page, LIMIT).standardNetRequestThreadTransfer(
            {
                if (it != null && it.checkResultValid()) {
                    // Page 0 replaces the adapter's rows with setData while later pages append, so
                    // a repeated page 0 does not duplicate rows.
                    if (page == 0){
                        innerAdapter.setData(it.obj)
                    } else {
                        innerAdapter.addData(it.obj)
                    }
                    myInviteUser.recyclerView.setPage(page, DataPageUtil.getTotalPage(it.count, LIMIT))
                }
            },{
                it.printStackTrace()
            }
        )
    }

    private fun initClick() {
        rxClickWrapper(funcBack) {
            finish()
        }
        rxClickWrapper(funcMyPoint) {
            // Passes the id stored in SpUtils under UserBaseWithLevelVo.TAG, the same key
            // IAmSparkInnerHolder uses for an invited user's id.
            Router.newIntent(context)
                .to(PointDetailActivity::class.java)
                .data(bundleOf(UserBaseWithLevelVo.TAG to SpUtils.getInstance().userId))
                .launch()
        }

        rxClickWrapper(clickHelperFund) {
            howToGainPointAnnounce.show()
        }

        rxClickWrapper(funcInviteFriend) {
            // Copying the var into a local lets the null check smart-cast; before fetchInviteCode
            // finishes, or if it failed, the tap only shows a toast.
            val code = inviteCode
            if (code != null) { shareInviteCode.setInviteCode(code).show() } else { ToastUtils.showToast("尚无邀请码") }
        }

        rxClickWrapper(stubTopInfoBg) {
            Router.newIntent(context).to(CurrentMonthBillInfoActivity::class.java).launch()
        }

        rxClickWrapper(funcExchangeAll) {
            NetReadLeaderHandler.instance.applyPresentation().standardNetRequestThreadTransfer(
                {
                    // it.obj must be true for success; a valid result with false goes to the error
                    // toast, as does a null or invalid response.
                    if (it != null && it.checkResultValid() && it.obj) {
                        applyPresentation.show()
                        // Re-fetches the fund count in the background after a successful exchange,
                        // using the same null rules as the first load, so reloadFund shows the
                        // updated balance.
                        fetchFund()
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "发起兑换失败"))
                    }
                },
                {
                    // Network failures use the fixed fallback text, since there is no response to
                    // read a message from.
                    it.printStackTrace()
                    ToastUtils.showToast("发起兑换失败")
                }
            )
        }
    }

    // 邀请码分享面板
    private val shareInviteCode by lazy {
        // Runs once, on first access from the invite click, which only happens when inviteCode is
        // non-null; the URL is kept from then on even if inviteCode changes later.
        val inviteUrl = ReadLeader.getReadLeaderUrl(inviteCode ?: "")
        // 分享的说明
        val shareDetails = WxShare("邀请你一起为宝贝读书",
                "亲子阅读不是一句口号，而是一种习惯！")
        // The WeChat and Moments branches call shareWeb with the same arguments apart from the
        // boolean, while Weibo goes through shareWebWeibo with only the title text and URL.
        ShareInviteBottomView(context).setTypeChooseCallbackClosure {
            when(it) {
                ShareInviteBottomView.Type.TYPE_WECHAT -> {
                    ShareFunction.shareWeb(context, inviteUrl, shareDetails, R.drawable.pic_share_read_leader, true, null)
                }
                ShareInviteBottomView.Type.TYPE_MOMENT -> {
                    ShareFunction.shareWeb(context, inviteUrl, shareDetails, R.drawable.pic_share_read_leader, false, null)
                }
                ShareInviteBottomView.Type.TYPE_WEIBO -> {
                    ShareFunction.shareWebWeibo(context, "邀请你一起为宝贝读书", inviteUrl, null)
                }
            }
        }
    }

    // 详细说明
    private val howToGainPointAnnounce by lazy {
        // Built on the first tap of clickHelperFund and reused for later taps.
        LongInfoAnnounce.Builder(supportFragmentManager).setUp(
                "如何获得阅读基金",
                "1.用户申请成为领读人之后，会获得一个专属“邀请码”，由6位数字组成。\n" +
                        "\t2.领读人资格获取成功后，将立即获得礼包，礼包具有实用价值，可在APP内查看。\n" +
                        "\t3.领读人邀请新用户注册，在注册界面填写专属“邀请码”，令新用户与领读人匹配。\n" +
                        "\t4.新用户注册成功后，每上传一个有效录音作品，可获得100积分，并同时自动提升等级为“L1”，每个L1用户将为阅读基金累积10点。\n" +
                        "\t5.当用户积分达到1000分时，将成为“L2”，每个“L2”用户将为阅读基金累积40点。当用户积分达到2500分时，将成为“L3”，每个“L3”用户将为阅读基金累积30点。\n" +
                        "\t6.用户通过不断使用app获得积分，当积分达到4000分时，将成为“L4”，每个L4用户将为阅读基金账户累积20点。\n" +
                        "\t7.用户还可通过分享作品获得积分，每次分享获得20积分，每天分享最多获得40积分。\n" +
                        "\t8.阅读基金账户可随时兑换，兑换最小点数为1000点。\n" +
                        "\t9.领读人需保证自身资格有效，若连续3个月自身的等级低于L2（即个人使用app未获得1000积分以上），示例平台有权解除其领读人资格。",
                "知道了")
    }


    /**
     * Shown only after a successful exchange request in the funcExchangeAll handler.
     */
    private val applyPresentation by lazy {
        ShortInfoAnnounce.Builder(supportFragmentManager)
            .setUp("", "已收到您的兑换申请，\n将按照10:1的比例为您兑换。", "知道了")
    }

    override fun getLayoutId(): Int = R.layout.activity_i_am_spark

}
