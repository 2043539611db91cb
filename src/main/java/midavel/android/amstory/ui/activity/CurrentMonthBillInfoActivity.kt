/*
 * Shows the current month's fund bill: a header row, four level rows, a total row, and history and
 * current balance rows, all filled from one network request. initData sets the header texts and
 * the title bar actions, then calls getFoundationMonthBill. The result is joined with the locally
 * held level list by level number. The four level rows live in rowList, which must be assigned
 * before the response callback indexes into it. A help link opens a dialog built from the
 * file-level text constants.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readingleader.LevelExtends
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.ui.dialog.LongInfoAnnounce
import midavel.android.amstory.view.TitleBar

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

/**
 * 当月基金账单
 */
class CurrentMonthBillInfoActivity : BaseActivity() {

    /**
     * Built on the first tap of the help link, then reused for later taps.
     */
    private val billAnnounce by lazy {
        LongInfoAnnounce.Builder(supportFragmentManager)
            .setUp(sBillTitleText, sBillInfo, sBillFuncText)
    }

    private var appV3 = 0
    override fun initData(savedInstanceState: Bundle?) {
        // The color is resolved once here and then applied to all three header columns.
        appV3 = ContextCompat.getColor(context, R.color.app_normal_v3)
        // Index i holds the row for level i+1, because the callback writes to rowList[level - 1].
        // The order of these IDs must therefore follow levels 1 to 4.
        rowList = listOf(
            findViewById(R.id.billInfoDetailRow1),
            findViewById(R.id.billInfoDetailRow2),
            findViewById(R.id.billInfoDetailRow3),
            findViewById(R.id.billInfoDetailRow4)
        )
        findViewById<TitleBar>(R.id.titleContent).addLeftClickListener {
            finish()
        }
        findViewById<TitleBar>(R.id.titleContent).addRightClickListener {
            Router.newIntent(context)
                .to(HistoryPointBillListActivity::class.java)
                .launch()
        }
        val title = findViewById<View>(R.id.billInfoDetailTitle)
        title.findViewById<TextView>(R.id.firstColumn).apply {
            text = "等级"
        }
        title.findViewById<TextView>(R.id.firstColumn).apply {
            setTextColor(appV3)
        }
        title.findViewById<TextView>(R.id.secondColumn).apply {
            text = "用户数量"
        }
        title.findViewById<TextView>(R.id.secondColumn).apply {
            setTextColor(appV3)
        }
        title.findViewById<TextView>(R.id.thirdColumn).apply {
            text = "累计基金"
        }
        title.findViewById<TextView>(R.id.thirdColumn).apply {
            setTextColor(appV3)
        }
        NetReadLeaderHandler.instance.getFoundationMonthBill()
            .standardNetRequestThreadTransfer({
                // On an invalid result the rows keep only their layout defaults, and the total and
                // balance rows stay unfilled.
                if (!it.checkResultValid()) return@standardNetRequestThreadTransfer
                // If this list is null, no level row is touched and both totals stay 0.
                val levelList = LevelExtends.instance.levelInfo?.levelList
                var totalHumanCount = 0
                var totalFoundation = 0
                // Every item is visited for every level. With an empty item list, the inner loop
                // never runs, so the level rows are left untouched rather than set to zero.
                levelList?.forEach { level ->
                    it.obj.itemList.filterNotNull().forEach { item ->
                        if (level.level !in (1..4)) return@forEach
                        rowList[level.level - 1].findViewById<TextView>(R.id.firstColumn).text = level.name
                        // Example: levels 1–4 with items for levels 1 and 3. Rows 1 and 3 get the
                        // amount and fund, while rows 2 and 4 get zeros through the second branch.
                        // For a level that does have an item, the non-matching items hit neither
                        // branch.
                        when {
                            (level.level == item.level) -> {
                                rowList[level.level - 1].findViewById<TextView>(R.id.secondColumn).text =
                                    item.amount.toString()
                                rowList[level.level - 1].findViewById<TextView>(R.id.thirdColumn).text =
                                    "${item.totalFoundation}点"
                                // The totals add up only matched items. If two items share a
                                // level, both are summed, but the row text shows the last one.
                                totalHumanCount += item.amount
                                totalFoundation += item.totalFoundation
                            }
                            // only levels without any matching item show zero
                            it.obj.itemList.none { other -> other?.level == level.level } -> {
                                rowList[level.level - 1].findViewById<TextView>(R.id.secondColumn).text = "0"
                                rowList[level.level - 1].findViewById<TextView>(R.id.thirdColumn).text = "0点"
                            }
                        }
                    }
                }
                findViewById<View>(R.id.billInfoDetailRowTotal).apply {
                    this.findViewById<TextView>(R.id.firstColumn).text = "本月合计"
                    this.findViewById<TextView>(R.id.secondColumn).text = "$totalHumanCount"
                    this.findViewById<TextView>(R.id.thirdColumn).text = "$totalFoundation" + "点"
                }
                findViewById<View>(R.id.billInfoHistoryBalance).apply {
                    this.findViewById<TextView>(R.id.firstColumn).text = "历史余额"
                    // Balance rows show only a label and a point value, so the count column is
                    // hidden.
                    this.findViewById<TextView>(R.id.secondColumn).changeVisibility(false)
                    this.findViewById<TextView>(R.id.thirdColumn).text = "${it.obj.foundationBalance}点"
                }
                findViewById<View>(R.id.billInfoHistoryCurrentBalance).apply {
                    this.findViewById<TextView>(R.id.firstColumn).text = "当前余额"
                    this.findViewById<TextView>(R.id.secondColumn).changeVisibility(false)
                    this.findViewById<TextView>(R.id.thirdColumn).text = "${it.obj.curFoundationCount}点"
                }
            }, {
                // Failures are only logged, and the table keeps whatever it showed before.
                it.printStackTrace()
            })
        initClick()

    }

    override fun getLayoutId(): Int = R.layout.activity_current_month_bill_info

    private lateinit var rowList: List<View>
    
    private fun initClick() {
        findViewById<View>(R.id.clickHelperBill).setOnClickListener {
            billAnnounce.show()
        }
    }
}

/**
 * Help text for the dialog. Each numbered point is joined to the next with a newline and a tab.
 */
private const val sBillInfo: String =
            "1.用户申请成为领读人之后，会获得一个专属“邀请码”，由6位数字组成。" +
                    "\n\t" +
                    "2.领读人资格获取成功后，将立即获得礼包，礼包具有实用价值，可在APP内查看。" +
                    "\n\t" +
                    "3.领读人邀请新用户注册，在注册界面填写专属“邀请码”，令新用户与领读人匹配。" +
                    "\n\t" +
                    "4.新用户注册成功后，每上传一个有效录音作品，可获得100积分，并同时自动提升等级为“L1”，每个L1用户将为阅读基金累积10点。" +
                    "\n\t" +
                    "5.当用户积分达到1000分时，将成为“L2”，每个“L2”用户将为阅读基金累积40点。" +
                    "当用户积分达到2500分时，将成为“L3”，每个“L3”用户将为阅读基金累积30点。" +
                    "\n\t" +
                    "6.用户通过不断使用app获得积分，当积分达到4000分时，将成为“L4”，每个L4用户将为阅读基金账户累积20点。" +
                    "\n\t" +
                    "7.用户还可通过分享作品获得积分，每次分享获得20积分，每天分享最多获得40积分。" +
                    "\n\t" +
                    "8.阅读基金账户可随时兑换，兑换最小点数为1000点。" +
                    "\n\t" +
                    "9.领读人需保证自身资格有效，若连续3个月自身的等级低于L2（即个人使用app未获得1000积分以上），读个小故事有权解除其领读人资格。"

private const val sBillTitleText: String = "快速累积基金小攻略"

private const val sBillFuncText:String = "知道了"
