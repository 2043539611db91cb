/*
 * Collects a title, cover image, up to five work tags, a price from 0 to 5 and a visibility level
 * for a recorded work, then hands them to ComposeService to upload in the background. initData
 * reads the intent, wires the controls, hides the price and tag sections when recordType is 3, and
 * fills the FlowLayout with fetched tags placed before a trailing add button. The selected tags
 * live in tagPairList, which tag clicks, the new-tag dialog and getTagIdContent all share.
 * Publishing first uploads the cover through OssServer, wraps the returned URL in a Story, then
 * starts the service, opens MainActivity and finishes.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.InputTextDialog;
import midavel.android.amstory.enums.DailyVisibility;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.workTag.NetWorkTagHandler;
import midavel.android.amstory.net.workTag.bean.WorkTag;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.DailySheet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class FreeRecordPublishActivity extends BaseActivity {
    @BindView(R.id.funcBack)
    ImageView mFuncBack;
    @BindView(R.id.tagContainer)
    FlowLayout mTagContainer;
    @BindView(R.id.funcMinusGold)
    ImageView mFuncMinusGold;
    @BindView(R.id.goldContent)
    TextView mGoldContent;
    @BindView(R.id.funcPlusGold)
    ImageView mFuncPlusGold;
    @BindView(R.id.funcPublish)
    TextView mFuncPublish;
    @BindView(R.id.funcUploadCover)
    FrameLayout mFuncUploadCover;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.title)
    EditText mTitle;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.stubPublishType)
    TextView mStubPublishType;
    @BindView(R.id.stubPublishGold)
    TextView mStubPublishGold;
    @BindView(R.id.publishGoldFuncContainer)
    LinearLayout mPublishGoldFuncContainer;
    @BindView(R.id.visibilityLevelText)
    TextView mVisibilityLevelText;
    @BindView(R.id.visibilityLevel)
    ConstraintLayout mVisibilityLevel;

    /**
     * Local path of the cropped cover; it stays null until imageCropAfter handles request 2003,
     * and publish refuses to go on while it is null.
     */
    private String coverPath;
    private String groupId;
    /**
     * Read from the intent under ComposeService.TAG with default 2; the value 3 hides the price
     * and tag sections and adds the check-in id to the service bundle.
     */
    private int recordType;

    /**
     * Defaults to 0 when the extra is absent, and is forwarded to the service only when recordType
     * is 3.
     */
    private int soundCheckInId; // 语音打卡模板id

    /**
     * Kept within 0..5 by the plus and minus handlers.
     */
    private int price = 0;
    /**
     * Selected tags, at most MAX_TAG_SIZE of them. Every pair created here has a null listener
     * half.
     */
    private List<Pair<WorkTag, View.OnClickListener>> tagPairList;

    public static final int MAX_TAG_SIZE = 5;
    /**
     * Built lazily on the first tap of the add button and reused afterwards.
     */
    private InputTextDialog newTagDialog;

    /**
     * loadIntentData runs first so that initView sees recordType. tagPairList is created before
     * loadTagList because the add button and the tag chips read it in their click handlers.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadIntentData();
        initClick();
        initView();
        tagPairList = new ArrayList<>();
        loadTagList();
    }

    private void initView() {
        mAuthor.setText(String.format("作者:%s", SpUtils.getInstance().getUser().getNickname()));
        // With recordType 3 the price and tag controls are gone, so price stays 0 and no tag can
        // be picked.
        if (recordType == 3) {
            ViewUtil.gone(mStubPublishGold, mStubPublishType, mTagContainer, mPublishGoldFuncContainer);
        }
    }

    private void loadIntentData() {
        groupId = "0";
        recordType = getIntent().getIntExtra(ComposeService.TAG, 2);
        soundCheckInId = getIntent().getIntExtra("sound_check_in_id", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_record_publish;
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        mFuncBack.setOnClickListener(v -> finish());
        mFuncPublish.setOnClickListener(v -> publish());
        // Minus starts disabled because price starts at 0.
        mFuncMinusGold.setEnabled(false);
        // Raises price by one up to 5: at 4 a tap gives 5, and later taps do nothing.
        mFuncPlusGold.setOnClickListener(v -> {
            if (price < 5) {
                price += 1;
                mGoldContent.setText(String.valueOf(price));
            }
        });
        mFuncMinusGold.setOnClickListener(v -> {
            if (price > 0) {
                price -= 1;
                mGoldContent.setText(String.valueOf(price));
            }
        });

        // Button state follows the gold text, not the click handlers. At a limit only one button
        // changes: 4 to 5 disables plus, 5 to 4 enables both, 1 to 0 disables minus. The
        // subscription is disposed on DESTROY.
        RxTextView.textChanges(mGoldContent)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (price >= 5) {
                        mFuncPlusGold.setEnabled(false);
                    } else if (price <= 0) {
                        mFuncMinusGold.setEnabled(false);
                    } else {
                        mFuncPlusGold.setEnabled(true);
                        mFuncMinusGold.setEnabled(true);
                    }
                }, Throwable::printStackTrace);
        // throttleFirst drops taps within 600 ms of the first one, so a double tap opens only one
        // image chooser.
        RxView.clicks(mFuncUploadCover)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> showDialog(), Throwable::printStackTrace);
        // Returning true consumes every editor action, not only DONE.
        mTitle.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                SoftKeyboardKit.hide(this);
            }
            return true;
        });
        // Uses the same 600 ms throttle; opens the visibility sheet.
        RxView.clicks(mVisibilityLevel)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    showPopupView();
                }, Throwable::printStackTrace);
    }

    private void showDialog() {
        // Request code 2003 is the one imageCropAfter matches to set the cover.
        showImgChooseDialog(null, 2003);
    }

    @Override
    protected void imageCropAfter(String filePath, int function) {
        // Results for any other request code are ignored.
        if (function == 2003) {
            PictureLoadKit.loadImage(context, filePath, mCover, true);
            coverPath = filePath;
        }
    }

    /**
     * Checks run in order: a non-blank title, then a chosen cover. After confirmation the cover is
     * uploaded on the io scheduler, the list of returned URLs is mapped to a Story, and
     * startService runs on the main thread. An upload error only shows a toast, and the screen
     * stays open. Cancelling logs an analytics event named TAG plus "_quit_upload".
     */
    private void publish() {
        if (mTitle.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast("给你的作品起个名字吧~");
            return;
        }
        if (coverPath == null) {
            ToastUtils.showToast("给你的作品选个封面吧~");
            return;
        }
        dialog = new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setMessage("您确定要上传吗？")
                .setNormalActionButton("确定", v -> OssServer.getInstance()
                        .uploadIcons(getIcon(), OssServer.Type.FREE_RECORD)
                        .subscribeOn(Schedulers.io())
                        .map(this::buildStory)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::startService,
                                throwable -> {
                                    ToastUtils.showToast("上传封面失败了");
                                    throwable.printStackTrace();
                                }))
                .setDangerActionButton("取消", view -> MobclickAgent.onEvent(context, TAG + "_quit_upload"))
                .show();
    }

    /**
     * Starts as ALL_VISUAL, is replaced by the DailySheet callback, and goes to the service as its
     * code.
     */
    private DailyVisibility visibility = DailyVisibility.ALL_VISUAL;

    private void showPopupView() {
        DailySheet sheet = new DailySheet(context);
        sheet.setLevelSelectCallback(visibility -> {
            // The lambda parameter shadows the field, hence this.visibility.
            this.visibility = visibility;
            mVisibilityLevelText.setText(visibility.getName());
        });
        sheet.show();
    }

    /**
     * uploadIcons takes a list, so the single cover path is wrapped in a one-element list;
     * buildStory reads index 0 back.
     */
    private List<String> getIcon() {
        List<String> icons = new ArrayList<>();
        icons.add(coverPath);
        return icons;
    }

    /**
     * This overload takes a Story; the call below with an Intent is the platform's
     * Context.startService. The bundle keys are what ComposeService receives. After launching it,
     * this screen opens MainActivity with MAIN_TAG "1" and SECONDARY_POSITION "1" and finishes, so
     * the upload carries on without this activity.
     */
    private void startService(Story story) {
        Intent intent = new Intent(context, ComposeService.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ComposeService.TAG, recordType);
        bundle.putSerializable(Story.TAG, story);
        bundle.putInt("price", price);
        // Selected tags travel as a JSON array of ids, for example "[3,7]".
        bundle.putString(WorkTag.TAG, getTagIdContent());
        bundle.putString("groupId", groupId);
        bundle.putString("workTitle", mTitle.getText().toString().trim());
        bundle.putString("coverUrl", story.getPreCoverUrl());
        bundle.putInt("work_visibility", visibility.getCode());
        if (recordType == 3) {  // 语音打卡
            bundle.putInt("sound_check_in_id", soundCheckInId);
        }
        intent.putExtras(bundle);
        startService(intent);
        ToastUtils.showToast("正在后台上传～");
        Router.newIntent(context)
                .to(MainActivity.class)
                .putString(MainActivity.MAIN_TAG, "1")
                .putString("SECONDARY_POSITION", "1")
                .launch();
        finish();
    }

    /**
     * Sets the fixed id -2 and uses the first uploaded URL as the cover. An empty list would make
     * get(0) throw, and the error handler in publish would then catch it.
     */
    private Story buildStory(List<String> list) {
        Story story = new Story();
        story.setId(-2);
        story.setPreCoverUrl(list.get(0));
        return story;
    }

    /**
     * Keeps the selection order. With no tags selected the result is "[]"; with tags 3 then 7 it
     * is "[3,7]".
     */
    private String getTagIdContent() {
        List<Integer> tagIds = new ArrayList<>();
        for (Pair<WorkTag, View.OnClickListener> pair : tagPairList) {
            tagIds.add(pair.first.getId());
        }
        return new Gson().toJson(tagIds);
    }

    /**
     * Clears the container and inserts the add button as its only child, then requests tags on the
     * io scheduler. An invalid response adds nothing and shows nothing; a failed request shows a
     * toast.
     */
    private void loadTagList() {
        mTagContainer.setLines(6);
        mTagContainer.setExpand(true);
        mTagContainer.removeAllViews();
        ImageView edit_add_pic = new ImageView(context);
        edit_add_pic.setId(R.id.edit_add_pic);
        PictureLoadKit.loadImage(context, R.drawable.ic_func_add_work_tag, edit_add_pic);
        edit_add_pic.setOnClickListener(v -> {
            // Refuses a new tag once five are selected.
            if (preCheckTagFull()) {
                ToastUtils.showToast("已经选满啦");
                return;
            }
            showNewTagDialog();
        });

        mTagContainer.addView(edit_add_pic, 0);

        NetWorkTagHandler.getInstance().selectTagsRecommendedAndCustomized()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        for (WorkTag workTag : bean.getObj()) {
                            addSelectTag(workTag, false);
                        }
                    }
                }, throwable -> {
                    ToastUtils.showToast("获取标签列表失败");
                    throwable.printStackTrace();
                });

    }

    /**
     * Builds one tag chip. isSelected sets only its look; the caller must put the tag into
     * tagPairList itself, as submitNewTagDialog does.
     */
    private void addSelectTag(WorkTag tag, boolean isSelected) {
        final TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.cate_bg_selector);
        tv.setText(tag.getContent());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f); //文字大小
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
        tv.setPadding(DensityUtil.dip2px(7f), DensityUtil.dip2px(4f), DensityUtil.dip2px(7f), DensityUtil.dip2px(4f));
        // A single pair per chip is captured, so that chip's clicks add and remove the same entry.
        final Pair<WorkTag, View.OnClickListener> pair = Pair.create(tag, null);
        tv.setOnClickListener(v -> {
            // Deselecting is always allowed; selecting is blocked once five tags are selected.
            if (tv.isSelected()) {
                tv.setSelected(false);
                tv.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                tagPairList.remove(pair);
            } else {
                if (preCheckTagFull()) {
                    ToastUtils.showToast("已经选满啦");
                    return;
                }
                tv.setSelected(true);
                tv.setTextColor(Color.WHITE);
                tagPairList.add(pair);

            }

        });
        if (isSelected) {
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
        }
        tv.setSelected(isSelected);
        // Inserting at childCount-1 keeps the add button last: with only the button present the
        // first chip goes to index 0, the next to index 1, and the button moves to index 2.
        mTagContainer.addView(tv, mTagContainer.getChildCount() - 1);
    }

    private boolean preCheckTagFull() {
        // True at five or more selected tags.
        return tagPairList.size() >= MAX_TAG_SIZE;
    }

    private void showNewTagDialog() {
        if (null == newTagDialog) {
            newTagDialog = new InputTextDialog(context)
                    .setTitle("新建发布类型")
                    .setHintText("请输入发布类型名称")
                    .setLeftBt("取消", v -> hideNewTagDialog())
                    .setRightBt("提交", v -> submitNewTagDialog());
        }
        newTagDialog.show();
    }


    private void submitNewTagDialog() {
        // Surrounding whitespace is trimmed and blank input is rejected; then every inner space is
        // removed, so " my tag " is sent as "mytag".
        String text = newTagDialog.getInput().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("发布类型不能为空");
            return;
        }
        text = text.replace(" ", "");
        NetWorkTagHandler.getInstance()
                .insertWorkTagUserDefined(text)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        hideNewTagDialog();
                        ToastUtils.showToast("新建发布类型成功");
                        final TextView textView = new TextView(context);
                        final Pair<WorkTag, View.OnClickListener> pair = Pair
                                .create(bean.getObj(), null);
                        textView.setOnClickListener(view -> tagPairList.remove(pair));
                        // The new tag counts as selected at once. The chip that addSelectTag
                        // builds holds its own pair, which equals this one (same tag, null
                        // listener), so deselecting the chip removes this entry.
                        tagPairList.add(pair);
                        addSelectTag(bean.getObj(), true);
                    } else {
                        ToastUtils.showToast("新建发布类型失败");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showToast("新建发布类型失败");
                });
    }

    /**
     * The confirmation dialog from publish, kept so that onDestroy can dismiss it.
     */
    private CustomAlertDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the confirmation if the activity is destroyed while it may still be open; it
        // is null when publish never got past its checks.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void hideNewTagDialog() {
        // Dismisses only when the dialog has been built and is showing, so both the cancel button
        // and a successful submit can call this freely.
        if (newTagDialog != null && newTagDialog.isShowing()) {
            newTagDialog.dismiss();
        }
    }
}
