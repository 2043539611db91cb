/*
 * Collects an application form (name, sex, birthday, region, mobile, job, introduction, reason)
 * and submits it through NetReadLeaderHandler. On creation it loads a three-level
 * province/city/area table from a bundled JSON asset into three parallel lists, then builds three
 * pickers: region, sex and birthday. Each picker writes its choice straight into a TextView, and
 * publishInfo later reads every field back from the views rather than from stored state. On a
 * valid server reply it posts a sticky ApplyEvent and closes.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.kit.Kits
import midavel.android.amstory.data.JsonBean
import midavel.android.amstory.event.ApplyEvent
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.utils.GetJsonDataUtil
import midavel.android.amstory.utils.KotlinCompatibleKits
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SoftKeyboardKit
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.TitleBar

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.google.gson.Gson

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * The form's values live only in the views, so a field filled by a picker counts as empty until
 * that picker's confirm button calls returnData.
 */
class FillProjectSparkActivity : BaseActivity() {

    private lateinit var areaOptionView: OptionsPickerView<*>
    /**
     * Province entries, replaced wholesale by initJsonData; index p here lines up with index p in
     * options2Items and options3Items.
     */
    private var options1Items = arrayListOf<JsonBean>()
    /**
     * options2Items[p] holds the city names of province p, in the same order as that province's
     * cityList.
     */
    private val options2Items = arrayListOf<ArrayList<String>>()
    /**
     * options3Items[p][c] holds the area names of city c in province p; it is never empty, because
     * a city without areas gets a single empty string.
     */
    private val options3Items = arrayListOf<ArrayList<ArrayList<String>>>()

    lateinit var sexPickerView: OptionsPickerView<String>

    lateinit var customTime: TimePickerView

    private var birth: Date? = null

    private val kotlinCompatibleKits by lazy { KotlinCompatibleKits() }

    override fun getLayoutId(): Int = R.layout.activity_fill_project_spark

    /**
     * initJsonData runs before initOptionView so the region lists are filled before the city
     * picker is created.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleContent).addLeftClickListener {
            finish()
        }
        initJsonData()
        initOptionView()
        initClick()
    }

    private fun initOptionView() {
        // The listener concatenates the three chosen names with no separator; a city with no areas
        // ends in the empty string, so the result is province plus city.
        val cityPickerView = kotlinCompatibleKits.getCityPickerView(context, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            val result = options1Items[options1].pickerViewText +
                         options2Items[options1][option2] +
                         options3Items[options1][option2][options3]
            findViewById<TextView>(R.id.sparkCity).text = result
        })
        areaOptionView = cityPickerView

        val sexList = arrayListOf<String>("男", "女")
        val pickerView = OptionsPickerView.Builder(
            context,
            OptionsPickerView.OnOptionsSelectListener { optionOne, _, _, _ ->
                val result = sexList[optionOne]
                findViewById<TextView>(R.id.sparkSex).text = result

            }).setLayoutRes(R.layout.view_city_picker, object : CustomListener {
            override fun customLayout(view: View) {
                // sexPickerView is referenced inside these handlers before it is assigned below;
                // this works only because the handlers run on a later click, after the assignment.
                view.findViewById<Button>(R.id.dialog_func_negative).setOnClickListener {
                    sexPickerView.dismiss()
                }
                view.findViewById<Button>(R.id.dialog_func_positive).setOnClickListener {
                    // returnData fires the select listener, which writes the chosen entry into
                    // sparkSex; cancelling just dismisses and leaves the text unchanged.
                    sexPickerView.returnData()
                    sexPickerView.dismiss()
                }
            }
        }).setOutSideCancelable(false).build()
        sexPickerView = pickerView
        sexPickerView.setPicker(sexList)

        //时间选择器
        initCustomTimePicker()
    }

    private fun initCustomTimePicker() {
        val selectedDate = Calendar.getInstance()


        // The selectable range runs from a fixed early date up to endDate, which is the current
        // moment, so a future birthday cannot be picked.
        val startDate = Calendar.getInstance()
        startDate.set(1900, 3, 14)
        val endDate = Calendar.getInstance()


        //时间选择器 ，自定义布局
        val pvCustomTime = TimePickerView.Builder(
            context,
            TimePickerView.OnTimeSelectListener { date, v ->
                birth = date

                findViewById<TextView>(R.id.sparkBirthday).text = Kits.Date.getYmd(date.time)
            }).setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, object : CustomListener {
                override fun customLayout(v: View) {
                    v.findViewById<Button>(R.id.dialog_func_positive).setOnClickListener {
                        customTime.returnData()
                        customTime.dismiss()
                    }
                    v.findViewById<Button>(R.id.dialog_func_negative).setOnClickListener {
                        customTime.dismiss()
                    }
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .setDividerColor(Color.parseColor("#d5d5d5"))
            .build()


        // Assigned after build, like sexPickerView; the custom buttons read customTime only when
        // clicked.
        customTime = pvCustomTime

    }


    private fun initClick() {
        rxClickWrapper(findViewById<TextView>(R.id.sparkCity)) {
            // Each handler hides the soft keyboard first so the picker dialog opens over the form
            // and not behind the keyboard.
            SoftKeyboardKit.hide(context)
            areaOptionView.show()
        }
        rxClickWrapper(findViewById<TextView>(R.id.sparkBirthday)) {
            SoftKeyboardKit.hide(context)
            customTime.show()
        }
        rxClickWrapper(findViewById<TextView>(R.id.sparkSex)) {
            SoftKeyboardKit.hide(context)
            sexPickerView.show()
        }
        rxClickWrapper(findViewById<TextView>(R.id.funcFinish)) {
            SoftKeyboardKit.hide(context)
            publishInfo()
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing a toast for
     * that field only. isBlank rejects text made only of whitespace, and the values sent are
     * trimmed.
     */
    private fun publishInfo() {
        val realName = findViewById<EditText>(R.id.sparkName).text
        if (realName.isBlank()) {
            ToastUtils.showToast("请填写您的真实姓名哦~")
            return
        }

        if (findViewById<TextView>(R.id.sparkSex).text.isBlank()) {
            ToastUtils.showToast("请选择您的性别哦~")
            return
        }

        if (findViewById<TextView>(R.id.sparkBirthday).text.isBlank()) {
            ToastUtils.showToast("请选择您的生日哦~")
            return
        }

        if (findViewById<TextView>(R.id.sparkCity).text.isBlank()) {
            ToastUtils.showToast("请选择您的地区哦~")
            return
        }

        if (findViewById<EditText>(R.id.sparkMobile).text.isBlank()) {
            ToastUtils.showToast("请填写您的手机号哦~")
            return
        }

        if (findViewById<EditText>(R.id.sparkJob).text.isBlank()) {
            ToastUtils.showToast("请填写您的职业哦~")
            return
        }

        if (findViewById<EditText>(R.id.sparkIntroduction).text.isBlank()) {
            ToastUtils.showToast("请介绍您自己哦~")
            return
        }

        if (findViewById<EditText>(R.id.sparkReason).text.isBlank()) {
            ToastUtils.showToast("请告诉我们您的申请理由哦~")
            return
        }



        NetReadLeaderHandler.instance
            .applyInfo(cnName = findViewById<EditText>(R.id.sparkName).text.trim().toString(),
                sex = findViewById<TextView>(R.id.sparkSex).text.trim().toString(),
                birthday = findViewById<TextView>(R.id.sparkBirthday).text.trim().toString(),
                location = findViewById<TextView>(R.id.sparkCity).text.trim().toString(),
                mobile = findViewById<EditText>(R.id.sparkMobile).text.trim().toString(),
                occupation = findViewById<EditText>(R.id.sparkJob).text.trim().toString(),
                profile = findViewById<EditText>(R.id.sparkIntroduction).text.trim().toString(),
                reason = findViewById<EditText>(R.id.sparkReason).text.trim().toString())
            .standardNetRequestThreadTransfer({
                // A null reply and a reply that fails checkResultValid are handled alike: the
                // toast text comes from NetResponseKit, with a fixed fallback message.
                if (it != null && it.checkResultValid()) {
                    ToastUtils.showToast("信息上传成功")
                    // A sticky post keeps the event for subscribers that register after this
                    // activity has finished.
                    EventBus.getDefault().postSticky(ApplyEvent(0))
                    finish()
                } else {
                    ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "信息上传失败"))
                }
            }, {
                // This second callback covers a failed request, as opposed to a reply the server
                // rejected.
                it.printStackTrace()
                ToastUtils.showToast("信息上传失败了...")
            })
    }

    private fun initJsonData() {
        val jsonData = GetJsonDataUtil().getJson(context, "province.json") //获取json文件数据

        val jsonBean = parseData(jsonData) //用Gson 转成实体

        options1Items = jsonBean //初始化选项1，省

        for (idx in jsonBean.indices) {

            val cityList = ArrayList<String>() //该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<String>>() //该省的所有地区列表（第三级）

            // Cities are added in order, so city index c here matches index c in both
            // options2Items and options3Items.
            for (i in jsonBean[idx].cityList.indices) {//遍历该省份的所有城市

                val cityName = jsonBean[idx].cityList[i].name //城市名字
                cityList.add(cityName)               //添加城市

                val city_AreaList = ArrayList<String>() //该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean[idx].cityList[i].area.isNullOrEmpty()) {
                    city_AreaList.add("")
                } else {
                    for (element in jsonBean[idx].cityList[i].area) {//该城市对应地区所有数据
                        val areaName = element
                        city_AreaList.add(areaName) //添加该城市所有地区数据
                    }
                }
                province_AreaList.add(city_AreaList) //添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList)

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }

    }

    /**
     * If parsing throws, the exception is printed and the entries parsed so far are returned;
     * malformed JSON at the root gives an empty list, which leaves all three option lists empty.
     */
    private fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                // Each array element is turned back into a JSON string so that Gson maps it to one
                // JsonBean.
                val entity = gson.fromJson<JsonBean>(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }
}
