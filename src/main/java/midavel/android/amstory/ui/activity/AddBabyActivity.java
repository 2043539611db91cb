/*
 * Edits a baby profile (nickname, birthday, sex) and either creates it or updates it, depending on
 * the Type passed in the "type" intent extra. initData reads the extras, fills the form for an
 * update, then builds the date picker and wires the views; nothing is wired when the "type" extra
 * is absent. The commit button stays disabled until a sex is clicked or the nickname or birthday
 * text changes with all three fields filled. On commit, the form is copied into the Baby object
 * and sent through NetBabyHandler. Success posts a sticky CurrentBabyChangeEvent and closes the
 * screen.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.event.CurrentBabyChangeEvent;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.test.TestActivity;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;

import android.annotation.SuppressLint;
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
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 宝宝详情编辑
 * 功能包括：
 * 1、宝宝昵称
 * 2、宝宝生日
 * 3、宝宝性别
 *
 */
public class AddBabyActivity extends BaseActivity {

    @BindView(R.id.baby_add_nick)
    EditText mBabyAddNick;//昵称
    @BindView(R.id.baby_add_birth)
    TextView mBabyAddBirth;//生日
    @BindView(R.id.baby_add_sex)
    RadioGroup mBabyAddSex;////性别
    @BindView(R.id.func_commit)
    TextView mFuncCommit;//提交
    @BindView(R.id.title)
    TitleBar mTitle;//标题栏
    @BindView(R.id.sex_girl)
    RadioButton mSexGirl;
    @BindView(R.id.sex_boy)
    RadioButton mSexBoy;

    @BindView(R.id.funcTest)
    TextView mFuncTest;

    /**
     * Built once in initCustomTimePicker and shown from the birthday field's click listener.
     */
    private TimePickerView customTime;//自定义时间选择
    /**
     * Full selected birthday; stays null until the picker confirms or an existing birthday parses,
     * and commit refuses while it is null.
     */
    private Date birth;//生日
    /**
     * A fresh Baby for ADD, or the one passed in the "baby" extra for UPDATE; commit writes the
     * form values into it.
     */
    private Baby baby;

    /**
     * Chooses the commit branch: ADD uses the callback API, UPDATE uses the observable API.
     */
    private Type type;
    /**
     * 返回时是否需要路由到主页面
     */
    private boolean needRouteToMain = true;
    public static final String NEED_ROUTE_TO_MAIN = "need_route_to_main";
    public static final String IS_NEW = "isnew";
    @Override
    public void initData(Bundle savedInstanceState) {

        if(getIntent().hasExtra("type")){
            type = (Type) getIntent().getSerializableExtra("type");
            // For ADD, check(0) leaves checked id 0, which the enable checks in initView treat as
            // "no sex chosen yet".
            if(type == Type.ADD){
                baby = new Baby();
                //默认不选中性别
                mBabyAddSex.check(0);
                ViewUtil.gone(mFuncTest);
            }else{
                baby = (Baby) getIntent().getSerializableExtra("baby");
                String birthday = baby.getBirthday();
                if(!TextUtils.isEmpty(birthday)){
                    // A longer stored value such as "yyyy-MM-dd HH:mm:ss" is cut to its first ten
                    // characters, so only the yyyy-MM-dd part is shown.
                    if(baby.getBirthday().length()>10){
                        birthday = baby.getBirthday().substring(0,10);
                    }else{
                        birthday = baby.getBirthday();
                    }
                }
                // A sex value of 1 selects boy and any other number selects girl; the value is
                // parsed with Integer.parseInt.
                mBabyAddSex.check(Integer.parseInt(baby.getSex())==1?R.id.sex_boy:R.id.sex_girl);
                mBabyAddNick.setText(baby.getBabyName());
                mBabyAddBirth.setText(birthday);

                //设置birth
                try {
                    // Parses the full stored string, not the cut display text; if it is null or in
                    // another format, the exception is caught and birth stays null, so commit
                    // shows the birthday toast.
                    birth = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(baby.getBirthday());
                }catch (ParseException | NullPointerException e){
                    e.printStackTrace();
                }

            }
            // Read only when a "type" extra exists, defaulting to false here; otherwise the field
            // keeps its initial true.
            needRouteToMain = getIntent().getBooleanExtra(NEED_ROUTE_TO_MAIN, false);
            //加载时间选择器
            initCustomTimePicker();
            //初始化view
            initView();
        }
    }


    @SuppressLint("CheckResult")
    private void initView() {

        mTitle.addLeftClickListener(view -> onBackPressed());

        // Starts disabled; the click and text-change subscriptions below are the only code that
        // enables it.
        mFuncCommit.setEnabled(false);
        //点击提交
        mFuncCommit.setOnClickListener(view -> {

            String nick = mBabyAddNick.getText().toString();
            if(TextUtils.isEmpty(nick)){
                ToastUtils.showToast("宝宝名字不可为空");
                return;
            }

            if(birth == null){
                ToastUtils.showToast("宝宝生日不可为空");
                return;
            }

            SoftKeyboardKit.hide(context);
            //设置数据
            baby.setBabyName(nick);
            baby.setAge(getBabyAge());
            // The girl button maps to "0"; every other state, including nothing checked, maps to
            // "1".
            baby.setSex(mBabyAddSex.getCheckedRadioButtonId() == R.id.sex_girl ? "0": "1");
            baby.setBirthday(birth==null?"": Kits.Date.getYmdhms(birth.getTime()));

            NetBabyHandler dataHandler = NetBabyHandler.getInstance();

            if(type == Type.ADD){
                // A status of 1 counts as success: a sticky event is posted, this screen finishes,
                // and TestActivity is launched. Any other status only shows a toast.
                dataHandler.addBaby(baby,(status, data) -> {
                    if(status == 1){
                        showToast("宝宝资料上传成功");
                        //更改全局baby
                        EventBus.getDefault().postSticky(new CurrentBabyChangeEvent());
                        finish();
                        Router.newIntent(this)
                                .to(TestActivity.class)
                                .launch();
                    }else{
                        showToast("宝宝资料更新失败了...");
                    }
                    return false;
                });
            }else if(type == Type.UPDATE){
                // The request runs on the io scheduler and its result arrives on the main thread;
                // any emitted value counts as success, whatever the boolean is.
                dataHandler.updateBaby(baby)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            showToast("宝宝资料更新成功");
                            //更改全局baby
                            EventBus.getDefault().postSticky(new CurrentBabyChangeEvent());
                            finish();
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtils.showToast("宝宝资料更新失败了...");
                        });
            }
        });

        //宝宝昵称提示
        mBabyAddNick.setHint("宝宝昵称");

        //点击宝宝生日
        mBabyAddBirth.setOnClickListener(v->{
            SoftKeyboardKit.hide(context);
            customTime.show();
        });

        mBabyAddNick.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_NEXT){
                //下一步动作
                SoftKeyboardKit.hide(context);
                // Moving "next" from the nickname opens the birthday picker by reusing the
                // birthday field's click listener.
                mBabyAddBirth.performClick();
                return true;
            }
            return false;
        });

        // Clicking either sex button enables commit without checking the other fields; the commit
        // handler then checks nickname and birthday itself and shows a toast if either is missing.
        RxView.clicks(mSexGirl)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baby -> {
                    SoftKeyboardKit.hide(context);
                    mFuncCommit.setEnabled(true);
                });

        RxView.clicks(mSexBoy)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baby -> {
                    SoftKeyboardKit.hide(context);
                    mFuncCommit.setEnabled(true);
                });
        RxTextView.textChanges(mBabyAddNick)
                .compose(bindToLifecycle())
                .map(charSequence -> {
                    // Both text pipelines use the same test and read all three fields, so editing
                    // either the nickname or the birthday recomputes the whole enabled state;
                    // checked id 0 means no sex is chosen.
                    if(charSequence==null||charSequence.length()<=0||mBabyAddSex.getCheckedRadioButtonId()== 0||mBabyAddBirth.getText().length()<= 0){
                        return false;
                    }
                    return true;
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    mFuncCommit.setEnabled(aBoolean);
                }, throwable -> throwable.printStackTrace());
        RxTextView.textChanges(mBabyAddBirth)
                .compose(bindToLifecycle())
                .map(charSequence -> {
                    if(charSequence==null||charSequence.length()<=0||mBabyAddSex.getCheckedRadioButtonId()== 0||mBabyAddBirth.getText().length()<= 0){
                        return false;
                    }
                    return true;
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    mFuncCommit.setEnabled(aBoolean);
                }, throwable -> throwable.printStackTrace());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_add;
    }


    @OnClick(R.id.funcTest)
    void onClick(View v){
        Router.newIntent(context)
                .to(TestActivity.class)
                .launch();
    }

    /**
     * 获取宝宝年龄
     */
    private int getBabyAge() {
        if(birth == null){
            return 0;
        }
        // Date.getYear returns year minus 1900, so this is the plain difference of calendar years,
        // clamped at 0; a birth in the previous calendar year gives 1 even when the baby is under
        // twelve months old.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1900 - birth.getYear();
        return age<0?0:age;
    }


    /**
     * 初始化自定义时间选择条
     */
    private void initCustomTimePicker() {
        // The picker opens on the current date, and the range limits use month index 3, which
        // Calendar treats as the fourth month because months start at 0.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1995, 3, 14);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 3, 14);
        customTime = new TimePickerView.Builder(this, (date, v) -> {//选中事件回调

            // Setting the birthday text also fires the birthday text-change pipeline, which
            // re-evaluates whether commit is enabled.
            birth = date;
            mBabyAddBirth.setText(Kits.Date.getYmd(date.getTime()));

        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time,view -> {
                            final TextView tvSubmit = view.findViewById(R.id.tp_tv_confirm);
                            final TextView ivCancel = view.findViewById(R.id.tp_tv_cancel);
                            // The click lambdas read the customTime field only when clicked, after
                            // build() has assigned it; returnData delivers the chosen date to the
                            // select callback.
                            tvSubmit.setOnClickListener(v -> {
                                customTime.returnData();
                                customTime.dismiss();
                            });
                            ivCancel.setOnClickListener(v -> customTime.dismiss());
                        }
                )

                .setType(new boolean[]{true,true,true,false,false,false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#d5d5d5"))
                .build();
    }

    @Override
    public void onBackPressed() {
        //判断是否需要路由到主页面
        super.onBackPressed();
        // After the default back handling, MainActivity is opened with MAIN_TAG "0" and a fade
        // when routing is wanted; the title bar's left button also comes here.
        if(needRouteToMain){
            Router.newIntent(context)
                    .to(MainActivity.class)
                    .putString(MainActivity.MAIN_TAG,"0")
                    .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                    .launch();
        }
        finish();
    }

    /**
     * Travels in the "type" intent extra, hence Serializable.
     */
    public enum Type implements Serializable{
        ADD,UPDATE
    }
}
