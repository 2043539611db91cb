/*
 * Shows one offline event. On start it reads the event and story ids from the intent and requests
 * the event. On a valid result it stores the event, then fills a linear list with a header (title,
 * prices, remaining tickets, image pager, exchange button), key/value rows parsed from the event's
 * JSON content, and a footer; only then are the back and buy clicks wired. Exchanging either opens
 * the order screen for real tickets or confirms and pays in gold, and a successful payment reloads
 * the event so the button changes to showing the code.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.data.KeyValuePair
import midavel.android.amstory.dialog.SimpleGoldCheckDialog
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.payExtend
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.offline.NetOfflineEventHandler
import midavel.android.amstory.net.offline.OfflineActivity
import midavel.android.amstory.ui.dialog.HighlightAnnounce
import midavel.android.amstory.utils.GoldDialogMessageKit

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_offline_event_detail.*

import zlc.season.yaksa.linear

class OfflineEventDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_offline_event_detail

    /**
     * Stays 0 when the extra is absent; it is sent both to the event request and to payExtend.
     */
    private var offlineEventId = 0
    private lateinit var picAdapter: PagerAdapter
    /**
     * Assigned only on a successful load; the buy-with-money click reads it and is wired only
     * after that assignment.
     */
    private lateinit var offlineActivity: OfflineActivity
    /**
     * Built on the first showExchangeCode call and then reused; each call only swaps the displayed
     * code.
     */
    private val codeDialog: HighlightAnnounce.Builder by lazy {
        HighlightAnnounce.Builder(supportFragmentManager)
                .setUp("你的兑换码是：", "", "到活动地址出示此码即可使用", "复制到剪切板")
    }
    /**
     * Only passed through to payExtend.
     */
    private var storyId = 0

    override fun initData(savedInstanceState: Bundle?) {
        offlineEventId = intent.getIntExtra(OFFLINE_EVENT_ID, 0)
        storyId = intent.getIntExtra(STORY_ID, 0)
        // loadData also runs again after a successful payment, re-rendering the page.
        loadData()
    }

    private fun loadData() {
        standardNetRequestThreadTransfer(
                NetOfflineEventHandler.instance.getOfflineActivityVoByUserIdAndActivityId(offlineEventId),
                {
                    // On an invalid result the server message is shown, falling back to the
                    // default text, and nothing is rendered.
                    if (it.checkResultValid()) {
                        offlineActivity = it.obj
                        renderRecyclerView(offlineActivity)
                        // Wired only after offlineActivity is set, so the buy handler never reads
                        // an unassigned field.
                        initClick()
                    } else {
                        customToast(getErrorMessage(it, "获取线下活动数据失败"))
                    }
                },
                {
                    it.printStackTrace()
                    customToast("获取线下活动数据失败")
                }
        )
    }

    private fun initClick() {
        rxClickWrapper(funcBack) {
            finish()
        }
        // Sends the loaded event with settlement 1; the real-ticket exchange path sends the same
        // event with settlement 0.
        rxClickWrapper(funcEventBuyWithMoney) {
            Router.newIntent(context)
                    .to(OrderDetailActivity::class.java)
                    .data(bundleOf(
                            OfflineActivity.TAG to offlineActivity,
                            "settlement" to 1))
                    .launch()
        }
    }

    private fun renderRecyclerView(offlineActivity: OfflineActivity) {
        val gson = Gson()
        // Content is a JSON array of key/value objects; Gson yields null for null or empty input,
        // which the contents?.let below turns into no rows.
        val contents = gson.fromJson<List<KeyValuePair<String, String>>>(offlineActivity.content,
                object : TypeToken<List<KeyValuePair<String, String>>>() {}.type)
        eventInfoContent.linear {
            // The header comes from a one-element list, so it renders exactly once per load.
            renderHeadersByDsl(listOf(offlineActivity)) { eventHeader ->
                xml(R.layout.header_offline_event)
                render {
                    it.findViewById<TextView>(R.id.eventTitle).text = eventHeader.title
                    it.findViewById<TextView>(R.id.eventDesc).text = eventHeader.description
                    it.findViewById<TextView>(R.id.eventPrice).text = eventHeader.price.toString()
                    it.findViewById<TextView>(R.id.eventActualPrice).text = "实际票价：￥${eventHeader.originalPrice}元"
                    it.findViewById<TextView>(R.id.eventRemainingTicket).text = "剩余：${eventHeader.ticket.remnantCount}"
                    // ticket.price is divided by 100 for display, e.g. 1250 shows as "12.5".
                    it.findViewById<TextView>(R.id.eventActualMoney).text = (eventHeader.ticket.price / 100f).toString()

                    // Only styling: green when tickets remain, grey otherwise; the button stays
                    // clickable and exchangeEvent checks the count again.
                    if (eventHeader.ticket.remnantCount > 0) {
                        it.findViewById<TextView>(R.id.funcEventTicketExchange).setBackgroundResource(R.drawable.bg_round_corner_less_green)
                        it.findViewById<TextView>(R.id.funcEventTicketExchange).setTextColor(this@OfflineEventDetailActivity.getColorCompat(R.color.app_normal_v3))
                    } else {
                        it.findViewById<TextView>(R.id.funcEventTicketExchange).setBackgroundResource(R.drawable.bg_round_corner_f3)
                        it.findViewById<TextView>(R.id.funcEventTicketExchange).setTextColor(this@OfflineEventDetailActivity.getColorCompat(R.color.normal_text_less_dark))
                    }

                    renderHeadImages(it.findViewById(R.id.picContainer), eventHeader.headImg)
                    // Status 0 and any unlisted value both offer the cookie exchange; 1 and 2
                    // switch to showing the code and hide the cookie icon and price.
                    when (eventHeader.payStatus) {
                        0 -> {
                            it.findViewById<TextView>(R.id.funcEventTicketExchange).text = "用饼干兑换"
                            it.findViewById<TextView>(R.id.funcEventTicketExchange).setOnClickListener {
                                exchangeEvent(offlineActivity, eventHeader.ticket.remnantCount)
                            }
                        }
                        1, 2 -> {
                            it.findViewById<TextView>(R.id.funcEventTicketExchange).text = "查看我的兑换码"
                            it.findViewById<TextView>(R.id.funcEventTicketExchange).setOnClickListener {
                                // A null code becomes an empty string, and the colour comes from
                                // payStatus.
                                showExchangeCode(buildCodeDisplay(offlineActivity.code ?: "", offlineActivity.payStatus))
                            }
                            changeVisibility(listOf(it.findViewById<ImageView>(R.id.stubCookie), it.findViewById<TextView>(R.id.eventPrice)), false)
                        }
                        else -> {
                            it.findViewById<TextView>(R.id.funcEventTicketExchange).text = "用饼干兑换"
                            it.findViewById<TextView>(R.id.funcEventTicketExchange).setOnClickListener {
                                exchangeEvent(offlineActivity, eventHeader.ticket.remnantCount)
                            }
                        }
                    }
                }
            }
            contents?.let {
                renderItemsByDsl(it) { pair ->
                    xml(R.layout.item_offline_event)
                    render {
                        it.findViewById<TextView>(R.id.eventInfoKey).text = pair.key
                        it.findViewById<TextView>(R.id.eventInfoValue).text = pair.value
                    }
                }
            }
            // A single blank footer item serves as bottom spacing.
            renderFootersByDsl(listOf(0)) {
                xml(R.layout.footer_simple_50dp)
                render {}
            }
        }
    }

    /**
     * The builder starts empty, so pos is 0 and the span covers the whole code plus the newline,
     * e.g. "AB12" spans 0 to 5; status 2 is grey, any other status uses the income colour.
     */
    private fun buildCodeDisplay(code: String, payStatus: Int): Spanned {
        val spannableStringBuilder = SpannableStringBuilder()
        val pos = spannableStringBuilder.length
        spannableStringBuilder.append(code)
                .append("\n")

        spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColorCompat(when (payStatus) {
                    2 -> R.color.normal_text_less_dark
                    else -> R.color.bill_income_color
                })), pos, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableStringBuilder
    }

    private fun exchangeEvent(offlineActivity: OfflineActivity, remainingTickets: Int) {
        when {
            // Real tickets go straight to the order screen with settlement 0; remainingTickets is
            // not checked on this path.
            offlineActivity.ticket.isReal -> {
                Router.newIntent(context)
                        .to(OrderDetailActivity::class.java)
                        .data(bundleOf(
                                OfflineActivity.TAG to offlineActivity,
                                "settlement" to 0
                        ))
                        .launch()
            }
            else -> {
                // remainingTickets is the count captured when the header was rendered, so it
                // reflects the most recent load.
                if (remainingTickets > 0) {
                    SimpleGoldCheckDialog.Builder(supportFragmentManager)
                            .setGold(offlineActivity.price)
                            .setMessage(GoldDialogMessageKit.getText(GoldBillItemType.EXCHANGE_OFFLINE_TICKET,
                                    offlineActivity.price, null))
                            .setPayCallback(object : SimpleGoldCheckDialog.PayCallback {
                                override fun onPay(dialog: SimpleGoldCheckDialog, price: Int) {
                                    pay(dialog, price)
                                }
                            }).show()
                } else customToast("已经没有票啦")
            }
        }
    }

    private fun pay(dialog: SimpleGoldCheckDialog, price: Int) {
        // On success the event is reloaded so the header re-renders with the new payStatus and
        // code; on failure the returned message is shown.
        payExtend(price, GoldBillItemType.EXCHANGE_OFFLINE_TICKET, offlineEventId,
                storyId, dialog, { loadExchangeCode() }, { _, msg ->
            customToast(msg)
        })
    }

    /**
     * The code is not fetched separately; it arrives in offlineActivity.code on the reload.
     */
    private fun loadExchangeCode() {
        loadData()
    }

    private fun showExchangeCode(code: CharSequence) {
        codeDialog.changeCode(code)
        codeDialog.show()
    }

    private fun renderHeadImages(picContainer: ViewPager, headImg: String) {
        val gson = Gson()
        // A null parse result becomes an empty list, giving the pager zero pages.
        val imgUrls = gson.fromJson<List<String>>(headImg, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        picAdapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison matches a page to its view.
                return view == `object`
            }

            override fun getCount(): Int {
                return imgUrls.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.loadUrl(imgUrls[position])
                // The view must be added to the container before it is returned; destroyItem
                // removes this same view.
                container.addView(image, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        picContainer.adapter = picAdapter
    }

    companion object {
        @JvmField
        val OFFLINE_EVENT_ID: String = OfflineEventDetailActivity::class.java.simpleName
        const val STORY_ID = "story_id"
    }
}
