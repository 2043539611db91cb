/*
 * Collects profile details after login: sex, birthday, city and an optional signature. Each field
 * is prefilled with a default so the user can submit straight away. Tapping a label opens a picker
 * that writes into that label. Submitting checks that the three labels are not empty, then sends
 * them with the stored birth date on an IO thread. The result is handled on the main thread. A
 * valid result, the skip button or the back key each open MainActivity with tab "0". Everything
 * depends on a LoginResponseVo extra. Without it, only a toast appears, and no listeners or
 * pickers are set up.
 */
package midavel.android.amstory.ui.activity.login;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.data.JsonBean;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
import midavel.android.amstory.ui.activity.MainActivity;
import midavel.android.amstory.utils.GetJsonDataUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecifyInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleBar mTitle;

    @BindView(R.id.user_info_user_avatar)
    CircleImageView mUserInfoUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.user_info_name)
    EditText mUserInfoName;
    @BindView(R.id.user_info_name_container)
    LinearLayout mUserInfoNameContainer;
    @BindView(R.id.user_info_birthday)
    TextView mUserInfoBirthday;
    @BindView(R.id.user_info_sex)
    TextView mUserInfoSex;
    @BindView(R.id.user_info_city)
    TextView mUserInfoCity;
    @BindView(R.id.user_info_signature)
    EditText mUserInfoSignature;
    @BindView(R.id.signature_remaining)
    TextView mSignatureRemaining;
    @BindView(R.id.func_next)
    Button mFuncNext;
    @BindView(R.id.user_info_mobile)
    TextView mUserInfoMobile;
    @BindView(R.id.funcJump)
    TextView mFuncJump;
    @BindView(R.id.user_info_mobile_container)
    RelativeLayout mUserInfoMobileContainer;

    /**
     * Read once in initData and used by initView for the nickname and avatar.
     */
    private LoginResponseVo loginVo;

    //time picker
    private TimePickerView customTime;
    //city picker
    private OptionsPickerView cityPickerView;
    /**
     * Rebuilt on every tap of the sex label, like cityPickerView. The fields exist so the button
     * listeners inside each picker layout can reach the instance.
     */
    private OptionsPickerView sexPickerView;

    /**
     * The three lists run in parallel. options2Items.get(p) holds the city names of province p.
     * options3Items.get(p).get(c) holds the areas of city c in that province. Indices must stay
     * aligned with options1Items.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * This value is sent on submit, not the birthday label text. setStubInfo sets it before any
     * tap is possible, so updateData never reads it while it is null.
     */
    private Date birth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_specify_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loginVo = getIntent().getParcelableExtra(LoginResponseVo.TAG);
        // Returning here skips every later step, so the buttons do nothing and the pickers are
        // never built.
        if (loginVo == null) {
            ToastUtils.showToast("登录出现问题，请重新登录");
            return;
        }

        initView();
        // The province data must be loaded before the city picker is shown, because
        // showCityPickerView reads the three option lists directly.
        initJsonData();
        // showTimePicker does nothing while customTime is null, so the birthday label only works
        // once this has run.
        initCustomTimePicker();
        initIMEAction();
        mFuncNext.setOnClickListener(view -> {
            updateData();
        });

        mFuncJump.setOnClickListener(view -> {
            routerToNextPage();
        });

        // Runs last so its defaults overwrite the labels, and so birth is set before the submit
        // button can be pressed.
        setStubInfo();
    }

    private void initView() {
        // The name and mobile rows are hidden; the nickname is only shown read-only in mUserName.
        ViewUtil.gone(mUserInfoNameContainer, mUserInfoMobileContainer);
        mUserName.setText(loginVo.getNickname());
        PictureLoadKit.loadImage(context, loginVo.getHeadImgUrl(), mUserInfoUserAvatar);

        mUserInfoCity.setOnClickListener(view -> {
            showCityPickerView();
        });
        mUserInfoSex.setOnClickListener(view -> {
            showSexPickerView();
        });
        mUserInfoBirthday.setOnClickListener(view -> {
            showTimePicker();
        });
        mUserInfoSignature.addTextChangedListener(new TextWatcher() {
            private int length;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                length = s.length();
                // The counter shows 17 minus the current length. For example, 5 typed characters
                // show "12".
                mSignatureRemaining.setText(Integer.toString(17 - length));
            }
        });

        mTitle.addLeftClickListener(view -> {
            onBackPressed();
        });
    }

    private void setStubInfo() {
        // These defaults satisfy all three checks in updateData, so the user can submit without
        // opening any picker.
        mUserInfoSex.setText("女");
        mUserInfoBirthday.setText("1990-01-01");
        mUserInfoCity.setText("北京市北京市朝阳区");

        Calendar instance = Calendar.getInstance();
        // Calendar months start at zero, so 0 is January. The time of day stays at the current
        // clock time, even though the label shows only the date.
        instance.set(1990, 0, 01);
        birth = instance.getTime();
    }

    private void initIMEAction() {
        mUserInfoName.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Next action hides the keyboard and opens the sex picker. Returning true
            // consumes every editor action, including the others.
            switch (actionId) {
                case EditorInfo.IME_ACTION_NEXT:
                    SoftKeyboardKit.hide(context);
                    mUserInfoSex.performClick();
                    break;
            }
            return true;
        });
    }

    private void updateData() {
        // These checks read the label texts, not the picker state. They run in order, and the
        // first empty label stops submission with its own toast.
        if (TextUtils.isEmpty(mUserInfoSex.getText().toString())) {
            ToastUtils.showToast("您还没有选择性别~");
            return;
        }
        if (TextUtils.isEmpty(mUserInfoBirthday.getText().toString())) {
            ToastUtils.showToast("您还没有选择生日~");
            return;
        }
        if (TextUtils.isEmpty(mUserInfoCity.getText().toString())) {
            ToastUtils.showToast("您还没有选择城市~");
            return;
        }
        // The birth date is sent with its time part (getYmdhms), while the label shows only year,
        // month and day. The response is observed on the main thread because both outcomes show a
        // toast or navigate.
        NetUserHandler.Companion.getInstance()
                .perfectUserInformation(
                        mUserInfoSex.getText().toString(), Kits.Date.getYmdhms(birth.getTime()),
                        mUserInfoCity.getText().toString(), mUserInfoSignature.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // An invalid response and a thrown error show the same failure toast and leave
                    // the user on this screen.
                    if (NetResponseKit.checkResultValid(bean)) {
                        routerToNextPage();
                    } else {
                        ToastUtils.showToast("更新失败");
                    }
                }, e -> {
                    ToastUtils.showToast("更新失败");
                    e.printStackTrace();
                });
    }

    /**
     * Opens MainActivity on tab "0" with a fade animation. This screen is not finished here.
     */
    private void routerToNextPage() {
        Router.newIntent(context)
                .to(MainActivity.class)
                .putString(MainActivity.MAIN_TAG, "0")
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .launch();
    }

    private void showTimePicker() {
        // The isShowing check stops a second tap from showing the picker again while it is already
        // open.
        if (customTime != null && !customTime.isShowing()) {
            customTime.show();
        }
    }

    private void showCityPickerView() {
        // A new picker is built on each tap, starting from its default selection.
        cityPickerView = new OptionsPickerView.Builder(context, (options1, option2, options3, v) -> {
            // Names are joined with no separator. A city without areas contributes the ""
            // placeholder, so for such a city the text is just the province plus the city.
            String tx = options1Items.get(options1).getPickerViewText()
                    + options2Items.get(options1).get(option2)
                    + options3Items.get(options1).get(option2).get(options3);
            mUserInfoCity.setText(tx);
        }).setLayoutRes(R.layout.view_city_picker, view -> {
            Button btnSubmit = view.findViewById(R.id.btnSubmit);
            Button btnCancel = view.findViewById(R.id.btnCancel);
            // Both listeners read the cityPickerView field when clicked, which by then holds the
            // picker built on this tap.
            btnCancel.setOnClickListener(v -> cityPickerView.dismiss());
            btnSubmit.setOnClickListener(v -> {
                // returnData fires the selection callback above, which sets the label, and only
                // then is the picker dismissed.
                cityPickerView.returnData();
                cityPickerView.dismiss();
            });
        }).setOutSideCancelable(false).build();
        cityPickerView.setPicker(options1Items, options2Items, options3Items);
        cityPickerView.show();
    }

    private void showSexPickerView() {
        // The wheel index maps straight into this list: 0 selects "男" and 1 selects "女".
        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");

        sexPickerView = new OptionsPickerView.Builder(context, (options1, option2, options3, v) -> {
            String tx = sexList.get(options1);
            mUserInfoSex.setText(tx);
        }).setLayoutRes(R.layout.view_city_picker, view -> {
            Button btnSubmit = view.findViewById(R.id.btnSubmit);
            Button btnCancel = view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> sexPickerView.dismiss());
            btnSubmit.setOnClickListener(v -> {
                sexPickerView.returnData();
                sexPickerView.dismiss();
            });
        }).setOutSideCancelable(false).build();
        sexPickerView.setPicker(sexList);
        sexPickerView.show();
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Month 3 is April, so the earliest date is 14 April 1900. endDate is today, so future
        // dates cannot be chosen. selectedDate also starts the wheel on today.
        startDate.set(1900, 3, 14);
        Calendar endDate = Calendar.getInstance();
        customTime = new TimePickerView.Builder(context, (date, v) -> {
            // The label gets only year, month and day, but birth keeps the full Date that
            // updateData sends.
            mUserInfoBirthday.setText(Kits.Date.getYmd(date.getTime()));
            this.birth = date;
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvSubmit = (TextView) v.findViewById(R.id.btnSubmit);
                    TextView tvCancel = (TextView) v.findViewById(R.id.btnCancel);
                    tvSubmit.setOnClickListener(view -> {
                        customTime.returnData();
                        customTime.dismiss();
                    });
                    tvCancel.setOnClickListener(view -> customTime.dismiss());
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#d5d5d5"))
                .build();
    }

    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(context, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        // options2Items and options3Items are appended to rather than cleared, so this must run
        // only once per activity, as initData does.
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);

                ArrayList<String> city_AreaList = new ArrayList<>();
                // A city with a null or empty area list gets a single "" entry. This keeps the
                // third wheel non-empty and keeps the lookup in showCityPickerView within bounds.
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String areaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        city_AreaList.add(areaName);
                    }
                }
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
    }

    /**
     * Parses a JSON array and maps each element through Gson into a JsonBean. Any failure, such as
     * invalid JSON or a non-object element, is printed and ends parsing. The method then returns
     * the items parsed so far, or an empty list if none were.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean jsonBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(jsonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. MainActivity is then opened with the same tab and
        // animation as routerToNextPage. The title bar's left button also comes through here.
        super.onBackPressed();
        Router.newIntent(context)
                .to(MainActivity.class)
                .putString(MainActivity.MAIN_TAG, "0")
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .launch();
    }
}
