/*
 * Shows one user's point and level details. initData reads the user id from the intent and makes
 * two network requests one after the other: the first gets point and level info, and the second
 * gets the apply requirement. It waits for both to finish before it builds the views. initView
 * fills the user header and a one-row list from the point info and the shared level list in
 * LevelExtends. A help button opens an announce dialog that is built on first use from the
 * constant texts at the end of the file.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.TypefaceUtilsKt
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.isValid
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.readingleader.ApplyRequirementPair
import midavel.android.amstory.net.readingleader.LeadedUserWithBaseVo
import midavel.android.amstory.net.readingleader.LevelExtends
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.net.readingleader.UserBaseWithLevelVo
import midavel.android.amstory.ui.dialog.ShortInfoAnnounce
import midavel.android.amstory.ui.widget.HorizontalProgressBarProjectSpark
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_point_detail.*
import org.jetbrains.anko.doAsyncResult
import androidx.recyclerview.widget.RecyclerView
import zlc.season.yaksa.linear
import java.lang.Exception

class PointDetailActivity : BaseActivity() {
    private var applyRequirement: ApplyRequirementPair? = null
    private var userId: Int = 0
    /**
     * Null when the request throws or the body is missing. In that case initView fills none of the
     * user views.
     */
    private var userPointInfo: LeadedUserWithBaseVo? = null
    override fun initData(savedInstanceState: Bundle?) {
        // If the extra is missing, the id is 0, and 0 is still sent to both requests.
        userId = intent.getIntExtra(UserBaseWithLevelVo.TAG, 0)
        // doAsyncResult runs the call off the main thread, but get() waits for its result, so the
        // main thread is blocked until the response arrives. Any exception is printed and turned
        // into null.
        userPointInfo = doAsyncResult {
            try {
                val bean = NetReadLeaderHandler.instance.getOnesPointAndLevelInfo(userId)
                        .execute()
                        .body()
                bean?.obj
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }.get()
        // This request starts only after the first get() has returned, so the two requests never
        // overlap.
        applyRequirement = doAsyncResult {
            val response = try {
                NetReadLeaderHandler.instance.getOnesApplyRequirement(userId).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // only a valid response with a valid result carries the requirement
            when (response != null && response.isValid() && response.body()?.checkResultValid() ?: false) {
                // Here response is known to be non-null, but the condition does not smart-cast it,
                // so safe calls are still needed.
                true -> response?.body()?.obj
                false -> null
            }
        }.get()
        // initView reads userPointInfo, so it must run after the blocking get() above has assigned
        // it.
        initView()
        /**
         * 提醒如何获得积分-气泡
         */
        rxClickWrapper(helperHowToGetPoints) {
            pointHelperAnnounce.show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The title bar's left action closes this screen.
        titleContent.addLeftClickListener {
            finish()
        }
        /**
         *用户信息
         */
        userPointInfo?.let { detailInfo ->
            detailInfo.leadedUser?.let { leadedUser ->
                //姓名
                userInfo.findViewById<TextView>(R.id.userName).text = userPointInfo?.userBase?.nickname
                //升级进度
                userInfo.findViewById<HorizontalProgressBarProjectSpark>(R.id.progress).progress = LevelExtends.instance
                        .getCurrentLevelProgress(leadedUser.level, leadedUser.pointCount)
                //用户等级图标
                val rankResourceId = when (leadedUser.level) {
                    // Levels 1 to 4 each have their own icon. Any other level, including 0, passes
                    // resource id 0 to setImageResource below.
                    1 -> R.drawable.icon_rank_l1_round
                    2 -> R.drawable.icon_rank_l2_round
                    3 -> R.drawable.icon_rank_l3_round
                    4 -> R.drawable.icon_rank_l4_round
                    else -> 0
                }
                userInfo.findViewById<ImageView>(R.id.stubRankBg).setImageResource(rankResourceId)
                //升级
                LevelExtends.instance.levelInfo?.let {
                    it.levelList?.let {
                        // levelList is indexed by level number, and the next level must be a valid
                        // index. With 5 entries, size - 1 = 4, so level 3 shows entry 4's name,
                        // while level 4 hides the label.
                        if (leadedUser.level >= 0 && it.size - 1 > leadedUser.level) {
                            val nextLevel = it[leadedUser.level + 1]
                            //下一级名
                            val nextLevelName = nextLevel.name
                            userInfo.findViewById<TextView>(R.id.nextRank).text = "${nextLevelName}养成中"
                            userInfo.findViewById<TextView>(R.id.nextRank).changeVisibility(isVisible = true)
                        } else {
                            userInfo.findViewById<TextView>(R.id.nextRank).changeVisibility(isVisible = false)
                        }

                        /**
                         * 用户头像
                         */
                        userInfo.findViewById<CircleImageView>(R.id.userAvatar).loadUrl(userPointInfo?.userBase?.headImgUrl)

                        // The single dummy item 0 makes the list render exactly one card. renderX
                        // ignores both the position and the item value.
                        pointDetailList.linear {
                            orientation(RecyclerView.VERTICAL)
                            val items = ArrayList<Int>()
                            items.add(0)
                            renderItemsByDsl(items) {
                                xml(R.layout.item_project_spark)
                                renderX { position, itemView ->
                                    itemView.findViewById<TextView>(R.id.titleText).text = "我的积分（${leadedUser.pointCount}）"
                                    itemView.findViewById<HorizontalProgressBarProjectSpark>(R.id.itemProgress)
                                            .progress = LevelExtends.instance
                                                    .getCurrentLevelProgress(leadedUser.level, leadedUser.pointCount)
                                    // Shows points against the current level's limit, for example
                                    // 150/300, and uses the same level and points as the progress
                                    // bar above.
                                    itemView.findViewById<TextView>(R.id.progressPercent).text = "${leadedUser.pointCount}/${LevelExtends.instance.getCurrentLevelLimit(leadedUser.level)}"
                                    TypefaceUtilsKt().setTypeface(itemView.findViewById<TextView>(R.id.progressPercent))
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_point_detail

    /**
     * Built lazily on the first click, when supportFragmentManager is available, and then reused
     * on later clicks.
     */
    private val pointHelperAnnounce: ShortInfoAnnounce.Builder by lazy {
        ShortInfoAnnounce.Builder(supportFragmentManager).setUp(sPointHelperTitleText, sPointHelperInfo, sPointHelperFuncText)
    }


}

private const val sPointHelperTitleText = "如何获得积分？"

/**
 * Dialog body text. The blank line made by the two newlines separates the two rules.
 */
private const val sPointHelperInfo = "1.每发布一个有效作品会获得100积分。\n\n" +
        "2.分享自己的作品给朋友会获得20积分（每天前两次分享会获得积分，超出将不计积分。）"

private const val sPointHelperFuncText = "知道了"
