/*
 * Shows a full-screen, swipeable gallery of pictures whose locations arrive as a string list in
 * the launching intent, with a row of dots marking the current page. initData reads the extras
 * first, then builds the pager and the dot indicator from that same list, then moves to the
 * requested page. A missing or empty list closes the screen before any view is set up. Tapping any
 * picture also closes it.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.kit.ViewPagerHelper;
import midavel.android.amstory.utils.PictureLoadKit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class PictureDetailActivity extends BaseActivity {

  public static final String    TAG          = "PictureDetailActivity";
  /**
   * Extra key for the starting page index, made from the class's simple name, so it reads
   * "PictureDetailActivity.position"; the list itself travels under TAG.
   */
  public static final String    POSITION     = PictureDetailActivity.class.getSimpleName() + ".position";
  private              int      currentPosition;
  ArrayList<String>             pictureList;
  @BindView(R.id.content)
  ViewPager                     mContent;
  @BindView(midavel.android.amstory.R.id.indicator)
  MagicIndicator                mIndicator;

  @Override
  public void initData(Bundle savedInstanceState) {
    // This must run before initView, because both the page count and the dot count are read from
    // pictureList.
    if (!initIntentData()) {
      finish();

      return;
    }

    initView();
    // This runs after the adapter is set, so the index refers to an existing page; true animates
    // the scroll.
    mContent.setCurrentItem(currentPosition, true);
  }

  private void initView() {
    initViewPager();
    initIndicator();
  }

  private void initIndicator() {
    CircleNavigator circleNavigator = new CircleNavigator(this);
    circleNavigator.setCircleCount(pictureList.size());
    circleNavigator.setCircleColor(getResources().getColor(midavel.android.amstory.R.color.app_normal_v3));
    // The index of a tapped dot is passed straight to the pager as a page index.
    circleNavigator.setCircleClickListener(mContent::setCurrentItem);
    mIndicator.setNavigator(circleNavigator);

    // Keeps the highlighted dot in step with swipes on the pager.
    ViewPagerHelper.bind(mIndicator, mContent);
  }

  private void initViewPager() {
    mContent.setAdapter(new PagerAdapter() {

      @Override
      public int getCount() {
        return pictureList.size();
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a new ImageView that fills its container. The view itself is the page key
        // returned to the pager, and isViewFromObject and destroyItem depend on that.
        ImageView imageView = new ImageView(context);
        container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        PictureLoadKit.loadImage(context, pictureList.get(position), imageView, false);

        imageView.setOnClickListener(v -> finish());
        return imageView;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }

      @Override
      public boolean isViewFromObject(View view, Object o) {
        return view == o;
      }
    });
  }

  private boolean initIntentData() {
    if (getIntent().hasExtra(TAG)) {
      pictureList = getIntent().getStringArrayListExtra(TAG);
      currentPosition = getIntent().getIntExtra(POSITION, 0);
      // A null or empty list counts as failure. A missing position defaults to page 0.
      return pictureList != null && pictureList.size() != 0;
    } else {

      return false;
    }
  }

  @Override
  public int getLayoutId() {
    return midavel.android.amstory.R.layout.activity_picture_detail;
  }
}
