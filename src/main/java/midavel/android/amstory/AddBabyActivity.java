/*
 * Screen for creating a baby profile or editing an existing one, chosen by the Serializable "type"
 * extra. initData reads the extras into the shared baby and birth fields, then builds the date
 * picker before initView wires the listeners. The picker writes birth and the birth text, and the
 * form listeners toggle the commit button. The commit handler copies the form into baby and sends
 * it through NetBabyHandler, adding through a callback or updating through an Rx observable.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.test.TestActivity;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.TitleBar;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBabyActivity extends BaseActivity {

    public static final String IS_NEW = "isnew";

    @BindView(R.id.baby_add_nick)
    EditText mBabyAddNick;
    @BindView(R.id.baby_add_birth)
    TextView mBabyAddBirth;
    @BindView(R.id.baby_add_sex)
    RadioGroup mBabyAddSex;
    @BindView(R.id.func_commit)
    TextView mFuncCommit;
    @BindView(R.id.title)
    TitleBar mTitle;
    private TimePickerView customTime;
    /**
     * Chosen or parsed birth date; null means no date is known, which leaves age and birthday
     * untouched on update and writes age 0 and an empty birthday on add.
     */
    private Date birth;

    @BindView(R.id.sex_girl)
    RadioButton mSexGirl;
    @BindView(R.id.sex_boy)
    RadioButton mSexBoy;

    private Baby baby;
    /**
     * Null when the intent has no "type" extra; every check compares against ADD, so null takes
     * the same paths as UPDATE.
     */
    private Type type;

    public enum Type implements Serializable {
        ADD,
        UPDATE
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_add;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent().hasExtra("type"))
            type = (Type) getIntent().getSerializableExtra("type");

        if (type == Type.ADD) {
            baby = new Baby();
            mBabyAddSex.check(0);
        } else {
            baby = (Baby) getIntent().getSerializableExtra("baby");
            // Stored sex "1" selects the boy button and any other number the girl button, matching
            // the encoding written at commit.
            mBabyAddSex.check(Integer.parseInt(baby.getSex()) == 1 ? R.id.sex_boy : R.id.sex_girl);
            mBabyAddNick.setText(baby.getBabyName());
            // Shows only the first ten characters, the yyyy-MM-dd part of a stored "yyyy-MM-dd
            // HH:mm:ss" value; shorter strings are shown whole.
            mBabyAddBirth.setText(baby.getBirthday().length() > 10 ? baby.getBirthday().substring(0, 10) : baby.getBirthday());
            try {
                // On a parse failure birth stays null, so a save without picking a date keeps the
                // stored birthday and age.
                birth = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(baby.getBirthday());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The picker must exist before initView, because the birth field's click handler and the
        // IME Next action both show it.
        initCustomTimePicker();
        initView();
    }

    private void initView() {
        mTitle.addLeftClickListener(v -> Router.pop(context));
        // Starts disabled; the sex-button clicks and the text watchers below turn it on.
        mFuncCommit.setEnabled(false);
        mFuncCommit.setOnClickListener(v -> {
            String babyName = mBabyAddNick.getText().toString();
            if (TextUtils.isEmpty(babyName)) {
                ToastUtils.showToast("宝宝名字不可为空");
            } else {
                SoftKeyboardKit.hide(context);
                baby.setBabyName(babyName);
                // In update mode without a known date, age and birthday keep their stored values.
                if (birth != null || type == Type.ADD) baby.setAge(getBabyAge());
                // A checked girl button gives "0"; any other checked id gives "1".
                baby.setSex(mBabyAddSex.getCheckedRadioButtonId() == R.id.sex_girl ? "0" : "1");
                if (birth != null || type == Type.ADD) baby.setBirthday(birth == null ? "" : Kits.Date.getYmdhms(birth.getTime()));
                NetBabyHandler netBabyHandler = NetBabyHandler.getInstance();
                if (type == Type.ADD) {
                    // Status 1 means success: this screen finishes and the next screen is
                    // launched; any other status only shows a toast.
                    netBabyHandler.addBaby(baby, (status, data) -> {
                        if (status == 1) {
                            showToast("宝宝资料上传成功");
                            finish();
                            Router.newIntent(this)
                                    .to(TestActivity.class)
                                    .launch();
                        } else {
                            showToast("宝宝资料更新失败了...");
                        }
                        return false;
                    });
                } else {

                    // Network work runs on the io scheduler and results come back on the main
                    // thread; any emitted value counts as success, and only an error shows the
                    // failure toast.
                    netBabyHandler.updateBaby(baby)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                showToast("宝宝资料更新成功");
                                finish();
                            }, throwable -> {
                                throwable.printStackTrace();
                                ToastUtils.showToast("宝宝资料更新失败了...");
                            });
                }
            }
        });
        mBabyAddNick.setHint("宝宝昵称");
        mBabyAddBirth.setOnClickListener(v -> {
            SoftKeyboardKit.hide(context);
            customTime.show();
        });
        // Next hides the keyboard and opens the date picker through the birth field's click
        // listener; returning true consumes every editor action.
        mBabyAddNick.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                SoftKeyboardKit.hide(context);
                mBabyAddBirth.performClick();
            }
            return true;
        });

        // Any click on either sex button enables commit without checking the name or birth text.
        RxView.clicks(mSexGirl)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    SoftKeyboardKit.hide(context);
                    mFuncCommit.setEnabled(true);
                });
        RxView.clicks(mSexBoy)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    SoftKeyboardKit.hide(context);
                    mFuncCommit.setEnabled(true);
                });


        // Enables commit only when the name and birth text are non-empty and a button is checked
        // (checked id not 0).
        RxTextView.textChanges(mBabyAddNick)
                .map(charSequence -> charSequence != null && charSequence.length() > 0 && mBabyAddSex.getCheckedRadioButtonId() != 0 && mBabyAddBirth.getText().length() > 0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> mFuncCommit.setEnabled(aBoolean));
        // Here the lambda's text is the birth text itself, so this test checks birth and sex but
        // not the name.
        RxTextView.textChanges(mBabyAddBirth)
                .map(charSequence -> charSequence != null && charSequence.length() > 0 && mBabyAddSex.getCheckedRadioButtonId() != 0 && mBabyAddBirth.getText().length() > 0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> mFuncCommit.setEnabled(aBoolean));
    }

    private int getBabyAge() {
        int age;
        if (birth == null) {
            age = 0;
        } else {
            // Date.getYear returns the year minus 1900, so this is the difference of calendar
            // years, ignoring month and day: a birth three calendar years back gives 3 even before
            // the birthday comes round, and future dates clamp to 0.
            age = Calendar.getInstance().get(Calendar.YEAR) - 1900 - birth.getYear();
            age = age < 0 ? 0 : age;
        }
        return age;
    }

    /**
     * 自定义时间
     */
    private void initCustomTimePicker() {

        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 here is the fourth month; these two calendars
        // bound what the wheels can select.
        startDate.set(1995, 3, 14);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 3, 14);
        //时间选择器 ，自定义布局
        customTime = new TimePickerView.Builder(this, (date, v) -> {
            // Runs when returnData is called from the custom OK button; stores the full date for
            // commit and shows only year, month and day.
            birth = date;
            mBabyAddBirth.setText(Kits.Date.getYmd(date.getTime()));

        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.dialog_func_positive);
                    TextView ivCancel = (TextView) v.findViewById(R.id.dialog_func_negative);
                    tvSubmit.setOnClickListener(v1 -> {
                        // returnData hands the wheel selection to the listener above before the
                        // dialog closes; cancel closes without handing it over, so birth keeps its
                        // old value.
                        customTime.returnData();
                        customTime.dismiss();
                    });
                    ivCancel.setOnClickListener(v1 -> customTime.dismiss());
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
    }
}
