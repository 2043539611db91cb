/*
 * Shows the user's reading plan as a horizontal pager of story pages, with a progress indicator
 * and a blurred cover background. Construction inflates the layout, binds the views and starts
 * loading: the plan is fetched on an io thread, its story group is fetched next, and the result is
 * delivered on the main thread to reloadView. A null or empty result, or a failure, shows the
 * empty state with an add-baby button. Otherwise the pager, indicator, finish marks and background
 * are built around the first unfinished story, all sharing storyList and currentIndex.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.readPlan.NetReadPlanHandler;
import midavel.android.amstory.net.readPlan.bean.ReadingPlan;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.ui.activity.AddBabyActivity;
import midavel.android.amstory.ui.activity.ReadPlanActivity;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.view.transformer.ZoomOutPageTransformer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadPlanView extends RelativeLayout {

    public static final String TAG = "ReadPlanView";
    @BindView(R.id.background)
    ImageView mBackground;

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    /**
     * Created anew on each non-empty reload in initIndicator and null before that, so
     * resetFinishStatus and loadNormalView must run after initIndicator.
     */
    private CustomProgressIndicator navigator;

    @BindView(R.id.funcAllPlan)
    ImageView mFuncAllPlan;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.mask)
    View mMask;

    @BindView(R.id.funcAddBaby)
    ImageView mFuncAddBaby;

    @BindView(R.id.emptyContainer)
    LinearLayout mEmptyContainer;

    @BindView(R.id.readPlanStub)
    TextView mReadPlanStub;

    /**
     * Latest stories of the plan; null when there is no plan, when the request fails, or before
     * anything has loaded.
     */
    private List<StoryNewVo> storyList;
    /**
     * Position chosen by calcCurrentIndex and used as the pager's opening page, the highlighted
     * item and the indicator's start.
     */
    private int currentIndex;

    public ReadPlanView(Context context) {
        super(context);
        // Every constructor ends in init, so the network load starts as soon as the view is built,
        // whether from code or from XML.
        init();
    }

    public ReadPlanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadPlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReadPlanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setCover(String userHeadImgUrl) {
        if (TextUtils.isEmpty(userHeadImgUrl)) return;
    }

    private void init() {
        // Attaches the layout as children of this view, so every bound id must exist in
        // view_read_plan.
        LayoutInflater.from(getContext()).inflate(R.layout.view_read_plan, this, true);
        // Must come before loadData, whose callbacks touch the bound views.
        ButterKnife.bind(this);
        loadData();
    }

    private void initViewPager() {
        // Computed first because both the adapter and setCurrentItem depend on it.
        currentIndex = calcCurrentIndex();

        ReadPlanPagerAdapter adapter = new ReadPlanPagerAdapter(storyList, currentIndex);
        mViewPager.setAdapter(adapter);
        // Keeps up to three pages on either side of the current one alive, so neighbours are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // The true flag draws pages in reverse order while the transformer scales them.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.setCurrentItem(currentIndex);
    }

    private void loadData() {
        // Two chained requests: the user's plan first, then the story group for that plan's id.
        NetReadPlanHandler.getInstance()
                          .getReadPlanByUser()
                          .subscribeOn(Schedulers.io())
                          .flatMap(plan -> {
                              if (plan == null) {
                                  // A missing plan becomes a single null emission, which reaches
                                  // the success handler and so produces the empty view.
                                  return Observable.just(null);
                              }
                              else {
                                  // The all-plan button is wired only when a plan exists, passing
                                  // the plan to ReadPlanActivity as a serializable extra.
                                  mFuncAllPlan.setOnClickListener(v -> {
                                      Router.newIntent((Activity) getContext())
                                             .putSerializable(ReadingPlan.TAG, plan)
                                             .to(ReadPlanActivity.class)
                                             .launch();
                                  });
                                  return NetReadPlanHandler.getInstance()
                                                           .getStoryGroupByPlanId(
                                                                   plan.getId());
                              }
                          })
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(storyList -> {
                              // Handled on the main thread because reloadView changes views.
                              this.storyList = storyList;
                              reloadView();
                          }, e -> {
                              // Any failure clears the list, so reloadView shows the empty state.
                              e.printStackTrace();
                              this.storyList = null;
                              reloadView();
                          });

    }

    private void reloadView() {
        // A null list and an empty list are both treated as empty.
        if (storyList == null || storyList.size() == 0) {
            loadEmptyView();
        }
        else {
            // Order matters: initViewPager sets currentIndex, initIndicator creates navigator, and
            // the two calls after it use both.
            initViewPager();
            initIndicator();
            resetFinishStatus();
            loadNormalView();
        }
    }

    private void resetFinishStatus() {
        List<Boolean> booleans = new ArrayList<>();
        for (StoryNewVo item : storyList) {
            // Null stories are skipped, so the list can hold fewer marks than there are stories.
            if (item == null) continue;
            booleans.add(item.isFinish());
        }
        navigator.setFinishStatus(booleans);
    }

    private void loadEmptyView() {
        mFuncAllPlan.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        mIndicator.setVisibility(View.INVISIBLE);
        mReadPlanStub.setVisibility(View.GONE);
        PictureLoadKit.loadImage(getContext(),
                                 R.drawable.pic_tell_collection_empty_content,
                                 mBackground);
        mMask.setBackgroundColor(Color.parseColor("#2fffffff"));
        mEmptyContainer.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mFuncAddBaby.setOnClickListener(v -> {
            // The context must be a BaseActivity; the add-baby screen opens in ADD mode only when
            // showLoginDelegate returns false.
            if (!((BaseActivity) getContext()).showLoginDelegate()) {
                Router.newIntent((Activity) getContext())
                      .to(AddBabyActivity.class)
                      .putSerializable("type", AddBabyActivity.Type.ADD)
                      .launch();
            }
        });
    }

    private void loadNormalView() {
        // The indicator and the background start on the same story the pager opens at.
        navigator.setCurrentIndex(currentIndex);
        reloadBackGroundPic(currentIndex);
        mEmptyContainer.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mReadPlanStub.setVisibility(View.VISIBLE);
    }

    private void reloadBackGroundPic(int index) {
        // The index must lie within storyList; the pre-cover image is cropped to fill, blurred
        // with radius 80 and faded in over 200 ms.
        StoryNewVo vo = storyList.get(index);
        Glide.with(getContext())
             .load(vo.getPreCoverUrl())
             .apply(new RequestOptions().centerCrop())
             .apply(RequestOptions.bitmapTransform(new BlurTransformation(80)))
             .transition(new DrawableTransitionOptions().crossFade(200))
             .into(mBackground);
    }

    /**
     * Index of the first unfinished story, or of the last one when all are finished.
     */
    private int calcCurrentIndex() {
        int index = 0;
        int lastIndex = 0;
        // With finish states true, true, false it returns 2 at the third item; with true, true,
        // true lastIndex becomes 2 and is returned; an empty list gives 0.
        for (; index < storyList.size(); ++index) {
            StoryNewVo item = storyList.get(index);
            if (!item.isFinish()) {
                return index;
            }
            lastIndex = storyList.size() - 1;
        }
        return lastIndex;

    }

    private void initIndicator() {
        // A new navigator on each call, replacing any earlier one on the MagicIndicator.
        navigator = new CustomProgressIndicator(getContext());
        navigator.setCount(21);
        navigator.setEnableCircleColor(getResources().getColor(R.color.color_primary_v4));
        navigator.setDisableCircleColor(getResources().getColor(R.color.color_primary_v4));

        // The navigator calls back with an index, which swaps the blurred background to that
        // story's cover.
        navigator.setCallback(this::reloadBackGroundPic);

        mIndicator.setNavigator(navigator);
        // Links the pager's page changes to the indicator.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Builds one ReadPlanItem per story. The list and the index are fixed at construction, so each
     * reload sets up a new adapter.
     */
    private class ReadPlanPagerAdapter extends PagerAdapter {

        private List<StoryNewVo> storyList;
        private int currentIndex;

        ReadPlanPagerAdapter(List<StoryNewVo> storyList, int currentIndex) {
            this.storyList = storyList;
            this.currentIndex = currentIndex;
        }

        @Override
        public int getCount() {
            return storyList == null ? 0 : storyList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Only the page at currentIndex is flagged as the current one.
            ReadPlanItem itemView = new ReadPlanItem(getContext(),
                                                     storyList.get(position),
                                                     currentIndex == position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the view added in instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
