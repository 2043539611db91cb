/*
 * Shows one daily entry handed over as a Parcelable intent extra, and closes at once when none is
 * present. initData reads the extra, sends a read notice for the entry's id, wires the back arrow,
 * and fills the title and body text. It then builds a grid of square thumbnails from the entry's
 * picture list. Tapping a thumbnail opens PictureDetailActivity with the whole list and that
 * tile's index.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.daily.NetDailyHandler;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DailyActivity extends BaseActivity {

  /**
   * Also serves as the intent extra key under which the Daily is read.
   */
  public static final String TAG = DailyActivity.class.getSimpleName();

  @BindView(com.cjj.R.id.title)
  TitleBar mTitle;
  @BindView(midavel.android.amstory.R.id.title_content)
  TextView mTitleContent;
  @BindView(R.id.content)
  TextView mContent;
  @BindView(midavel.android.amstory.R.id.picture_container)
  FlexboxLayout mPictureContainer;

  /**
   * Set only by initIntentData; everything after the null check in initData relies on it being
   * non-null.
   */
  private Daily daily;

  @Override public int getLayoutId() {
    return midavel.android.amstory.R.layout.activity_daily;
  }

  @Override public void initData(Bundle savedInstanceState) {
    initIntentData();
    if (daily == null) {
      finish();
      return;
    }

    // Fire-and-forget: subscribed on the io scheduler with empty callbacks, so the reply and any
    // error are ignored.
    callReadDaily();

    initTitle();

    mTitleContent.setText(daily.getTitle());
    mContent.setText(daily.getContent());
    loadPicsWithString();
  }

  /**
   * Gson returns null for a null picUrls string, and then the list falls back to the single
   * picUrl, or stays empty so no tiles are added. Example: a JSON array of two URLs gives two 96dp
   * tiles with a 3dp margin on every side. The container is cleared first, so a rerun does not
   * double the tiles.
   */
  private void loadPicsWithString() {
    mPictureContainer.removeAllViews();
    List<String> picUrls = null;
    Gson gson = new Gson();
    picUrls = gson.fromJson(daily.getPicUrls(), new TypeToken<List<String>>(){}.getType());
    if (picUrls == null) {
      picUrls = new ArrayList<>();
      if (!TextUtils.isEmpty(daily.getPicUrl())) {
        picUrls.add(daily.getPicUrl());
      }
    }
    int margin = DensityUtil.dip2px(3);
    int itemSize = DensityUtil.dip2px(96);
    for (int i = 0; i < picUrls.size(); i++) {
      String url = picUrls.get(i);
      ImageView imageView = new ImageView(context);
      FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemSize, itemSize);
      layoutParams.setMargins(margin, margin, margin, margin);
      PictureLoadKit.loadImage(context, url, imageView, true);
      // Effectively final copies for the click lambda; the index lets the detail screen open at
      // the tapped picture.
      List<String> finalPicUrls = picUrls;
      int finalI = i;
      imageView.setOnClickListener(v -> Router.newIntent(context).to(PictureDetailActivity.class)
                                             .putStringArrayList(PictureDetailActivity.TAG,
                                                     (ArrayList<String>) finalPicUrls)
                                             .putInt(PictureDetailActivity.POSITION, finalI)
                                             .launch());
      mPictureContainer.addView(imageView, layoutParams);
    }
  }

  /**
   * 发送阅读完成消息
   */
  private void callReadDaily() {
    NetDailyHandler.getInstance().readDaily(daily.getId())
                   .subscribeOn(Schedulers.io()).subscribe(result -> {}, error -> {});
  }

  private void initTitle() {
    mTitle.addLeftClickListener(v -> onBackPressed());
  }

  private void initIntentData() {
    // Null when the extra is missing, which makes initData finish the activity.
    daily = (Daily) getIntent().getParcelableExtra(TAG);
  }
}
