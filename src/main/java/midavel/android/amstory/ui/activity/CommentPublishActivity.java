/*
 * Composes and publishes a comment, with optional pictures, for the id passed in the intent. The
 * user writes text and picks up to nine images in a gallery. Thumbnails are laid out in a flex
 * container, followed by an add tile while fewer than nine are chosen. Publishing needs non-blank
 * text. With no pictures it posts the text alone. Otherwise it first uploads the original images
 * through OssServer and posts the returned keys as a JSON array along with the text. On success
 * the screen closes; on failure it shows a toast and stays open.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.comment.NetCommentHandler;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentPublishActivity extends BaseActivity {

  /**
   * Caps both the gallery selection and the thumbnail grid, since the add tile is hidden once this
   * many are chosen.
   */
  private static final int MAX_PIC_COUNT = 9;

  @BindView(R.id.func_back)
  ImageView mFuncBack;

  @BindView(R.id.func_publish)
  TextView mFuncPublish;

  @BindView(com.yalantis.ucrop.R.id.content)
  EditText mContent;

  @BindView(R.id.pic_container)
  FlexboxLayout mPicContainer;

  @BindView(R.id.edit_add_pic)
  ImageView mEditAddPic;

  /**
   * Id the comment is published for; it stays 0 when the intent has no "ID" extra.
   */
  private int id;

  /**
   * Latest gallery selection. It is null until the first pick and is replaced whole by each later
   * pick.
   */
  private List<MediaBean> currentPics;

  @Override
  public int getLayoutId() {
    return R.layout.activity_comment_publish;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    loadIntentData();
    initClick();
  }

  private void loadIntentData() {
    if (getIntent().hasExtra("ID")) {
      id = getIntent().getIntExtra("ID", 0);
    }
  }

  private void initClick() {
    mEditAddPic.setOnClickListener(view -> {
      getMultiPics();
    });
    mFuncBack.setOnClickListener(v -> {
      finish();
    });
    mFuncPublish.setOnClickListener(v -> {
      publish();
    });
  }

  private void publish() {
    SoftKeyboardKit.hide(this);
    // Whitespace-only text counts as empty, and the trimmed text is what gets sent.
    if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
      ToastUtils.showToast("写些什么吧~");
      return;
    }
    uploadPicAndUpload();
  }

  private void uploadPicAndUpload() {
    if (currentPics == null || currentPics.size() <= 0) {
      //没有图片
      upload(mContent.getText().toString().trim(), null)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(httpBean -> {
            stopLoading();
            if (httpBean.getStatus() == 1) {
              ToastUtils.showToast("已上传！");
              finish();
            } else {
              ToastUtils.showToast("未上传成功...");
            }
          }, throwable -> {
            throwable.printStackTrace();
            stopLoading();
            ToastUtils.showDebugToast(throwable.getMessage());
            ToastUtils.showToast("未上传成功...");
          });
      // This runs as soon as subscribe returns, before the request finishes, and stopLoading is
      // called again from each callback.
      stopLoading();
    } else {
      //有图片
      showLoading();
      // getUploadImage supplies the original file paths. flatMap passes the emitted list of keys
      // to upload, so the comment is posted only after every image upload has finished.
      OssServer.getInstance().uploadIcons(getUploadImage(),
          OssServer.Type.COMMENT).subscribeOn(Schedulers.io())
          .flatMap(s -> {
            return upload(mContent.getText().toString().trim(), s);
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(httpBean -> {
            stopLoading();
            if (httpBean.getStatus() == 1) {
              ToastUtils.showToast("已上传！");
              finish();
            } else {
              ToastUtils.showToast("未上传成功...");
            }
          }, throwable -> {
            throwable.printStackTrace();
            stopLoading();
            ToastUtils.showDebugToast(throwable.getMessage());
            ToastUtils.showToast("未上传成功...");
          });
    }
  }

  private Observable<HttpBean<Boolean>> upload(String content, List<String> ossKeys) {
    String photos = null;
    // Keys are serialized as a JSON array string, e.g. ["a.jpg","b.jpg"]. With null keys, photos
    // stays null and only the text is posted.
    if (ossKeys != null) {
      Gson gson = new Gson();
      photos = gson.toJson(ossKeys);
    }
    return NetCommentHandler.getInstance().publishComment(id, content,  photos);
  }

  /**
   * Returns original paths, not thumbnails, in selection order, and an empty list when nothing is
   * chosen.
   */
  private List<String> getUploadImage() {
    List<String> list = new ArrayList<>();
    if (currentPics == null || currentPics.size() <= 0) {
      return list;
    }
    for (MediaBean mediaBean : currentPics) {
      list.add(mediaBean.getOriginalPath());
    }
    return list;
  }


  private void getMultiPics() {
    RxGalleryFinal instance = RxGalleryFinal
        .with(context)
        .image()
        .multiple();
    // Handing over the current selection preselects it, so reopening the gallery edits the same
    // set.
    if (currentPics != null && !currentPics.isEmpty()) {
      instance.selected(currentPics);
    }
    instance.maxSize(MAX_PIC_COUNT)
        .imageLoader(ImageLoaderType.GLIDE)
        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
          @Override
          protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent)
              throws Exception {
            // The new result replaces the whole selection, and the thumbnails are rebuilt from it.
            currentPics = imageMultipleResultEvent.getResult();
            ToastUtils.showToast("已选择" + imageMultipleResultEvent.getResult().size() + "张图片");
            loadPicsWithList();
          }

          @Override
          public void onComplete() {
            super.onComplete();
            // Rebuilds the thumbnails from the stored selection when one exists.
            if (currentPics != null) {
              loadPicsWithList();
            }
          }
        })
        .openGallery();
  }

  private void loadPicsWithList() {
    // Every child is removed first, so each rebuild lays out one tile per picture plus a fresh add
    // tile, without duplicates.
    mPicContainer.removeAllViews();
    for (MediaBean pic : currentPics) {
      ImageView imageView = new ImageView(context);
      // Each tile is 60dp square with 6dp right and bottom margins, and tapping any tile reopens
      // the gallery.
      FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
          DensityUtil.dip2px(60f),
          DensityUtil.dip2px(60f));
      layoutParams.setMargins(0, 0, DensityUtil.dip2px(6f), DensityUtil.dip2px(6f));
      PictureLoadKit.loadImage(context, pic.getThumbnailSmallPath(), imageView, true);
      imageView.setOnClickListener(v -> {
        getMultiPics();
      });
      mPicContainer.addView(imageView, layoutParams);
    }
    showNormalAddPicFunc();
  }

  private void showNormalAddPicFunc() {
    ImageView imageView = new ImageView(context);
    // Gives the rebuilt add tile the same id as the bound add-picture view.
    imageView.setId(R.id.edit_add_pic);
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_add_pic));
    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
        DensityUtil.dip2px(60f),
        DensityUtil.dip2px(60f));
    layoutParams.setMargins(0, 0, DensityUtil.dip2px(6f), DensityUtil.dip2px(6f));
    PictureLoadKit.loadImage(context, R.drawable.ic_func_add_pic, imageView);
    imageView.setOnClickListener(v -> {
      getMultiPics();
    });
    // The add tile appears only below the cap, e.g. it shows with 8 pictures chosen and is hidden
    // at 9.
    if (currentPics.size() < MAX_PIC_COUNT) {
      mPicContainer.addView(imageView, layoutParams);
    }
  }
}
