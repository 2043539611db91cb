/*
 * Shows the page for applying to become a reading leader. It first draws an empty state, with the
 * apply button greyed out and no progress rows. It then fetches the user's ApplyRequirementPair on
 * a background thread and redraws the page on the UI thread. That pair is the one piece of shared
 * state: its pass flag decides whether the apply button is enabled, and its actual and required
 * counts drive three progress rows. Two help dialogs are built the first time they are tapped, and
 * the apply button moves on to FillProjectSparkActivity.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.TypefaceUtilsKt
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.clickable
import midavel.android.amstory.kit.isValid
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.readingleader.ApplyRequirementPair
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.ui.dialog.LongInfoAnnounce
import midavel.android.amstory.ui.dialog.ShortInfoAnnounce
import midavel.android.amstory.ui.widget.HorizontalProgressBarProjectSpark
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.view.TitleBar
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Response
import zlc.season.yaksa.linear
import zlc.season.yaksa.renderItemsByDsl

//申请页面
class ProjectSparkActivity:BaseActivity(){

    /**
     * Lazy, so it is first read inside the background request below, after the page is set up.
     */
    private val userId by lazy { SpUtils.getInstance().userId }

    // Loaded in the background once the page is set up
    private var applyRequirement: ApplyRequirementPair? = null

    /**
     * The blocking execute() runs inside doAsync so the network call stays off the main thread,
     * and uiThread hands the result back so views are only touched on the main thread.
     */
    private fun loadApplyRequirement() = doAsync {
        // Any exception from the call, such as a network failure, is printed and turned into null,
        // so the page keeps its empty state instead of crashing.
        val response : Response<HttpBean<ApplyRequirementPair>>? = try {
            NetReadLeaderHandler.instance.getOnesApplyRequirement(userId).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val result = if (response != null && response.isValid() && response.body()?.checkResultValid() == true)
            response.body()?.obj
        else null
        uiThread {
            applyRequirement = result
            showApplyRequirement()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_project_spark

    /**
     * Order matters here: the page is drawn first with no data, so the apply button starts
     * disabled, click handlers are attached, and only then does the load start, whose callback
     * draws the page again.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleContent).addLeftClickListener {  /*返回图片点击事件*/
            finish()
        }
        showApplyRequirement()
        initClick()
        loadApplyRequirement()
    }

    private fun showApplyRequirement() {
        // Only pass == true gives the bg_v4 background; a null pair or a false flag falls back to
        // the grey colour, and the same flag is passed to clickable.
        findViewById<TextView>(R.id.funcProjectSpark).setBackgroundResource(if (applyRequirement?.pass == true) R.drawable.bg_v4 else R.color.normal_text_less_dark)
        findViewById<TextView>(R.id.funcProjectSpark).clickable(applyRequirement?.pass ?: false)
        // initRecyclerView does nothing while applyRequirement is null, so the rows only appear
        // after a successful load.
        initRecyclerView()
    }

    /**
     * Created on the first tap of the help icon, then reused for later taps.
     */
    private val projectSparkAnnounce by lazy {
        LongInfoAnnounce.Builder(supportFragmentManager)
                .setUp("成为领读人有什么好处？",
                        "1. 获得专属“领读人”身份标识。\n" +
                                "\n" +
                                "2.获得“领读人”阅读基金账户，可累积阅读基金。\n" +
                                "\n" +
                                "3.获得“领读人“邀请码，朋友加入“读个小故事”输入属于您的推荐码，您即累积阅读基金，加入的朋友将每月持续为您累积阅读基金。",
                        "知道了")
    }

    private val pointHelperAnnounce by lazy {
        ShortInfoAnnounce.Builder(supportFragmentManager)
                .setUp("如何获得积分？","1.每发布一个有效作品会获得100积分。\t2.分享自己的作品给朋友会获得20积分（每天前两次分享会获得积分，超出将不计积分。","知道了")
    }

    private fun initClick() {
        rxClickWrapper(findViewById(R.id.clickHelperProjectSpark)){
            projectSparkAnnounce.show()
        }
        rxClickWrapper(findViewById(R.id.helperHowToGetPoints)){
            pointHelperAnnounce.show()
        }

        // The page is finished right after launching the form, so pressing back from the form does
        // not return here.
        rxClickWrapper(findViewById(R.id.funcProjectSpark)){
            Router.newIntent(context)
                    .to(FillProjectSparkActivity::class.java)
                    .launch()
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initRecyclerView() {
        // Inside apply, actual and required refer to the loaded pair directly, which the progress
        // maths uses; the label text reaches the same values through the safe-call chain.
        applyRequirement?.apply {
            findViewById<RecyclerView>(R.id.readLeaderProgress).linear {
                orientation(VERTICAL)
                // The three fixed positions 0, 1 and 2 each map to one branch below: stories,
                // followers and points.
                renderItemsByDsl(listOf(0,1,2)) {
                    xml(R.layout.item_project_spark)
                    renderX { i, view ->
                        when(i){
                            0->{
                                view.findViewById<TextView>(R.id.titleText).text = "我的作品数（${applyRequirement?.actual?.storyCount}）"
                                // Integer division happens before the conversion to Float. For
                                // example, actual 3 and required 8 give 300/8 = 37, so the bar
                                // shows 37.0; actual 10 and required 5 give 200.0.
                                view.findViewById<HorizontalProgressBarProjectSpark>(R.id.itemProgress).progress = (actual.storyCount*100 / required.storyCount).toFloat()
                                view.findViewById<TextView>(R.id.progressPercent).text = "${applyRequirement?.actual?.storyCount}/${applyRequirement?.required?.storyCount}"
                                // The custom typeface is applied to the "actual/required" label
                                // after its text is set.
                                TypefaceUtilsKt().setTypeface(view.findViewById<TextView>(R.id.progressPercent))
                            }
                            1->{
                                view.findViewById<TextView>(R.id.titleText).text = "我的粉丝数（${applyRequirement?.actual?.followerCount}）"
                                // Uses the same percentage formula as row 0, applied to follower
                                // counts.
                                view.findViewById<HorizontalProgressBarProjectSpark>(R.id.itemProgress).progress = (actual.followerCount*100 / required.followerCount).toFloat()
                                view.findViewById<TextView>(R.id.progressPercent).text = "${applyRequirement?.actual?.followerCount}/${applyRequirement?.required?.followerCount}"
                                TypefaceUtilsKt().setTypeface(view.findViewById<TextView>(R.id.progressPercent))
                            }
                            2->{
                                view.findViewById<TextView>(R.id.titleText).text = "我的积分（${applyRequirement?.actual?.pointCount}）"
                                // Uses the same percentage formula as row 0, applied to point
                                // counts.
                                view.findViewById<HorizontalProgressBarProjectSpark>(R.id.itemProgress).progress = (actual.pointCount*100 / required.pointCount).toFloat()
                                view.findViewById<TextView>(R.id.progressPercent).text = "${applyRequirement?.actual?.pointCount}/${applyRequirement?.required?.pointCount}"
                                TypefaceUtilsKt().setTypeface(view.findViewById<TextView>(R.id.progressPercent))
                            }
                        }
                    }

                }
            }
        }

    }
}

private const val sProjectSparkInfo: String =
  "1. 获得专属“领读人”身份标识。\n\n2.获得“领读人”阅读基金账户，可累积阅读基金。\n\n3.获得“领读人“邀请码，朋友加入“读个小故事”输入属于您的推荐码，您即累积阅读基金，加入的朋友将每月持续为您累积阅读基金。"
private const val sProjectSparkFuncText: String = "知道了"
private const val sProjectSparkTitleText: String = "成为领读人有什么好处？"
private const val sPointHelperInfo: String =
  "1.每发布一个有效作品会获得100积分。\t2.分享自己的作品给朋友会获得20积分（每天前两次分享会获得积分，超出将不计积分。"
private const val sPointHelperFuncText: String = "知道了"
private const val sPointHelperTitleText: String = "如何获得积分？"
