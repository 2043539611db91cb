/*
 * Edits a daily entry with a title, body, visibility level and up to nine pictures, then publishes
 * it or saves it as a server draft. On start it loads any existing draft into the fields and the
 * picture grid. Gallery picks in currentPics replace the draft URLs in picUrls, and the grid is
 * rebuilt from whichever source changed last. Publishing and draft saving share
 * uploadPicAndUpload, and a back press with any text or picks goes through a dialog that offers to
 * save a draft.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 日志编辑
 */
public class DailyPublishActivity extends BaseActivity {

  @BindView(com.cjj.R.id.title)
  TitleBar mTitle;
  @BindView(R.id.edit_title)
  EditText mEditTitle;
  @BindView(R.id.edit_content)
  EditText mEditContent;
  @BindView(R.id.edit_add_pic)
  ImageView mEditAddPic;
  @BindView(R.id.log_visibility)
  TextView mLogVisibility;
  @BindView(R.id.func_change_daily_visibility)
  FrameLayout mFuncChangeDailyVisibility;
  @BindView(R.id.picture_container)
  FlexboxLayout mPictureContainer;

  /**
   * Sent as the visibility code; replaced by the draft's level or by a choice in the sheet.
   */
  private DailyVisibility currentLevel = DailyVisibility.ALL_VISUAL;
  /**
   * The only request code whose cropped image imageCropAfter shows.
   */
  private static final int MY_CODE = 0x1d;
  /**
   * Caps the gallery selection, and once it is reached the add tile is no longer appended.
   */
  private static final int MAX_PIC_COUNT = 9;

  /**
   * 多图选择获取的结果
   */
  private List<MediaBean> currentPics;

  /**
   * 草稿图片地址
   */
  private List<String> picUrls;

  /**
   * Holds the draft's picture list as a JSON array string, which loadPicsWithString parses;
   * imageCropAfter stores a plain file path here instead.
   */
  private String imagePath;

  @Override public int getLayoutId() {
    return R.layout.activity_daily_publish;
  }

  @Override public void initData(Bundle savedInstanceState) {
    setNeedCrop(false);
    initTitle();
    initClickListener();

    showLoading();
    initNetDraft();
    stopLoading();
  }

  /**
   * Status 1 counts as success; a null entry means there is no draft, so the fields keep their
   * defaults.
   */
  private void initNetDraft() {
    NetDailyHandler.getInstance().getDraftDaily().subscribe(
            bean -> {
              if (bean.getStatus() == 1) {
                Daily draftDaily = bean.getObj();
                if (draftDaily == null) {
                  return;
                }
                mEditTitle.setText(draftDaily.getTitle());
                mEditContent.setText(draftDaily.getContent());

                // valueOf needs the exact constant name; an unknown string throws inside the
                // callback, so the picture grid is not loaded.
                currentLevel = DailyVisibility.valueOf(draftDaily.getVisibility());
                mLogVisibility.setText(currentLevel.getName());

                imagePath = draftDaily.getPicUrls();
                loadPicsWithString();
              }
            },
            Throwable::printStackTrace
    );
  }

  private void showPopupView() {
    DailySheet dailySheet = new DailySheet(context);
    // Updating both the field and the label keeps the shown level in step with the code that
    // upload sends.
    dailySheet.setLevelSelectCallback(level -> {
      currentLevel = level;
      mLogVisibility.setText(level.getName());
    });
    dailySheet.show();
  }

  private void initClickListener() {
    mFuncChangeDailyVisibility.setOnClickListener(v -> showPopupView());
    mEditAddPic.setOnClickListener(v -> getMultiPics());
  }

  /**
   * Earlier picks are passed back so the gallery reopens with them selected; each result replaces
   * currentPics as a whole.
   */
  private void getMultiPics() {
    RxGalleryFinal rgf = RxGalleryFinal.with(context).image().multiple();
    if (currentPics != null && !currentPics.isEmpty()) {
      rgf.selected(currentPics);
    }
    rgf.maxSize(MAX_PIC_COUNT)
       .imageLoader(ImageLoaderType.GLIDE)
       .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
         @Override protected void onEvent(ImageMultipleResultEvent event) throws Exception {
           currentPics = event.getResult();
           loadPicsWithList();
         }

         // The grid is rebuilt on completion as well as on each event; loadPicsWithList clears the
         // container first, so the repeat adds no duplicates.
         @Override public void onComplete() {
           super.onComplete();
           loadPicsWithList();
         }
       })
       .openGallery();
  }

  /**
   * Nulling picUrls drops the draft pictures once the user picks from the gallery, so uploads use
   * only the picks. Each tile is 60dp square with 6dp to the right and below, and tapping one
   * reopens the gallery rather than removing it.
   */
  private void loadPicsWithList() {
    mPictureContainer.removeAllViews();
    picUrls = null;
    for (MediaBean bean : currentPics) {
      ImageView imageView = new ImageView(context);
      FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));
      layoutParams.setMargins(0, 0, DensityUtil.dip2px(6), DensityUtil.dip2px(6));
      PictureLoadKit.loadImage(context, bean.getThumbnailSmallPath(), imageView);
      imageView.setOnClickListener(v -> getMultiPics());
      mPictureContainer.addView(imageView, layoutParams);
    }

    showNormalAddPicFunc();
  }

  /**
   * The add tile reuses the edit_add_pic id, so the check can tell whether the last child is
   * already one. Example: three picks give three thumbnails plus the add tile; nine picks give no
   * add tile.
   */
  private void showNormalAddPicFunc() {
    ImageView imageView = new ImageView(context);
    imageView.setId(R.id.edit_add_pic);
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_add_pic));
    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));
    layoutParams.setMargins(0, 0, DensityUtil.dip2px(6), DensityUtil.dip2px(6));
    PictureLoadKit.loadImage(context, R.drawable.ic_func_add_pic, imageView);
    imageView.setOnClickListener(v -> getMultiPics());
    if (currentPics.size() < MAX_PIC_COUNT && (mPictureContainer.getChildCount() == 0 || mPictureContainer.getChildAt(mPictureContainer.getChildCount() -1).getId() != R.id.edit_add_pic)) {
      mPictureContainer.addView(imageView, layoutParams);
    }
  }

  /**
   * The add tile goes in first at index 0, and each draft picture is inserted at childCount - 1,
   * just before it, so the add tile stays last. For URLs a and b the order goes [add], then [a,
   * add], then [a, b, add].
   */
  private void loadPicsWithString() {
    mPictureContainer.removeAllViews();
    ImageView imageView = new ImageView(context);
    imageView.setId(R.id.edit_add_pic);
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_add_pic));
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));
    PictureLoadKit.loadImage(context, R.drawable.ic_func_add_pic, imageView);
    imageView.setOnClickListener(v -> getMultiPics());
    mPictureContainer.addView(imageView, 0, layoutParams);
    Gson gson = new Gson();
    picUrls = gson.fromJson(imagePath, new TypeToken<List<String>>(){}.getType());
    for (String url : picUrls) {
      ImageView iv = new ImageView(context);
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));
      PictureLoadKit.loadImage(context, url, iv);
      // Tapping a draft picture removes it from the grid and from picUrls, so it is left out of
      // the next upload.
      iv.setOnClickListener(v -> {
        mPictureContainer.removeView(iv);
        picUrls.remove(url);
      });
      mPictureContainer.addView(iv, mPictureContainer.getChildCount() - 1, lp);
    }
  }

  /**
   * The back arrow goes through onBackPressed and so through the draft dialog; the right button
   * publishes.
   */
  private void initTitle() {
    mTitle.addLeftClickListener(v -> onBackPressed());
    mTitle.addRightClickListener(v -> publish());
  }

  /**
   * Title and content must be non-blank after trimming; otherwise a toast is shown and nothing is
   * sent. The log line is written once the upload has been started.
   */
  private void publish() {
    SoftKeyboardKit.hide(DailyPublishActivity.this);
    if (TextUtils.isEmpty(mEditTitle.getText().toString().trim())) {
      ToastUtils.showToast("您需要给日志起个名字~");
      return;
    }

    if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
      ToastUtils.showToast("您需要给日志加点内容~");
      return;
    }

    uploadPicAndUpload(false);

    printContent();
  }

  /**
   * Picked pictures are uploaded first when there are any, and the entry is sent with the returned
   * list. With no picks it is sent with the draft's picUrls. isDraft picks the draft or publish
   * call.
   */
  private void uploadPicAndUpload(boolean isDraft) {
    // images is non-empty only when there are gallery picks, each given as its original file path.
    List<String> images;
    if (currentPics != null && currentPics.size() > 0) {
      images = getUploadImage();
    } else {
      images = null;
    }

    if (images != null && !images.isEmpty()) {
      showLoading();
      OssServer.getInstance().uploadIcons(getUploadImage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
               .subscribe(
                       result -> {
                         // The list returned by the picture upload is sent as the entry's
                         // pictures.
                         upload(mEditTitle.getText().toString().trim(), mEditContent.getText().toString().trim(), isDraft, result);
                         stopLoading();
                       },
                       throwable -> {
                         // When the picture upload fails, the entry is not sent and the screen
                         // stays open.
                         stopLoading();
                         throwable.printStackTrace();
                       });
    } else {
      // picUrls is the draft list minus any removed pictures, or null when no draft pictures were
      // loaded or a gallery pick cleared them.
      upload(mEditTitle.getText().toString().trim(), mEditContent.getText().toString().trim(), isDraft, picUrls);
      stopLoading();
    }
  }

  /**
   * isDraft chooses the draft or the publish endpoint; both get the trimmed text, a null third
   * argument and the current visibility code.
   */
  private void upload(String title, String content, boolean isDraft, List<String> images) {
    Observable observable = null;
    if (isDraft) {
      observable = NetDailyHandler.getInstance().publishDraftDaily(title, content, null, images, currentLevel.getCode());
    } else {
      observable = NetDailyHandler.getInstance().publishDaily(title, content, null, images, currentLevel.getCode());
    }
    // The raw Observable needs the casts to pick the Action1 overload of subscribe. The activity
    // finishes after any reply, successful or not, but stays open on an error.
    observable.subscribe(
            (Action1<HttpBean>) httpBean -> {
              if (httpBean.getStatus() == 1) {
                ToastUtils.showToast("已上传！");
                // After a real publish the saved draft is deleted; its reply is checked but
                // triggers nothing further.
                if (!isDraft) {
                  NetDailyHandler.getInstance().deleteDraftDaily().subscribe(
                          reply -> {
                            if (reply.getStatus() == 1) {
                              if (Objects.equals(true, reply.getObj())) {

                              }
                            }
                          },
                          Throwable::printStackTrace
                  );
                }
              } else ToastUtils.showToast("未上传成功...");
              finish();
            },
            (Action1<Throwable>) Throwable::printStackTrace
    );
  }

  /**
   * Returns an empty list, never null, when nothing is picked; the back-press check relies on its
   * size.
   */
  private List<String> getUploadImage() {
    List<String> images = new ArrayList<>();
    if (currentPics != null && currentPics.size() > 0) {
      for (MediaBean bean : currentPics) {
        images.add(bean.getOriginalPath());
      }
      return images;
    }
    return images;
  }

  /**
   * Logs imagePath, which holds the draft's JSON string or a cropped path, not the gallery picks.
   */
  private void printContent() {
    XLog.d("publish() called with : \n" + "title =  [" + mEditTitle.getText() + "] \n"
                                               + "content = [" + mEditContent.getText() + "]\n"
                                               + "imagePath = [" + imagePath + "]\n"
                                               + "permission level = [" + currentLevel.getName() + "]\n");
  }

  @Override public void imageCropAfter(String path, int requestCode) {
    Log.i(TAG, "imageCropAfter() called with: imagePath = [" + path + "], requestCode = [" + requestCode + "]");
    if (TextUtils.isEmpty(path)) {
      ToastUtils.showToast("路径错误");
      return;
    }
    // Skipping the memory cache makes a reused file path show the new image instead of a cached
    // one.
    if (requestCode == MY_CODE) {
      imagePath = path;
      Glide.with(this)
           .load(new File(imagePath))
           .apply(new RequestOptions().centerInside())
           .apply(new RequestOptions().skipMemoryCache(true))
           .into(mEditAddPic);
    }
  }

  @Override public void onBackPressed() {
    showSaveDraftConfirmDialog();
  }

  /**
   * Draft URLs are not counted here, so with blank text and no gallery picks the screen closes at
   * once. Choosing to save sends the draft through uploadPicAndUpload(true), which finishes the
   * activity when the server replies.
   */
  private void showSaveDraftConfirmDialog() {
    if (TextUtils.isEmpty(mEditTitle.getText().toString().trim())
                && TextUtils.isEmpty(mEditContent.getText().toString().trim())
                && getUploadImage().size() == 0) {
      finish();
    } else {
      new CustomAlertDialog.Builder(getSupportFragmentManager())
              .setMessage("您的日志尚未编辑完成，需要保存草稿吗？")
              .setNormalActionButton("需要", v -> {
                uploadPicAndUpload(true);
              })
              .setDangerActionButton("不了", v -> finish())
              .show();
    }
  }
}
