/*
 * Shared base for the app's activities. On create it registers with EventBus, inflates the
 * subclass layout from getLayoutId, binds views and calls initData, then starts a screenshot
 * watcher tied to the activity lifecycle. A visible flag, set in onResume and cleared in onPause,
 * gates the popups the EventBus handlers open, so events that arrive while an activity is hidden
 * are dropped there. Image picking packs the caller's code and a source band into one request
 * code; onActivityResult splits it back, may send the image through UCrop, and ends in
 * imageCropAfter, which subclasses override. It also manages a loading dialog, a login redirect,
 * double-back exit and Glide memory trimming.
 */
package midavel.android.amstory.base;

import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.LoginDialog;
import midavel.android.amstory.event.DonateSoundPopupEvent;
import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.event.NewScreenShotEvent;
import midavel.android.amstory.event.ReceiveBadgeEvent;
import midavel.android.amstory.event.ReceiveFinishReadPlanEvent;
import midavel.android.amstory.event.ReceiveGoldEvent;
import midavel.android.amstory.event.ReceivePopupContentEvent;
import midavel.android.amstory.event.ShareReadPlanEvent;
import midavel.android.amstory.event.UpdateUserInfoEvent;
import midavel.android.amstory.event.UploadWorkCompleteEvent;
import midavel.android.amstory.event.UploadWorkFailedEvent;
import midavel.android.amstory.net.work.bean.WorksWithQrCode;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.ui.activity.FeedBackActivity;
import midavel.android.amstory.ui.activity.login.PhoneActivity;
import midavel.android.amstory.ui.widget.DonateSoundPopup;
import midavel.android.amstory.utils.BitmapUtils;
import midavel.android.amstory.utils.DialogUtils;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SingletonShowBadgeRouter;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.UriUtils;
import midavel.android.amstory.view.PopupShareView;
import midavel.android.amstory.view.ShareBottomView;
import midavel.android.amstory.view.UploadWorkCompletePopup;
import midavel.android.amstory.view.UploadWorkFailedPopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bumptech.glide.Glide;
import com.github.piasy.rxscreenshotdetector.RxScreenshotDetector;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 功         能：BaseActivity  处理通用逻辑
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Set in onCreate to the runtime class's simple name, so each subclass logs under its own
     * name; it is null before onCreate.
     */
    public String TAG;
    /**
     * Subclasses set this to true to make onKeyUp ask for a second back press within 2000 ms
     * before exiting.
     */
    protected boolean needExit = false;//是否启用再按一次退出程序
    /**
     * Holds this activity from onCreate until onDestroy sets it to null; callbacks that still run
     * after destroy would see null here.
     */
    public Activity context;
    /**
     * Created by the first showLoading call and reused by later calls.
     */
    private Dialog loadingView;
    /**
     * Removes the screenshot share view after 5 seconds; onDestroy cancels it so onFinish does not
     * touch a destroyed window.
     */
    private CountDownTimer popShareTimer;
    /**
     * Pushed to the shared SingletonShowBadgeRouter on every onResume, so the router follows
     * whichever activity is in front.
     */
    private boolean showBadge = true;
    private boolean visible = false;
    private ShareBottomView bottomView;
    private UploadWorkCompletePopup workCompletePopup;
    /**
     * These popup references are kept so onDestroy can dismiss any that are still showing.
     */
    private UploadWorkFailedPopup uploadWorkFailedPopup;

    LoginDialog loginDialog;

    /**
     * Width of one request-code band: the value below 10000 is the caller's code and the multiple
     * of 10000 names the source.
     */
    private static final int BASE_CODE = 10000;

    /**
     * Equal to BASE_CODE, so camera results use codes 10000 to 19999.
     */
    private static final int CAMERA_CODE = 10000;
    private static final int GALLERY_CODE = 20000;

    /**
     * Order matters: showImgChooseDialog treats index 0 as gallery and index 1 as camera.
     */
    private String[] names = new String[]{"相册", "相机"};
    private static final int CROP_CODE = 30000;

    public void showToast(String pMessage) {
        ToastUtils.showToast(pMessage);
    }

    public void showDebugToast(String pMessage) {
        ToastUtils.showDebugToast(pMessage);
    }

    /**
     * dialogAvailable is set before initData so subclasses may show dialogs there, and ButterKnife
     * binds only after setContentView has inflated the views. When getLayoutId returns 0 or less,
     * there is no layout, no binding and no initData call.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        Log.i(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        context = this;
        EventBus.getDefault().register(this);
        dialogAvailable = true;
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            initData(savedInstanceState);
        }

        // The detector runs on the io scheduler and delivers on the main thread; bindToLifecycle
        // disposes it at the matching lifecycle event. Each path is posted as a NewScreenShotEvent
        // that every registered activity receives, but only the visible one shows the share view.
        RxScreenshotDetector.start(this)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> EventBus.getDefault().post(
                        NewScreenShotEvent.builder()
                                .path(s)
                                .build()), Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps EventBus from holding the destroyed activity. Dismissing the popups
        // avoids leaked windows, and clearing dialogAvailable turns later showLoading calls into
        // no-ops.
        super.onDestroy();
        Log.i(TAG, "onDestroy() called");
        EventBus.getDefault().unregister(this);
        if (popShareTimer != null) {
            popShareTimer.cancel();
            popShareTimer = null;
        }
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        if (workCompletePopup != null && workCompletePopup.isShowing()) {
            workCompletePopup.dismiss();
        }
        workCompletePopup = null;
        if (bottomView != null && bottomView.isShowing()) {
            bottomView.dismiss();
        }
        bottomView = null;
        if (uploadWorkFailedPopup != null && uploadWorkFailedPopup.isShowing()) {
            uploadWorkFailedPopup.dismiss();
        }
        uploadWorkFailedPopup = null;
        context = null;
        dialogAvailable = false;
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume() called");
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-applies this activity's own badge setting, since another activity may have changed
        // the shared router while this one was in the background.
        SingletonShowBadgeRouter.getInstance().setShow(showBadge);
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause() called");
        // Closes the login dialog and the loading dialog so neither stays over the next screen.
        hideLogin();
        MobclickAgent.onPause(this);
        stopLoading();
        visible = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart() called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop() called");
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Does nothing once dialogAvailable is false, which happens after onSaveInstanceState or
        // onDestroy. Otherwise it reshows the cached dialog or creates it.
        Log.i(TAG, "showLoading() called");
        if (!dialogAvailable) return;
        if (loadingView != null) {
            loadingView.show();
        } else {
            loadingView = DialogUtils.showLoadingView(this);
        }
    }


    /**
     * 停止显示加载中
     */
    public void stopLoading() {
        // Only dismisses the dialog, which is kept for reuse; does nothing if showLoading never
        // created one.
        Log.i(TAG, "stopLoading() called");
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    /**
     * 设置是否允许弹出对话框,一般存在资源回收问题,在 onSaveInstanceState(Bundle) 下不允许
     * 因为在onActivityResult(int requestCode, int resultCode, Intent data)和
     * onResumeFragments()都是在onStart()之后而在onSaveInstanceState(Bundle)之前
     * 同时onSaveInstanceState(Bundle)是每次返回后都会调用，所以在这里进行标识
     */
    public boolean dialogAvailable = false;

    /**
     * After this clears the flag, only onCreate sets it back to true, so showLoading stays a no-op
     * for the rest of this instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        dialogAvailable = false;
    }

    /**
     * Returning 0 or a negative value skips layout inflation, view binding and initData.
     */
    public abstract int getLayoutId();

    /**
     * Called once from onCreate after views are bound; savedInstanceState is null on a fresh
     * start.
     */
    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * code is the caller's own request code and comes back unchanged in imageCropAfter. Keep it
     * between 0 and 9999: getCamera adds 10000, so 10003 would become 20003 and be routed as a
     * gallery result.
     */
    protected void showImgChooseDialog(View view, int code) {
        new AlertDialog.Builder(context)
                .setTitle("请选择方式")
                .setItems(names, (dialog, which) -> {
                    if (which == 0) {
                        getGallery(code);
                    } else {
                        getCamera(code);
                    }
                })
                .show();
    }

    /**
     * Used as the gallery crop ratio and as UCrop's aspect ratio and maximum output size; the
     * default is a 250 by 250 square.
     */
    private int crapWidth = 250;
    private int crapHeight = 250;

    private boolean needCrop = true;

    /**
     * Gallery picks do not pass through onActivityResult; RxGalleryFinal reports them through
     * callbacks. The modulo removes any band, so 20007 and 7 both give 7.
     */
    private void getGallery(int requestCode) {
        int myCode = requestCode % BASE_CODE;
        if (needCrop) {
            // In crop mode the cropped image reaches cropAfter as either a File or a String path;
            // null and any other type are ignored.
            RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {

                @Override
                public void cropAfter(Object path) {
                    if (path != null) {
                        if (path instanceof File){
                            imageCropAfter(((File) path).getPath(),myCode);
                        } else  if (path instanceof String){
                            imageCropAfter((String)path,myCode);
                        }

                    }
                }

                @Override
                public boolean isActivityFinish() {
                    return true;
                }
            });
            RxGalleryFinal
                    .with(context)
                    .image()
                    .radio()
                    .crop()
                    .cropAspectRatioOptions(0, new AspectRatio("裁剪图标", crapWidth, crapHeight))
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                        // Left empty because in crop mode the result is handled by the cropAfter
                        // listener above.
                        @Override
                        protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {

                        }
                    })
                    .openGallery();
        } else {
            RxGalleryFinal
                    .with(context)
                    .image()
                    .radio()
                    .crop()
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {

                        @Override
                        protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {
                            // Without cropping, the original path of the single chosen image goes
                            // straight to the hook.
                            imageCropAfter(imageRadioResultEvent.getResult().getOriginalPath(), myCode);
                        }
                    })
                    .openGallery();
        }
    }

    /**
     * Hook that receives the final image file path and the caller's code; the base version does
     * nothing.
     */
    protected void imageCropAfter(String path, int code) {

    }

    /**
     * The camera band is added to the caller's code, so code 5 is sent as 10005. With no output
     * Uri, the camera app returns its picture as a small bitmap in the "data" extra.
     */
    private void getCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, requestCode + CAMERA_CODE);
    }


    /**
     * Band for UCrop results started by startImageZoom.
     */
    private static final int UCROP = 40000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Integer division drops the low digits: 40005 / 10000 * 10000 gives 40000, the UCROP
        // band, and 40005 % 10000 gives caller code 5.
        int type = requestCode / BASE_CODE * BASE_CODE;
        int myCode = requestCode % BASE_CODE;
        switch (type) {
            case CAMERA_CODE:
                // A null intent means the capture returned nothing. A null extras bundle skips
                // everything and reaches the final break without calling the hook.
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bit = bundle.getParcelable("data");
                    // The thumbnail is written under "addata/avatar"; a null Uri means it could
                    // not be saved, and the result is dropped.
                    uri = BitmapUtils.saveBitmap(bit, "addata/avatar");
                    if (uri == null) {
                        return;
                    }
                    Log.i(TAG, "onActivityResult: " + uri.getPath());
                    if (needCrop) {
                        startImageZoom(uri, myCode);
                    } else {
                        imageCropAfter(uri.getPath(), myCode);
                    }
                    break;
                }
                break;
            case UCROP:
                // Only a successful crop is used; the output Uri is the cache file chosen in
                // startImageZoom.
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                Uri resultUri = UCrop.getOutput(data);
                Log.i(TAG, "onActivityResult: resultUri = " + resultUri.getPath());
                imageCropAfter(resultUri.getPath(), myCode);
                break;
            case GALLERY_CODE:
                if (data == null) {
                    return;
                }
                // Converts the returned content Uri through UriUtils so that getPath yields a
                // usable path; if conversion fails, the result is dropped.
                uri = UriUtils.convertUri(this, data.getData());
                if (uri == null) {
                    return;
                }
                Log.i(TAG, "onActivityResult: " + uri.getPath());
                if (needCrop) {
                    startImageZoom(uri, myCode);
                } else {
                    imageCropAfter(uri.getPath(), myCode);
                }
                break;
            case CROP_CODE:
                if (data == null) {
                    return;
                }
                // The cropped bitmap comes in the "data" extra and is saved under a name built
                // from the current time in milliseconds, so each crop gets its own file.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    if (photo == null) {
                        ToastUtils.showToast("图片获取失败");
                        return;
                    }
                    Uri uri1 = BitmapUtils.saveBitmap(photo, "addata/avatar", System.currentTimeMillis() + ".jpeg");
                    if (uri1 != null) {
                        imageCropAfter(uri1.getPath(), myCode);
                    } else {
                        showToast("头像文件没找到...");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * needCrop is read when the gallery opens and, for the camera, when the result arrives, so set
     * it before calling showImgChooseDialog.
     */
    protected void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    /**
     * 裁剪图片方法实现
     */
    private void startImageZoom(Uri uri, int myCode) {
        Log.i(TAG, "startImageZoom() called with: uri = [" + uri + "], requestCode = [" + myCode + "]");
        // The crop output goes to a new file in the cache directory, named by the current time in
        // milliseconds.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg")));
        uCrop.withAspectRatio(crapWidth, crapHeight);
        uCrop.withMaxResultSize(crapWidth, crapHeight);
        // Starting with 40000 plus the caller's code routes the result to the UCROP case; code 5
        // starts as 40005.
        uCrop.start(context, UCROP + myCode);
    }

    /**
     * Call this before showImgChooseDialog; it affects both the gallery crop ratio and UCrop's
     * ratio and output size.
     */
    protected void setCrapSize(int crapWidth, int crapHeight) {
        this.crapWidth = crapWidth;
        this.crapHeight = crapHeight;
    }

    /**
     * Returns true when no token is stored and the phone login screen was launched, so a caller
     * can stop its own action; returns false when already logged in.
     */
    public boolean showLoginDelegate() {
        return showLogin();
    }

    public boolean showLogin() {
        return showLogin(false);
    }

    protected boolean showLogin(boolean cancelable) {
        if (!needLogin()) return false;
        Router.newIntent(context).to(PhoneActivity.class).launch();
        return true;
    }

    /**
     * The reference is cleared only when the dialog was visible and has been dismissed.
     */
    protected void hideLogin() {
        if (loginDialog != null && loginDialog.isVisible()) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    /**
     * TextUtils.isEmpty treats a null token the same as an empty one, so either counts as logged
     * out.
     */
    protected boolean needLogin() {
        return TextUtils.isEmpty(SpUtils.getInstance().getToken());
    }

    /**
     * The empty check comes first because TextUtils.isDigitsOnly returns true for an empty string.
     */
    protected boolean preCheckDigitsOnly(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return TextUtils.isDigitsOnly(s);
    }

    /**
     * Adds a share view to the decor view, against the right edge and centred vertically. Tapping
     * share or feedback removes it; otherwise the timer removes it after 5000 ms, and its 1000 ms
     * ticks do nothing.
     */
    private void showAtDecor(String path) {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        PopupShareView shareView = new PopupShareView(context);
        FrameLayout.LayoutParams param =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        shareView.setShareClickListener(v -> {
            sharePicture(path);
            viewGroup.removeView(shareView);
        });
        shareView.setFeedbackClickListener(v -> {
            Router.newIntent(context).to(FeedBackActivity.class).putString(FeedBackActivity.TAG, path).launch();
            viewGroup.removeView(shareView);
        });
        shareView.setImage(context, path);
        viewGroup.addView(shareView, param);
        popShareTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                viewGroup.removeView(shareView);
            }
        };
        popShareTimer.start();
    }

    /**
     * Stores the value for the next onResume and applies it to the shared router immediately.
     */
    protected void setShowBadge(boolean show) {
        showBadge = show;
        SingletonShowBadgeRouter.getInstance().setShow(show);
    }

    /**
     * The bottom sheet is kept in a field so onDestroy can dismiss it. The WeChat share passes
     * true for a chat and false for moments.
     */
    private void sharePicture(String path) {
        bottomView = new ShareBottomView(context);
        bottomView.setTypeChooseCallback(shareType -> {
            switch (shareType) {
                case TYPE_WECHAT:
                    ShareUtil.sharePictureWeChat(context, path, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.sharePictureWeChat(context, path, false);
                    break;
                case TYPE_WEIBO:
                    ShareUtil.sharePictureWeibo(context, path);
                    break;
            }
        });
        bottomView.show();
    }

    /**
     * Every live BaseActivity is registered, so each one receives this event; the visible check
     * lets only the activity in front route it. The same pattern is used by the next three
     * handlers.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleReceiveBadgeEvent(ReceiveBadgeEvent badgeEvent) {
        Log.d(TAG, "handleReceiveBadgeEvent() called with: badgeEvent = [" + badgeEvent + "]");
        Log.d(TAG, "visible = [" + visible + "]");
        if (visible) {
            SingletonShowBadgeRouter.getInstance().router(context, badgeEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleShareReadPlanEventEvent(ShareReadPlanEvent shareReadPlanEvent) {
        Log.d(TAG, "handleShareReadPlanEventEvent() called with: shareReadPlanEvent = [" + shareReadPlanEvent + "]");
        Log.d(TAG, "visible = [" + visible + "]");
        if (visible) {
            SingletonShowBadgeRouter.getInstance().router(context, shareReadPlanEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleReceiveGoldEvent(ReceiveGoldEvent receiveGoldEvent) {
        Log.d(TAG, "handleReceiveGoldEvent() called with: receiveGoldEvent = [" + receiveGoldEvent + "]");
        Log.d(TAG, "visible = [" + visible + "]");
        if (visible) {
            SingletonShowBadgeRouter.getInstance().router(context, receiveGoldEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleMessageWithDestination(ReceivePopupContentEvent receivePopupContentEvent) {
        Log.d(TAG, "handleReceiveGoldEvent() called with: receivePopupContentEvent = [" + receivePopupContentEvent + "]");
        Log.d(TAG, "visible = [" + visible + "]");
        if (visible) {
            SingletonShowBadgeRouter.getInstance().router(context, receivePopupContentEvent);
        }
    }

    /**
     * Runs on the main thread because showAtDecor adds views to the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNewScreenShotEvent(NewScreenShotEvent screenShotEvent) {
        if (visible) {
            showAtDecor(screenShotEvent.getPath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogoutEvent(LogoutEvent logoutEvent) {
        Log.i(TAG, "handleAuthEvent() called with: logoutEvent = [" + logoutEvent + "]");
        // Deletes the push alias for the stored user id under alias type "alias_type_id", then
        // clears the stored preferences in the callback whether or not the deletion succeeded.
        PushAgent.getInstance(context).deleteAlias(SpUtils.getInstance().getUserId().toString(), "alias_type_id", (isSuccess, message) -> SpUtils.getInstance().clear());
    }

    /**
     * When the popup reports a donate status, an io worker posts an UploadWorkCompleteEvent 1000
     * ms later; handleUploadWorkCompleteEvent then shows the completion popup on the main thread.
     * The callback returns Unit.INSTANCE because it is a Kotlin function type.
     */
    private void showDonateSoundPopupEvent(DonateSoundPopupEvent event) {
        if (event == null || !visible) {
            return;
        }
        WorksWithQrCode work = event.getWork();
        new DonateSoundPopup(context, work, event.getTagIdList()).setCallback(integer -> {
            Schedulers.io().createWorker().schedule(() -> {
                EventBus.getDefault().post(UploadWorkCompleteEvent.builder()
                        .donateStatus(integer)
                        .works(work)
                        .build());
            }, 1000, TimeUnit.MILLISECONDS);
            return Unit.INSTANCE;
        }).show();
    }

    private void showUploadWorkCompleteView(UploadWorkCompleteEvent event) {
        if (event == null || !visible) {
            return;
        }
        WorksWithQrCode works = event.getWorks();
        // A work linked to reading plans gets a finished-plan event through the badge router
        // instead of the completion popup.
        if (works.getPlanIds() != null && (!works.getPlanIds().isEmpty())) {
            SingletonShowBadgeRouter.getInstance().router(context, new ReceiveFinishReadPlanEvent(works.getPlanIds()));
        } else {
            workCompletePopup = new UploadWorkCompletePopup(context, works);
            workCompletePopup.changeDonateStatus(event.getDonateStatus());
            workCompletePopup.show();
        }
    }

    private void showUploadWorkFailedView(UploadWorkFailedEvent event) {
        if (event == null || !visible) {
            return;
        }
        uploadWorkFailedPopup = new UploadWorkFailedPopup(context, event.getStory());
        uploadWorkFailedPopup.setFunctionCallback(new UploadWorkFailedPopup.FunctionCallback() {
            @Override
            public void onReUpload() {
                // Re-upload starts ComposeService with the value 1 stored under ComposeService.TAG
                // and tells the user the upload continues in the background.
                Intent intent = new Intent(context, ComposeService.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ComposeService.TAG, 1);
                intent.putExtras(bundle);
                context.startService(intent);
                ToastUtils.showToast("正在后台上传～");
            }

            @Override
            public void onFeedback() {
                Router.newIntent(context).to(FeedBackActivity.class).launch();
            }
        });
        uploadWorkFailedPopup.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadWorkCompleteEvent(UploadWorkCompleteEvent event) {
        // UpdateUserInfoEvent is posted by every registered activity that receives this event,
        // even when the popup was skipped because the activity was hidden.
        showUploadWorkCompleteView(event);
        EventBus.getDefault().post(new UpdateUserInfoEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDonateSoundPopupEvent(DonateSoundPopupEvent event) {
        showDonateSoundPopupEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadWorkFailedEvent(UploadWorkFailedEvent event) {
        showUploadWorkFailedView(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, Glide's memory cache is cleared completely; every level is also
        // passed to Glide's own trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    private long firstTime = 0;//退出逻辑变量

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Example: with firstTime 0, a press at 10000 ms shows the hint and stores 10000. A press
        // at 11500 ms is 1500 ms later, so the app exits. A press at 13000 ms after the hint at
        // 10000 ms would only show the hint again.
        if (needExit && keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.showToast("再按一次退出程序");
                firstTime = secondTime;//更新firstTime
                return true;
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Finishing all app tasks first clears them from the recents list before
                    // System.exit kills the process.
                    clearActivities();
                }
                System.exit(0);//否则退出程序
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @RequiresApi(21)
    private void clearActivities() {
        // A null ActivityManager gives an empty list, so nothing is finished.
        ActivityManager systemService = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList;
        if (systemService == null) {
            appTaskList = new ArrayList<>();
        } else {
            appTaskList = systemService.getAppTasks();
        }
        for (ActivityManager.AppTask appTask : appTaskList) {
            appTask.finishAndRemoveTask();
        }
    }

    /**
     * Accepts a mix of null, live and finished RxJava 1 subscriptions; only live ones are
     * unsubscribed.
     */
    protected void unSubscribe(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    // set Screen Layout
    protected void hideScreen() {
        // On Lollipop and later, the layout extends under a transparent status bar. The action bar
        // is hidden on every API level when one exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * True only between onResume and onPause.
     */
    public boolean isVisible() {
        return visible;
    }

    public String getTAG() {
        return TAG;
    }
}
