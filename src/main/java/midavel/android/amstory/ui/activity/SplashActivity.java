/*
 * Decides where the app goes on launch. initData starts three background jobs (token refresh,
 * splash image, database cleanup) and then, 2000 ms later on the main thread, inspects the
 * launching intent. A VIEW intent is classified by getOuterLinkType and dispatched by
 * launchRouterWithType; any other launch goes to MainActivity with tag "1". For user links and
 * plain launches the splash finishes at once. For a work link the delayed task returns without
 * finishing, and the splash closes either when the player is launched from the check dialog or
 * when a GoldCheckDialog fragment is destroyed.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.db.DataCleaner;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.dialog.TimingDialog;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.net.splash.NetSplashServiceHandler;
import midavel.android.amstory.net.splash.data.SplashImage;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.SpUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.message.PushAgent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Entry screen. It starts a token refresh, the splash image load and a data cleanup in the
 * background. After 2 seconds it routes either to a shared-link target or to MainActivity, then
 * closes; for a shared work it closes once the player is started or the work's check dialog ends.
 */
public class SplashActivity extends BaseActivity {

  /**
   * First path segment of a shared link; getOuterLinkType maps these to TYPE_SHARE_USER and
   * TYPE_SHARE_WORK.
   */
  public static final String STR_SHARE_USER = "usershare";
  public static final String STR_SHARE_WORK = "workshare";

  /**
   * Value 0 is kept for "no recognised link", so these two must stay non-zero.
   */
  public static final int TYPE_SHARE_WORK = 1; // 作品分享~
  public static final int TYPE_SHARE_USER = 2; // 用户分享~

  @BindView(R.id.top_start) ImageView mTopStart;

  public static final String IS_FIRST = "isFirst";

  /**
   * Built during construction on the main thread, so the delayed routing task runs on the UI
   * thread.
   */
  private Handler handler = new Handler();

  @Override
  public void initData(Bundle saveInstanceData) {
    // Intent and action are captured as finals so the delayed lambda can read them.
    final Intent intent = getIntent();
    final String action = intent.getAction();

    // None of these three jobs gates the 2000 ms timer, so a slow network does not hold up
    // navigation.
    refreshToken();
    loadSplashPic();
    cleanData();
    setShowBadge(false);
    // A VIEW intent whose data Uri is null is treated as type 0, which opens the main screen.
    handler.postDelayed(() -> {
      if (Intent.ACTION_VIEW.equals(action)) {
        Uri uri = intent.getData();
        int outerType = uri != null ? getOuterLinkType(uri) : 0;
        launchRouterWithType(outerType, uri);
        // A work share must keep the activity alive for the check dialog, so the finish below is
        // skipped; the dialog path or toMainActivity closes it instead.
        if (outerType == TYPE_SHARE_WORK) {
          return;
        }
      } else {
        toMainActivity();
      }
      // Reached for user links and unknown types; for type 0, toMainActivity has already called
      // finish as well.
      finish();
    }, 2000);

    // Runs immediately on every entry, before the delayed routing, resetting the stored
    // TimingDialog value to 0.
    SpUtils.getInstance().save(TimingDialog.TAG, 0);
  }

  /**
   * Sends the push registration id on the io scheduler; the result is ignored and errors are only
   * printed.
   */
  private void commitUserDeviceToken() {
    NetAppHandler.getInstance()
        .gleanDeviceToken(PushAgent.getInstance(this.context).getRegistrationId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aBoolean -> {

        }, Throwable::printStackTrace);
  }

  /**
   * The type values come from getOuterLinkType: 0 is no link, 1 is TYPE_SHARE_WORK and 2 is
   * TYPE_SHARE_USER. Any other value falls back to the main screen.
   */
  public void launchRouterWithType(int type, Uri uri) {
    if (type == 0) {
      toMainActivity();
    } else if (type == TYPE_SHARE_USER) { // for user share~
      // userId must be present and parse as an int, otherwise the main screen opens.
      String userId = uri.getQueryParameter("userId");

      if (!TextUtils.isEmpty(userId) && isIntValue(userId)) {
        // Own id or "0" opens the main screen with tag "2". For example, userId "42" with stored
        // id 42 goes there, while "57" opens OthersActivity with otherId 57.
        if (Integer.parseInt(userId) == SpUtils.getInstance().getUserId() || "0".equals(userId)) {
          Router.newIntent(context)
              .to(MainActivity.class)
              .putString(MainActivity.MAIN_TAG, "2")
              .anim(android.R.anim.fade_in, android.R.anim.fade_out)
              .launch();
        } else {
          Router.newIntent(context)
              .putInt("otherId", Integer.parseInt(userId))
              .to(OthersActivity.class)
              .anim(android.R.anim.fade_in, android.R.anim.fade_out)
              .launch();
        }
      } else {
        toMainActivity();
      }
    } else if (type == TYPE_SHARE_WORK) { // for work share~
      String workId = uri.getQueryParameter("workId");
      if (!TextUtils.isEmpty(workId) && isIntValue(workId)) {
        // The splash stays for the check dialog and closes when it ends.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
          @Override
          public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if (f instanceof GoldCheckDialog) {
              finish();
            }
          }
        }, false);
        // The callback shows the check dialog; its confirm action launches MPlayerActivity with
        // the fetched Works and then finishes the splash.
        NetWorkHandler.getInstance()
            .getWorksById(Integer.valueOf(workId), (code, works) -> {
              PaymentDialogHelper.showWorkCheckDialog(getSupportFragmentManager(), works.getId(),
                  works.getStoryTitle(),
                  () -> {
                    Router.newIntent(context)
                        .putSerializable(Works.TAG, works)
                        .to(MPlayerActivity.class)
                        .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                        .launch();
                    finish();
                  });
              return false;
            });
      } else {
        toMainActivity();
      }
    } else {
      toMainActivity();
    }
  }

  /**
   * Opens MainActivity with tag "1" and closes the splash; the own-account user link uses "2"
   * instead.
   */
  public void toMainActivity() {
    Router.newIntent(context)
        .to(MainActivity.class)
        .putString(MainActivity.MAIN_TAG, "1")
        .anim(android.R.anim.fade_in, android.R.anim.fade_out)
        .launch();
    finish();
  }

  /**
   * True when value parses as an int: "123" and "-5" pass, while "12a", "" or "3000000000" (beyond
   * int range) fail. It guards the Integer.parseInt calls in launchRouterWithType.
   */
  private static boolean isIntValue(String value) {
    try {
      Integer.parseInt(value);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * 分享链接的第一段路径决定类型：
   *
   * 用户分享 .../usershare?userId=...，作品分享 .../workshare?workId=...
   */
  private int getOuterLinkType(Uri uri) {
    // Only the first segment matters: a path /workshare/x has segments [workshare, x] and yields
    // TYPE_SHARE_WORK, and an empty path yields 0.
    List<String> star = uri.getPathSegments();
    if (star == null || star.size() < 1) {
      return 0;
    }

    switch (star.get(0)) {
      case STR_SHARE_USER:
        return TYPE_SHARE_USER;
      case STR_SHARE_WORK:
        return TYPE_SHARE_WORK;
      default:
        return 0;
    }
  }

  @SuppressLint("CheckResult")
  private void loadSplashPic() {
    SplashActivity activity = this;
    // Uses io.reactivex schedulers and is bound to DESTROY, so a response arriving after the
    // activity is gone is dropped instead of loading into its ImageView.
    NetSplashServiceHandler.getInstance().getInitImage()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(bean -> {
          // The image is shown only when status is 1 and obj is present; otherwise the layout's
          // default stays. It cross-fades in over 200 ms.
          if (bean.getStatus() == 1) {
            if (bean.getObj() != null) {
              SplashImage splashImage = bean.getObj();
              Glide.with(activity.context)
                    .load(splashImage.getImgUrl())
                    .transition(new DrawableTransitionOptions().crossFade(200))
                    .into(mTopStart);
            }
          }
        }, Throwable::printStackTrace);
  }

  /**
   * No scheduler is set here, so the subscription starts on the calling thread unless
   * cleanDatabase sets one itself.
   */
  private void cleanData() {
    new DataCleaner()
        .cleanDatabase()
        .subscribe(result -> {
        }, Throwable::printStackTrace);
  }

  /**
   * An error only prints and leaves the stored token in place, unlike a false result.
   */
  private void refreshToken() {
    NetUserHandler.Companion.getInstance()
       .refreshToken(SpUtils.getInstance().getToken())
        .subscribeOn(Schedulers.io())
        .subscribe(aBoolean -> {
          if (!aBoolean) {
            // 刷新失败说明token已过期，清空token
            SpUtils.getInstance().saveToken(null);
          }
        }, Throwable::printStackTrace);

  }

  @Override
  public boolean showLogin() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }
}
