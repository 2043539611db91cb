/*
 * A feedback screen where the user picks a category, writes feedback and a contact, attaches
 * images, and submits. initData builds the category chips and adds an image passed in the
 * launching intent under the TAG key. It also fills the contact field with the stored user's
 * mobile number. The gallery's result is kept in currentPics, and the picture row is rebuilt from
 * it each time the gallery returns. Submitting checks three fields, uploads every image path, then
 * sends the returned URLs as JSON with device and form values in a fixed eight-item order.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.leon.channel.helper.ChannelReaderUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class  FeedBackActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout mTitle;
    @BindView(R.id.feedbackType)
    FlexboxLayout mFeedbackType;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.contact)
    EditText mContact;
    @BindView(R.id.func_publish)
    TextView mFuncPublish;
    @BindView(R.id.funcJoin)
    TextView mFuncJoin;
    /**
     * TAG is also the intent extra key under which another screen passes a single image path to
     * attach.
     */
    public static final String TAG = "FeedBackActivity";

    @BindView(R.id.edit_add_pic)
    ImageView mEditAddPic;
    @BindView(R.id.pic_container)
    FlexboxLayout mPicContainer;
    private String otherPagePic;
    /**
     * Stays null until the gallery first returns. It is handed back to the gallery as the
     * preselection, so reopening edits the same set.
     */
    private List<MediaBean> currentPics;
    /**
     * The label text of the chosen chip is exactly what gets submitted as the category.
     */
    private static String[] contentType = new String[]{"作品上传","功能建议","界面建议","解绑手机","其他"};
    private String currentContentType;
    private final static int MAX_PIC_COUNT = 9;
    /**
     * Lowered to 8 when an intent image is present, so the intent image plus gallery images never
     * exceed MAX_PIC_COUNT.
     */
    private int maxPicCount = MAX_PIC_COUNT;



    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    private void initView() {
        addFlexItem();
        addPicFromOtherPage();
        addUserInfo();
        // This listener sits on the layout's add tile only until loadPicsWithList clears the
        // container and creates a replacement tile with the same id.
        mEditAddPic.setOnClickListener((v) -> getMultiPics());
    }

    private void addUserInfo() {
        User user = SpUtils.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            mContact.setText(user.getMobile());
        }
    }


    /**
     * This reads the extra again on every call, so each rebuild in loadPicsWithList re-adds the
     * intent image and resets maxPicCount.
     */
    private void addPicFromOtherPage() {
        if (getIntent().hasExtra(TAG)) {
            otherPagePic = getIntent().getStringExtra(TAG);
            maxPicCount = MAX_PIC_COUNT - 1;
            addOtherPagePic();
        }
    }

    private void addOtherPagePic() {
        ImageView imageView = new ImageView(context);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(6f), DensityUtil.dip2px(6f));
        PictureLoadKit.loadImage(context, otherPagePic, imageView, true);
        // Inserting at index 0 keeps the fixed image at the front of the row. Unlike the gallery
        // thumbnails, it has no click listener.
        mPicContainer.addView(imageView, 0, layoutParams);
    }


    private void getMultiPics() {
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(context)
                .image()
                .multiple();
        // Preselecting the previous choice means the result replaces currentPics rather than
        // adding to it.
        if (currentPics != null && !currentPics.isEmpty()) {

            rxGalleryFinal.selected(currentPics);
        }
        rxGalleryFinal
                .maxSize(maxPicCount)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {

                        // The list is replaced whole. For example, picking 3 images after an
                        // earlier 5 leaves 3.
                        currentPics = imageMultipleResultEvent.getResult();
                        ToastUtils.showToast("已选择" + imageMultipleResultEvent.getResult().size() + "张图片");
                        loadPicsWithList();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Rebuilding a second time is harmless because loadPicsWithList clears the
                        // container before adding anything.
                        loadPicsWithList();
                    }
                })
                .openGallery();
    }

    /**
     * Rebuild order: clear everything, put the intent image at index 0, add one 60dp thumbnail per
     * selected image, then add the add tile if there is room. Each thumbnail reopens the gallery.
     */
    private void loadPicsWithList() {
        mPicContainer.removeAllViews();
        addPicFromOtherPage();
        for (MediaBean mediaBean : currentPics) {
            ImageView imageView = new ImageView(context);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(6f), DensityUtil.dip2px(6f));
            PictureLoadKit.loadImage(context, mediaBean.getThumbnailSmallPath(), imageView, true);
            imageView.setOnClickListener((v) -> getMultiPics());
            mPicContainer.addView(imageView, layoutParams);
        }
        showNormalAddPicFunc();
    }

    private void showNormalAddPicFunc() {
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.edit_add_pic);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(6f), DensityUtil.dip2px(6f));
        PictureLoadKit.loadImage(context, R.drawable.ic_story_review_func_add_pic, imageView, true);
        imageView.setOnClickListener((v) -> getMultiPics());
        // The add tile appears only below the limit. With an intent image the limit is 8, so
        // selecting 8 images hides it and the row holds 9 pictures.
        if (currentPics.size()<maxPicCount){
            mPicContainer.addView(imageView, layoutParams);
        }
    }

    private void addFlexItem() {
        for (String type : contentType) {
            mFeedbackType.addView(getChildView(type));
        }
    }

    /**
     * Each chip behaves as one option of a single-choice group. Tapping the selected chip clears
     * the choice, and tapping another chip deselects all chips first.
     */
    private View getChildView(String contentTypeName) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.cate_bg_selector);
        textView.setText(contentTypeName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
        textView.setPadding(DensityUtil.dip2px(7f), DensityUtil.dip2px(4f), DensityUtil.dip2px(7f), DensityUtil.dip2px(4f));
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(14f), DensityUtil.dip2px(10f));
        textView.setOnClickListener((v)->{
            if(textView.isSelected()){
                textView.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                currentContentType = null;
            }else{
                // Every child is cast to TextView, which holds because addFlexItem adds only chips
                // built by this method.
                for (int i = 0; i < mFeedbackType.getChildCount(); i++) {
                    mFeedbackType.getChildAt(i).setSelected(false);
                    ((TextView)mFeedbackType.getChildAt(i)).setTextColor(getResources().getColor(R.color.button_normal_text_v4));

                }
                textView.setSelected(true);
                textView.setTextColor(Color.WHITE);
                currentContentType = contentTypeName;
            }
        });
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        initClick();
    }

    private void initClick() {
        mFuncPublish.setOnClickListener((v) -> {
            // The checks run in order (content, contact, category) and stop at the first empty
            // one. Text that is only whitespace counts as empty.
            if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                ToastUtils.showToast("请告诉我们您的建议~");
                return;
            }
            if (TextUtils.isEmpty(mContact.getText().toString().trim())) {
                ToastUtils.showToast("请告诉我们您的联系方式~");
                return;
            }

            if (TextUtils.isEmpty(currentContentType)) {
                ToastUtils.showToast("请选择您建议类类型~");
                return;
            }

            showLoading();
            // The chain is upload, then JSON-encode the URL list, then build the fields, then
            // send. The network work runs on the io scheduler, and the result is handled on the
            // main thread, which stops the loading indicator on both paths.
            OssServer.getInstance()//上传图片到ossServer
                    .uploadIcons(getPictureList(), OssServer.Type.FEED_BACK)
                    .map((urls) -> getListData(new Gson().toJson(urls)))
                    .flatMap((data) -> {
                        // 这里的每个item为需要输入的每个字段 也是getListData返回的每个字段
                        return NetAppHandler.getInstance()
                                .addOpinionFeedback(data.get(0), data.get(1), data.get(2), data.get(3), data.get(4), data.get(5), data.get(6), data.get(7));
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((HttpBean httpBeanObjectEntity) -> {
                        stopLoading();
                        // Only a valid response closes the screen. Otherwise the server's display
                        // message, or the fallback text, is shown and the form stays filled for a
                        // retry.
                        if (NetResponseKit.checkResultValid(httpBeanObjectEntity)) {
                            ToastUtils.showToast("我们已经收到您的反馈，将在3个工作日内与您联系，谢谢您的反馈~");
                            finish();
                        } else {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(httpBeanObjectEntity, "非常抱歉，上传失败，我们非常注重您的反馈，请重新上传。"));
                        }
                    }, (e) -> {
                        stopLoading();
                        ToastUtils.showToast("非常抱歉，上传失败，我们非常注重您的反馈，请重新上传。");
                        e.printStackTrace();
                    });

        });

        mFuncJoin.setOnClickListener((v) -> {
          if(!joinQQGroup("YOUR_QQ_GROUP_KEY")){
              ToastUtils.showToast("您的手机可能没有安装对应版本的手机QQ或者版本不支持...");
          }
        });

    }

    /****************
     *
     * 发起添加群流程。调用 joinQQGroup(key) 即可发起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    private boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles this URI. That exception becomes a
        // false return, which leads the caller to show a toast.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    // 需要输入的内容，机型/app版本/系统版本/渠道/联系方式/内容/图片/类型
    private ArrayList<String> getListData(String frontPics) {
        // The index order must match the argument order of addOpinionFeedback: 0 model, 1 fixed
        // app version literal, 2 SDK level, 3 channel, 4 contact, 5 content, 6 JSON image URLs, 7
        // category.
        ArrayList<String> list = new ArrayList<>(8);
        list.add(android.os.Build.MODEL);
        list.add("4.1.5");
        list.add(String.valueOf(android.os.Build.VERSION.SDK_INT));
        list.add(ChannelReaderUtil.getChannel(getApplicationContext()));
        list.add(mContact.getText().toString().trim());
        list.add(mContent.getText().toString().trim());
        list.add(frontPics);
        list.add(currentContentType);
        return list;
    }

    private List<String> getPictureList() {
        // The list holds the intent image first, then the original full-size paths of gallery
        // picks rather than thumbnails. It is empty when nothing is attached.
        List<String> images = new ArrayList<>();
        // 固定的那张图片
        if (otherPagePic != null) {
            images.add(otherPagePic);
        }
        // 自己上传的图片
        if (currentPics != null) {
            for (MediaBean item : currentPics) {
                images.add(item.getOriginalPath());
            }
        }
        return images;
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        finish();
    }
}
