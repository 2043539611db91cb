/*
 * Builds a three-level picker for province, city and area. initJsonData reads province.json from
 * assets through GetJsonDataUtil, and parseData turns it into JsonBean objects. A loop then
 * flattens these into three parallel lists, indexed by province, then city, then area.
 * getCityPickerView fills the lists, builds an OptionsPickerView on a custom layout, and hands it
 * the lists.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.R;
import midavel.android.amstory.data.JsonBean;

import android.content.Context;
import android.widget.Button;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

public class KotlinCompatibleKits {

  private OptionsPickerView cityPickerView;

  private ArrayList<JsonBean> options1Items = new ArrayList<>();
  private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
  private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

  public OptionsPickerView getCityPickerView(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
    //选项选择器
    initJsonData(context);
    // initJsonData runs first because setPicker reads the lists it fills.
    KotlinCompatibleKits kits = this;
    cityPickerView = new OptionsPickerView.Builder(context, listener)
        .setLayoutRes(R.layout.view_city_picker, v -> {
          //自定义布局中的控件初始化及事件处理
          Button btnSubmit = v.findViewById(R.id.btn_confirm);
          Button btnCancel = v.findViewById(R.id.btn_cancel);
          // Both buttons read the field cityPickerView, which is assigned when build() returns,
          // before any click can happen.
          btnCancel.setOnClickListener(v13 -> cityPickerView.dismiss());
          btnSubmit.setOnClickListener(v13 -> {
            // returnData hands the current selection to the OnOptionsSelectListener passed to the
            // builder.
            cityPickerView.returnData();
            cityPickerView.dismiss();
          });
        })
        .setOutSideCancelable(false)//点击屏幕空白处是否消失
        .build();
    //把数据源通过适配器传给picker
    cityPickerView.setPicker(kits.options1Items, kits.options2Items, kits.options3Items);
    return cityPickerView;
  }

  //从assert文件夹中读取省市区的json文件，然后转化为json对象
  private void initJsonData(Context context) {
    //获得assets资源管理器（assets文件夹下的文件,即省市区的json文件）
    //通过管理器打开文件并读取
    String JsonData = new GetJsonDataUtil().getJson(context, "province.json");
    options1Items = parseData(JsonData);
    // Position j in a province's city list lines up with position j in its area list, so
    // options2Items.get(i).get(j) is a city and options3Items.get(i).get(j) holds that city's
    // areas.
    for (int i = 0; i < options1Items.size(); i++) {//遍历省份
      ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
      ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

      for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
        String CityName = options1Items.get(i).getCityList().get(j).getName();
        CityList.add(CityName);//添加城市
        ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

        //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
        if (options1Items.get(i).getCityList().get(j).getArea() == null
            || options1Items.get(i).getCityList().get(j).getArea().size() == 0) {
          City_AreaList.add("");
        } else {
          City_AreaList.addAll(options1Items.get(i).getCityList().get(j).getArea());
        }
        // Exactly one area list is added per city, which keeps the second and third levels the
        // same length.
        Province_AreaList.add(City_AreaList);//添加该省所有地区数据
      }

      /**
       * 添加城市数据
       */
      options2Items.add(CityList);

      /**
       * 添加地区数据
       */
      options3Items.add(Province_AreaList);

    }

  }

  /**
   * 使用Gson继续parse数据为JsonBean对象
   */
  public ArrayList<JsonBean> parseData(String result) {//Gson 解析
    ArrayList<JsonBean> detail = new ArrayList<>();
    try {
      // Any parse failure is printed, and the entries read up to that point are returned. Bad JSON
      // therefore gives a shorter or empty list instead of an exception.
      JSONArray data = new JSONArray(result);
      Gson gson = new Gson();
      for (int i = 0; i < data.length(); i++) {
        JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
        detail.add(entity);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return detail;
  }
}
