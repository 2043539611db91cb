/*
 * Shows a checkout screen for the item passed in the intent, pricing it in coins when settlement
 * is 0 or in yuan converted from cents when settlement is 1. A LiveData quantity drives the plus
 * and minus buttons, the total and what the pay button does. For real goods, the shipping fields
 * must pass readOrderPreCheckFail, and the region field is filled from a three-level picker built
 * from province.json. createOrder then either hands an OrderPrepareInfo to GoodsPayCheckActivity
 * or opens RealGoodsGoldCheckDialog, whose success callback opens MyExchangeActivity. initData
 * runs the setup steps in a fixed order, because each step depends on state set by the ones before
 * it.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.data.JsonBean
import midavel.android.amstory.dialog.RealGoodsGoldCheckDialog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.goods.bean.Address
import midavel.android.amstory.net.goods.bean.Goods
import midavel.android.amstory.net.offline.OfflineActivity
import midavel.android.amstory.net.pay.OrderPrepareInfo
import midavel.android.amstory.utils.GetJsonDataUtil
import midavel.android.amstory.utils.KotlinCompatibleKits
import midavel.android.amstory.utils.ToastUtils

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData

import com.bigkoo.pickerview.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONArray

class OrderDetailActivity : BaseActivity() {
    /**
     * Read from the intent in initData; it stays uninitialized if that extra is missing.
     */
    lateinit var offlineActivity: OfflineActivity
    /**
     * Selects the pricing mode: 1 uses ticket.price in cents, while 0 and any other value use
     * offlineActivity.price as a coin count.
     */
    var settlement = 0

    /**
     * Starts at 0 through the init block below; its observer in initView keeps the buttons, total
     * and pay action in step with it.
     */
    private val amount: MutableLiveData<Int> = MutableLiveData()
    /**
     * The three picker lists are parallel: options2Items[i] holds the city names of province i,
     * and options3Items[i][j] holds the areas of city j in that province.
     */
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    private val kotlinCompatibleKits: KotlinCompatibleKits by lazy { KotlinCompatibleKits() }

    /**
     * Assigned in initOptionView; the infoArea click handler calls show() on it.
     */
    private lateinit var areaOptionView: OptionsPickerView<*>

    init {
        amount.value = 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without this extra, no view is bound and offlineActivity is never set.
        if (!intent.hasExtra(OfflineActivity.TAG)) return
        offlineActivity = intent.getParcelableExtra(OfflineActivity.TAG)
        settlement = intent.getIntExtra("settlement", 0)
        initView()
        initClick()
        // The picker's select listener indexes the lists that initJsonData fills, so the data must
        // load before the picker is built.
        initJsonData()
        initOptionView()
    }

    private fun initView() {
        val gson = Gson()
        // headImg holds a JSON array of image URLs; only the first is shown, and an empty array
        // loads an empty string.
        val headImgs: List<String> = gson.fromJson(
            offlineActivity.headImg,
            object : TypeToken<List<String>>() {}.type
        )
        val firstImg = if (headImgs.isNotEmpty()) headImgs[0] else ""
        findViewById<ImageView>(R.id.orderItemCover).loadUrl(firstImg)


        // The coin icons are visible only when settlement is 0.
        listOf(
            findViewById<ImageView>(R.id.stubTotalPriceGoldIcon),
            findViewById<ImageView>(R.id.stubPriceGoldIcon)
        ).changeVisibility(settlement == 0)

        findViewById<TextView>(R.id.orderItemTitle).text = offlineActivity.title
        findViewById<TextView>(R.id.orderItemPrice).text = when (settlement) {
            0 -> offlineActivity.price.toString()
            // Cents are converted to yuan, e.g. a ticket price of 1990 shows "￥19.9".
            1 -> "￥" + offlineActivity.ticket.price / 100f
            else -> offlineActivity.price.toString()
        }

        // Non-real tickets hide every shipping field; readOrderPreCheckFail also skips its checks
        // for them.
        if (!offlineActivity.ticket.isReal) {
            listOf<View>(
                findViewById(R.id.stubTextInfo),
                findViewById(R.id.infoName),
                findViewById(R.id.decoratorInfoName),
                findViewById(R.id.infoPhone),
                findViewById(R.id.decoratorInfoPhone),
                findViewById(R.id.infoArea),
                findViewById(R.id.stubFuncMoreArea),
                findViewById(R.id.decoratorInfoArea),
                findViewById(R.id.infoDetailArea)
            ).changeVisibility(false)
        }

        // Fires with the initial 0 once the activity is started, so minus starts disabled and pay
        // starts on the zero-items toast.
        amount.observe(this) {
            if (it == null) return@observe
            findViewById<ImageView>(R.id.funcMinusGold).isEnabled = it > 0
            findViewById<TextView>(R.id.goldContent).text = it.toString()
            // Caps the quantity by disabling plus: at most 1 for settlement 0, and at most 3 for
            // settlement 1 (at 3, plus is disabled).
            findViewById<ImageView>(R.id.funcPlusGold).isEnabled = when (settlement) {
                0 -> it < 1
                1 -> it < 3
                else -> it < 1
            }
            findViewById<TextView>(R.id.totalPrice).text = when (settlement) {
                // Coin total, e.g. price 50 and quantity 2 gives "100"; in mode 1, 1990 cents
                // times 2 gives "￥39.8".
                0 -> (offlineActivity.price * it).toString()
                1 -> "￥" + offlineActivity.ticket.price * it / 100f
                else -> offlineActivity.price.toString()
            }
            // The pay handler is re-registered on every change, so it always matches the current
            // quantity.
            if (it > 0) {
                rxClickWrapper(findViewById<TextView>(R.id.funcPay)) {
                    createOrder()
                }
            } else {
                rxClickWrapper(findViewById<TextView>(R.id.funcPay)) {
                    customToast("当前商品数为0哦")
                }
            }
        }
    }

    private fun initClick() {
        rxClickWrapper(findViewById<ImageView>(R.id.funcClose)) {
            finish()
        }

        rxClickWrapper(findViewById<ImageView>(R.id.funcPlusGold)) {
            // If the value were null, it would stay null, and the observer ignores null.
            amount.value = amount.value?.plus(1)
        }

        rxClickWrapper(findViewById<ImageView>(R.id.funcMinusGold)) {
            amount.value = amount.value?.minus(1)
        }

        rxClickWrapper(findViewById<TextView>(R.id.infoArea)) {
            areaOptionView.show()
        }
    }

    fun createOrder() {
        // Stops here when a check fails; the check has already shown its toast.
        if (readOrderPreCheckFail()) return
        val gson = Gson()
        // The address is the picked region text plus the typed detail, serialized as a JSON
        // string.
        val address = gson.toJson(
            Address(
                findViewById<TextView>(R.id.infoArea).text.toString(),
                findViewById<EditText>(R.id.infoDetailArea).text.toString()
            )
        )
        // Money payment continues in GoodsPayCheckActivity, and this screen closes right after the
        // launch.
        if (settlement == 1) {
            Router.newIntent(context)
                .to(GoodsPayCheckActivity::class.java)
                .data(
                    bundleOf(
                        Goods.TAG to offlineActivity.ticket,
                        "amount" to amount.value,
                        OrderPrepareInfo.TAG to OrderPrepareInfo(
                            offlineActivity.ticketId,
                            amount.value!!,
                            findViewById<EditText>(R.id.infoName).text.toString(),
                            findViewById<EditText>(R.id.infoPhone).text.toString(),
                            address
                        )
                    )
                ).launch()
            finish()
        } else {
            // Coin payment asks for confirmation; the message total is quantity times price, e.g.
            // 2 × 50 = 100.
            RealGoodsGoldCheckDialog.Builder(supportFragmentManager)
                .setId(offlineActivity.ticketId)
                .setMessage("确认用" + ((amount.value ?: 0) * offlineActivity.price) + "个饼干来兑换吗？")
                .setInfo(
                    OrderPrepareInfo(
                        offlineActivity.ticketId,
                        amount.value!!,
                        findViewById<EditText>(R.id.infoName).text.toString(),
                        findViewById<EditText>(R.id.infoPhone).text.toString(),
                        address
                    )
                )
                .setPayCallback(object : RealGoodsGoldCheckDialog.PayCallback {
                    override fun paySuccess() {
                        paymentSuccess()
                    }

                    override fun payFail(status: Int, message: String?) {
                        // Uses the server message when present, otherwise a generic failure text.
                        message?.let { customToast(message) } ?: customToast("支付失败")
                    }
                }).show()
        }
    }

    /**
     * Shows a toast, opens MyExchangeActivity with route_to_main set, then closes this screen.
     */
    private fun paymentSuccess() {
        ToastUtils.showToast("支付成功")
        Router.newIntent(context)
            .to(MyExchangeActivity::class.java)
            .putBoolean("route_to_main", true)
            .launch()
        finish()
    }

    /**
     * Returns true to block the order. Checks run in order (quantity, name, blank phone, phone
     * length, region, detail), and only the first failure shows its toast.
     */
    private fun readOrderPreCheckFail(): Boolean {
        if (!offlineActivity.ticket.isReal) return false
        if ((amount.value ?: 0) < 1) {
            customToast("当前商品数为0哦")
            return true
        }
        if (findViewById<EditText>(R.id.infoName).text.isBlank()) {
            customToast("请输入您的真实姓名，方便我们寄快递哦~")
            return true
        }
        if (findViewById<EditText>(R.id.infoPhone).text.isBlank()) {
            customToast("请输入您的联系电话，方便我们寄快递哦~")
            return true
        }
        // Only the length is checked, e.g. the 10-character "1380013800" is rejected, but
        // non-digit text of 11 characters passes.
        if (findViewById<EditText>(R.id.infoPhone).text.length != 11) {
            customToast("请输入正确的电话号码哦~")
            return true
        }
        if (findViewById<TextView>(R.id.infoArea).text.isBlank()) {
            customToast("请输入您所在的地区，方便我们寄快递哦~")
            return true
        }
        if (findViewById<EditText>(R.id.infoDetailArea).text.isBlank()) {
            customToast("请输入您的收货地址，方便我们寄快递哦~")
            return true
        }
        return false
    }

    private fun initJsonData() {
        // Loads the province data as a JSON string through GetJsonDataUtil.
        val JsonData = GetJsonDataUtil().getJson(context, "province.json")
        val jsonBean = parseData(JsonData)
        options1Items = jsonBean
        for (i in jsonBean.indices) {
            val tempOptions2Items = ArrayList<String>()
            val tempOptions3ItemAreas = ArrayList<ArrayList<String>>()
            // Collects each city's name and its area list, so the city and area lists keep the
            // same index per city.
            for (j in 0 until jsonBean[i].cityList.size) {
                tempOptions2Items.add(jsonBean[i].cityList[j].name)
                val AreaList = ArrayList<String>()
                val city = jsonBean[i].cityList[j]
                // a city without areas gets a single empty entry
                city.area?.let {
                    if (it.isEmpty()) {
                        AreaList.add("")
                    } else {
                        it.forEach { area ->
                            AreaList.add(area)
                        }
                    }
                } ?: AreaList.add("")
                // Each city adds exactly one list, even a one-element one, keeping options3Items
                // aligned with options2Items.
                tempOptions3ItemAreas.add(AreaList)
            }
            options2Items.add(tempOptions2Items)
            options3Items.add(tempOptions3ItemAreas)
        }
    }

    private fun parseData(totalInfoData: String): ArrayList<JsonBean> {
        val jsonList = ArrayList<JsonBean>()
        try {
            // On malformed JSON, the exception is caught and the items parsed so far are returned,
            // possibly none.
            val dataJsonArray = JSONArray(totalInfoData)
            val gson = Gson()
            for (i in 0 until dataJsonArray.length()) {
                val value = dataJsonArray.optJSONObject(i).toString()
                jsonList.add(gson.fromJson(value, JsonBean::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonList
    }

    private fun initOptionView() {
        areaOptionView =
            kotlinCompatibleKits.getCityPickerView(
                context,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        options2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        // Joins province, city and area names with no separator; a city's empty
                        // area entry adds nothing to the text.
                        val tx = options1Items[options1].pickerViewText +
                                options2Items[options1][options2] +
                                options3Items[options1][options2][options3]
                        findViewById<TextView>(R.id.infoArea).text = tx
                    }
                }
            )
    }

    /**
     * Supplies the layout whose views are looked up throughout this activity.
     */
    override fun getLayoutId(): Int = R.layout.activity_order_detail
}
