/*
 * Gson model of one province with its cities, each holding a name and a list of area names; the
 * picker shows it by name.
 */
package midavel.android.amstory.data;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * assets/province.json 的省份：省 → 市 → 区
 */
@Data
public class JsonBean implements IPickerViewData {

    private String name;
    /**
     * The JSON key city fills cityList.
     */
    @SerializedName("city")
    private List<CityBean> cityList;

    /**
     * 选择器上显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    @Data
    public static class CityBean {
        private String name;
        private List<String> area;
    }
}
