/*
 * Shows a full-screen, swipeable gallery of images whose locations arrive as a string list in the
 * launching intent, starting at a given index. initData checks those extras first and finishes the
 * activity when the list is missing or empty. Otherwise it builds the pager and a circle indicator
 * bound to it, then scrolls to the start index.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.utils.PictureLoadKit;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class PictureDetailActivity extends BaseActivity {

  public static final String TAG = PictureDetailActivity.class.getSimpleName();
  /**
   * Callers put the picture list under TAG and the start index under POSITION; a missing POSITION
   * defaults to 0.
   */
  public static final String POSITION = PictureDetailActivity.class.getSimpleName() + ".position";
  @BindView(R.id.content)
  ViewPager mContent;
  @BindView(R.id.indicator)
  MagicIndicator mIndicator;
  private int currentPosition;
  private ArrayList<String> pictureList;

  @Override
  public int getLayoutId() {
    return R.layout.activity_picture_detail;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    if (!initIntentData()) {
      finish();
    } else {
      initView();
      // Runs only after initView has set the adapter, so the pager has pages to move to.
      mContent.setCurrentItem(currentPosition, true);
    }
  }

  private void initView() {
    initViewPager();

    initIndicator();
  }

  private void initViewPager() {
    mContent.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return pictureList.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // page key.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is made for each page, and destroyItem removes it when the pager drops
        // that page.
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(imageView, params);
        PictureLoadKit.loadImage(context, pictureList.get(position), imageView, false);
        return imageView;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
  }

  private void initIndicator() {
    CircleNavigator navigator = new CircleNavigator(this);
    // One circle per picture matches the adapter's getCount. A circle click jumps the pager, and
    // ViewPagerHelper.bind keeps the highlighted circle in step with swipes.
    navigator.setCircleCount(pictureList.size());
    navigator.setCircleColor(getResources().getColor(R.color.app_normal_v3));
    navigator.setCircleClickListener(position -> mContent.setCurrentItem(position));
    mIndicator.setNavigator(navigator);
    ViewPagerHelper.bind(mIndicator, mContent);
  }

  private boolean initIntentData() {
    if (getIntent().hasExtra(TAG)) {
      pictureList = getIntent().getStringArrayListExtra(TAG);
      currentPosition = getIntent().getIntExtra(POSITION, 0);
      // An extra that is present but null or empty still returns false, so the adapter and
      // indicator never see an empty list.
      return pictureList != null && pictureList.size() != 0;
    }
    return false;
  }
}
