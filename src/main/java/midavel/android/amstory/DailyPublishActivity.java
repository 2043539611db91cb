/*
 * Lets the user write a daily entry with a title, a body, up to nine pictures and a visibility
 * level, then publish it or save it as a server-side draft. On start it fetches any remote draft
 * and fills the form from it, including a JSON list of picture URLs. Pictures come from one of two
 * sources: gallery picks in currentPics, which are uploaded to OSS before sending, or draft URLs
 * in picUrls, which are sent as they are. A gallery pick clears picUrls, so the two sources are
 * never combined. Back and the title bar's left button both route through a save-draft prompt, and
 * publish success deletes the remote draft.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.enums.DailyVisibility;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.daily.NetDailyHandler;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.DailySheet;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyPublishActivity extends BaseActivity {

    /**
     * Request code that imageCropAfter answers to; callbacks carrying any other code are ignored.
     */
    private static final int MY_CODE = 29;
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.edit_add_pic)
    ImageView mEditAddPic;
    @BindView(R.id.edit_content)
    EditText mEditContent;

    @BindView(R.id.log_visibility)
    TextView mLogVisibility;
    @BindView(R.id.func_change_daily_visibility)
    FrameLayout mFuncChangeDailyVisibility;
    @BindView(R.id.pictureContainer)
    FlexboxLayout mPictureContainer;

    /**
     * Holds the draft's picture list as a JSON string after loading, or the path of a cropped
     * image after imageCropAfter; printContent logs whichever was set last.
     */
    private String imagePath;
    /**
     * Gallery selection as MediaBeans; null until the gallery first returns, and shrunk when a
     * thumbnail is tapped.
     */
    private List<MediaBean> currentPics;
    /**
     * URLs parsed from the remote draft; set to null as soon as a gallery selection is shown, so
     * draft pictures are dropped once the user picks new ones.
     */
    private List<String> picUrls;
    /**
     * Sent as its code with every publish or draft call; replaced from the draft or from the
     * DailySheet choice.
     */
    private DailyVisibility currentLevel = DailyVisibility.ALL_VISUAL;

    @Override
    public void initData(Bundle savedInstanceState) {
        setNeedCrop(false);
        initTitle();
        initClickListener();

        // stopLoading is called right after the subscription is set up, not from its callback.
        showLoading();
        initNetDraft();
        stopLoading();
    }

    private void initNetDraft() {
        NetDailyHandler.getInstance().getDraftDaily()
                .subscribe(httpBean -> {
                    if (((HttpBean) httpBean).getStatus() == 1) {
                        Daily remoteDraft = (Daily) ((HttpBean) httpBean).getObj();
                        if (remoteDraft != null) {
                            mEditTitle.setText(remoteDraft.getTitle());
                            mEditContent.setText(remoteDraft.getContent());
                            // valueOf needs the stored visibility to match a DailyVisibility
                            // constant name exactly; otherwise it throws and the picture fields
                            // below are not filled.
                            currentLevel = DailyVisibility.valueOf(remoteDraft.getVisibility());
                            mLogVisibility.setText(currentLevel.getName());
                            // The draft stores its pictures as one JSON array string, which
                            // loadPicsWithString parses into picUrls.
                            imagePath = remoteDraft.getPicUrls();
                            loadPicsWithString();
                        }
                    }
                }, Throwable::printStackTrace);

    }

    private void showPopupView() {
        DailySheet dailySheet = new DailySheet(context);
        // The sheet reports the chosen level through this callback; the label and currentLevel are
        // updated together so the text matches what is sent.
        dailySheet.setLevelSelectCallback((level) -> {
            currentLevel = level;
            mLogVisibility.setText(level.getName());
        });
        dailySheet.show();
    }

    private void initClickListener() {
        mFuncChangeDailyVisibility.setOnClickListener(view -> {
            showPopupView();
        });
        mEditAddPic.setOnClickListener(view -> {
            getMultiPics();
        });
    }

    private void getMultiPics() {
        RxGalleryFinal builder = RxGalleryFinal.with(context)
                .image().multiple();
        // Passing the earlier picks makes the gallery open with them already ticked, so re-opening
        // edits the selection instead of starting over.
        if (currentPics != null && !currentPics.isEmpty()) {
            builder.selected(currentPics);
        }
        builder.maxSize(9) //最大图片选择数量
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // The event carries the full selection, so it replaces currentPics rather
                        // than adding to it.
                        currentPics = imageMultipleResultEvent.getResult();
                        ToastUtils.showToast("已选择" + imageMultipleResultEvent.getResult().size() + "张图片");
                        loadPicsWithList();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.showToast("COMPLETE");
                        loadPicsWithList();
                    }
                })
                .openGallery();
    }

    /**
     * Rebuilds the picture row from currentPics: the container is cleared, a fresh add button is
     * created, and then one thumbnail is inserted for each pick.
     */
    private void loadPicsWithList() {
        mPictureContainer.removeAllViews();
        picUrls = null;

        // This local add button shadows the bound field; it gets the same id and click handler so
        // it behaves like the original.
        ImageView mEditAddPic = new ImageView(context);
        mEditAddPic.setId(R.id.edit_add_pic);
        mEditAddPic.setScaleType(ImageView.ScaleType.CENTER);
        mEditAddPic.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_add_pic));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
        PictureLoadKit.loadImage(context, R.drawable.ic_func_add_pic, mEditAddPic);
        mEditAddPic.setOnClickListener(view -> {
            getMultiPics();
        });
        mPictureContainer.addView(mEditAddPic, 0, params);

        for (MediaBean mediaBean : currentPics) {
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
            PictureLoadKit.loadImage(context, mediaBean.getThumbnailSmallPath(), imageView);
            // Tapping a thumbnail removes both the view and its MediaBean, so that picture is left
            // out of getUploadImage and the next upload.
            imageView.setOnClickListener(view -> {
                mPictureContainer.removeView(imageView);
                currentPics.remove(mediaBean);
            });

            // Inserting at childCount - 1 keeps the add button last: with [add] the first image
            // goes to index 0 giving [img1, add], and the next goes to index 1 giving [img1, img2,
            // add].
            mPictureContainer.addView(imageView, mPictureContainer.getChildCount() - 1, layoutParams);
        }

    }

    /**
     * Same layout as loadPicsWithList, but the thumbnails come from the draft's JSON URL list
     * instead of gallery picks.
     */
    private void loadPicsWithString() {
        mPictureContainer.removeAllViews();

        ImageView mEditAddPic = new ImageView(context);
        mEditAddPic.setId(R.id.edit_add_pic);
        mEditAddPic.setScaleType(ImageView.ScaleType.CENTER);
        mEditAddPic.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_add_pic));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
        PictureLoadKit.loadImage(context, R.drawable.ic_func_add_pic, mEditAddPic);
        mEditAddPic.setOnClickListener(view -> {
            getMultiPics();
        });
        mPictureContainer.addView(mEditAddPic, 0, params);

        Gson gson = new Gson();
        // The TypeToken keeps the generic type so Gson builds a List<String> rather than untyped
        // objects.
        picUrls = gson.fromJson(imagePath, new TypeToken<List<String>>() {
        }.getType());

        for (String picUrl : picUrls) {
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
            PictureLoadKit.loadImage(context, picUrl, imageView);
            imageView.setOnClickListener(view -> {
                mPictureContainer.removeView(imageView);
                // Removing the URL here means upload sends only the draft pictures the user kept.
                picUrls.remove(picUrl);
            });

            mPictureContainer.addView(imageView, mPictureContainer.getChildCount() - 1, layoutParams);
        }

    }

    private void initTitle() {
        mTitle.addLeftClickListener(view -> onBackPressed());
        mTitle.addRightClickListener(view -> {
            publish();
        });
    }

    private void publish() {
        SoftKeyboardKit.hide(this);
        // Checks run in order with trimmed text, so whitespace-only input counts as empty and only
        // the first missing field is reported.
        if (TextUtils.isEmpty(mEditTitle.getText().toString().trim())) {
            ToastUtils.showToast("您需要给日志起个名字~");
        } else if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
            ToastUtils.showToast("您需要给日志加点内容~");
        } else {
            // Publishing sends isDraft false, so after a successful send the remote draft is
            // deleted.
            uploadPicAndUpload(false);
            printContent();
        }

    }

    private void uploadPicAndUpload(boolean isDraft) {
        // Only pictures picked in the gallery (currentPics) go through OSS. With none picked,
        // upload is called with the draft's picUrls.
        if (currentPics != null && currentPics.size() > 0) {
            showLoading();
            OssServer.getInstance().uploadIcons(getUploadImage())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpBean -> {
                        // The OSS result is cast to a List and passed on as the picture URLs, so
                        // the entry is only sent after the upload finishes and with the uploaded
                        // addresses.
                        upload(mEditTitle.getText().toString().trim(), mEditContent.getText().toString().trim(), isDraft, (List) httpBean);
                        stopLoading();
                    }, throwable -> {
                        stopLoading();
                        throwable.printStackTrace();
                    });

        } else {
            upload(mEditTitle.getText().toString().trim(), mEditContent.getText().toString().trim(), isDraft, picUrls);
            stopLoading();
        }
    }

    /**
     * Title, content, pictures and currentLevel code go to either the draft endpoint or the
     * publish endpoint; the third argument is always null here.
     */
    private void upload(String title, String content, boolean isDraft, List<String> picUrls) {
        Observable<HttpBean<Daily>> httpBeanObservable;
        if (isDraft) {
            httpBeanObservable = NetDailyHandler.getInstance().publishDraftDaily(title, content, null, picUrls, currentLevel.getCode());
        } else {
            httpBeanObservable = NetDailyHandler.getInstance().publishDaily(title, content, null, picUrls, currentLevel.getCode());
        }
        httpBeanObservable.subscribe(o -> {
            if (((HttpBean) o).getStatus() == 1) {
                ToastUtils.showToast("已上传！");
                if (!isDraft) {
                    // A successful real publish deletes the server draft, so initNetDraft will not
                    // refill the form with this entry next time.
                    NetDailyHandler.getInstance().deleteDraftDaily()
                            .subscribe((Object remoteT) -> {
                                if (((HttpBean) remoteT).getStatus() == 1
                                        && Objects.equals(Boolean.TRUE, ((HttpBean) remoteT).getObj())) {

                                }
                            }, Throwable::printStackTrace);
                }
            } else {
                ToastUtils.showToast("未上传成功...");
            }
            // Runs after any status, success or not; only an error in the request itself leaves
            // the screen open.
            finish();
        }, Throwable::printStackTrace);
    }

    /**
     * Returns original-size paths of the gallery picks, or an empty list (never null) when nothing
     * was picked.
     */
    private List<String> getUploadImage() {
        List<String> stringList = new ArrayList<>();
        if (currentPics != null && currentPics.size() > 0) {
            for (MediaBean currentPic : currentPics) {
                stringList.add(currentPic.getOriginalPath());
            }
        }
        return stringList;
    }

    private void printContent() {
        XLog.d("publish() called with : " + "\n" +
                "title =  ["
                + mEditTitle.getText()
                + "] \n" + "content = ["
                + mEditContent.getText()
                + "]" + "\nimagePath = ["
                + imagePath
                + "]"
                + "\npermission level = ["
                + currentLevel.getName()
                + "]\n");
    }

    @Override
    public void imageCropAfter(String imagePath, int requestCode) {
        Log.i(TAG, "imageCropAfter() called with: imagePath = [" + imagePath + "], requestCode = [" + requestCode + "]");
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("路径错误");
        } else if (requestCode == MY_CODE) {
            this.imagePath = imagePath;
            Glide.with(this).load(new File(imagePath))
                    .apply(new RequestOptions().centerInside())
                    .apply(new RequestOptions().skipMemoryCache(true))
                    .into(mEditAddPic);
        }
    }

    @Override
    public void onBackPressed() {
        showSaveDraftConfirmDialog();
    }

    private void showSaveDraftConfirmDialog() {
        // The screen closes without asking only when the trimmed title and content are empty and
        // there are no gallery picks; draft URLs in picUrls do not count here.
        if (TextUtils.isEmpty(mEditTitle.getText().toString().trim())
                && TextUtils.isEmpty(mEditContent.getText().toString().trim())
                && getUploadImage().size() == 0) {
            finish();
            return;
        }

        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setMessage("您的日志尚未编辑完成，需要保存草稿吗？")
                .setNormalActionButton("需要", view -> {
                    // Saving as a draft takes the same path as publishing with isDraft true, and
                    // upload closes the screen once the server replies.
                    uploadPicAndUpload(true);
                })
                .setDangerActionButton("不了", view -> {
                    finish();
                })
                .show();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_publish;
    }
}
