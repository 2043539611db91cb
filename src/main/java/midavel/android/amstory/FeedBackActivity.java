/*
 * Collects a feedback form of free text, a contact detail and one of four categories, then sends
 * it through NetAppHandler. initData first adds one selectable chip per category to the flex
 * layout, then wires the publish button. The chip click handler stores the chosen label in
 * currentContentType. The publish handler checks that label and both text fields, packs eight
 * values in a fixed order through getListData and submits them off the main thread. On success it
 * shows a toast and closes the screen.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.ToastUtils;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {
    /**
     * These labels become the chips in this order, and the selected label is sent unchanged as the
     * last feedback value.
     */
    private static String[] contentType = {"作品上传", "功能建议", "界面建议", "其他"};

    @BindView(R.id.rl_title)
    RelativeLayout mTitle;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.feedbackType)
    FlexboxLayout mFeedbackType;
    @BindView(R.id.contact)
    EditText mContact;
    @BindView(R.id.funcPublish)
    TextView mFuncPublish;

    /**
     * Stays null until a chip is selected and goes back to null when the selected chip is tapped
     * again; publishing is refused while it is empty.
     */
    private String currentContentType;

    /**
     * Closes the form without submitting, so any typed text is discarded.
     */
    @OnClick(2131624196)
    void onClose() {
        finish();
    }


    private void initView() {
        addFlexItem();
    }

    private void addFlexItem() {
        for (String type : contentType) {
            View child = getChildView(type);
            mFeedbackType.addView(child);
        }
    }

    /**
     * Builds the chip for label s as a wrap-content TextView with a selector background, 12sp text
     * and dp padding converted by DensityUtil. The click listener below captures both this view
     * and s.
     */
    private View getChildView(final String s) {
        final TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.cate_bg_selector);
        textView.setText(s);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
        textView.setPadding(DensityUtil.dip2px(7), DensityUtil.dip2px(4), DensityUtil.dip2px(7), DensityUtil.dip2px(4));
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right, bottom, so each chip gets a 14dp gap to its right and
        // 10dp below, which spaces the chips as they wrap onto new rows.
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(14), DensityUtil.dip2px(10));

        // Single choice: selecting a type clears the others, tapping the selected one clears it
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textView.isSelected()) {
                    textView.setSelected(false);
                    textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                    currentContentType = null;
                } else {
                    // Clears every chip, this one included, before selecting this one. The cast
                    // works because addFlexItem only adds TextViews from getChildView.
                    for (int i = 0; i < mFeedbackType.getChildCount(); i++) {
                        mFeedbackType.getChildAt(i).setSelected(false);
                        ((TextView) mFeedbackType.getChildAt(i)).setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                    }
                    textView.setSelected(true);
                    textView.setTextColor(Color.WHITE);
                    currentContentType = s;
                }
            }
        });
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * The checks run in the order content, contact, category, and only the first empty one shows
     * its toast. Both fields are trimmed first, so text made only of spaces counts as empty.
     */
    private void initClick() {
        mFuncPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    ToastUtils.showToast("请告诉我们您的建议~");
                } else if (TextUtils.isEmpty(mContact.getText().toString().trim())) {
                    ToastUtils.showToast("请告诉我们您的联系方式~");
                } else if (TextUtils.isEmpty(currentContentType)) {
                    ToastUtils.showToast("请选择您建议类类型~");
                } else {

                    ArrayList<String> listData = getListData();
                    for (String datum : listData) {
                        // Logs each of the eight values on its own line before sending.
                        Log.d(TAG, datum + "\n");

                    }

                    // The eight entries are passed by position, so the order built in getListData
                    // must match the parameter order of addOpinionFeedback. The request runs on
                    // the io scheduler and the callbacks run on the main thread, so the toast and
                    // finish happen on the UI thread.
                    NetAppHandler.getInstance().addOpinionFeedback(listData.get(0), listData.get(1),
                            listData.get(2), listData.get(3), listData.get(4),
                            listData.get(5), listData.get(6), listData.get(7))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    ToastUtils.showToast("上传完成");
                                    finish();
                                }
                            }, new Action1() {
                                // On failure the error is only printed. The form stays open
                                // without a toast, and the user can tap publish again.
                                @Override
                                public void call(Object o) {
                                    ((Throwable) o).printStackTrace();
                                }
                            });
                }
            }
        });
    }

    /**
     * Values are added in a fixed order: device model, a fixed version string, SDK level as text,
     * a fixed tag, contact, content, an empty slot, then the selected category. initClick reads
     * indices 0 to 7, which matches the capacity of 8.
     */
    private ArrayList<String> getListData() {
        ArrayList<String> data = new ArrayList<>(8);
        data.add(Build.MODEL);
        data.add("3.2.1");
        data.add(String.valueOf(Build.VERSION.SDK_INT));
        data.add("yingyong");
        data.add(mContact.getText().toString().trim());
        data.add(mContent.getText().toString().trim());
        data.add("");
        data.add(currentContentType);
        return data;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Chips are added first, and then the publish button is wired.
        initView();
        initClick();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }
}
