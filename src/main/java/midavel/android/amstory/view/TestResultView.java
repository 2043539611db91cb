/*
 * Shows a pop-up of randomly chosen stories as swipeable pages, each drawn by a
 * TestResultItemView. Construction inflates the layout, binds views and requests the story list
 * off the main thread. Only a valid reply, delivered on the main thread, builds the pager, the
 * indicator and the button handlers, in that order. Selecting a page updates currentPosition and
 * recolors the indicator from a palette of that story's cover. The record button posts a
 * RouteToStoryEvent for the current story and then closes through the inherited listener, as the
 * close button does.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.event.RouteToStoryEvent;
import midavel.android.amstory.kit.ViewPagerHelper;
import midavel.android.amstory.net.question.NetQuestionHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.view.popup.ClickFunctionView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestResultView extends ClickFunctionView {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.func_record)
    TextView mFuncRecord;

    @BindView(R.id.func_close)
    ImageView mFuncClose;

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;

    /**
     * Last color picked from a cover palette; it is rewritten for each selected page once the
     * bitmap and its palette are ready.
     */
    int prevColor;

    private List<Story> storyList;

    /**
     * Index of the page being shown; it starts at the first story and is read by the record button
     * to choose which story id to post.
     */
    private int currentPosition = 0;

    public TestResultView(@NonNull Context context) {
        this(context, null);
    }

    public TestResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends in init, so the network request starts as soon as the view is
        // created, before it is attached to a window.
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TestResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_test_result, this, true);
        ButterKnife.bind(this);
        loadData();
    }

    private void loadData() {
        NetQuestionHandler.getInstance()
                .getRandomStoryListOnTest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {
                    // On an invalid reply, or on an error (which only prints its stack trace),
                    // nothing below runs: the pager gets no adapter and neither button gets a
                    // listener.
                    if (NetResponseKit.checkResultValid(httpBean)) {
                        // Must be assigned first, because the adapter, resetFuncBg and the record
                        // button all read storyList.
                        storyList = httpBean.getObj();
                        initViewPager();
                        initIndicator();
                        initClick();
                    }
                }, Throwable::printStackTrace);
    }

    private void initClick() {
        mFuncClose.setOnClickListener((e) -> {
            if (listener != null) {
                listener.onTargetClose();
            }
        });
        mFuncRecord.setOnClickListener(e -> {
            // The story is looked up at click time, so the event carries the id of the page shown
            // when the button is tapped.
            EventBus.getDefault().post(RouteToStoryEvent.builder().storyId(storyList.get(currentPosition).getId()).build());
            try {
                // Blocks the calling thread, here the main thread, for 500 ms between posting the
                // event and closing the pop-up.
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (listener != null) {
                listener.onTargetClose();
            }
        });
    }

    private void initViewPager() {
        // The page count is fixed at 5 rather than taken from the list, so each index 0 to 4 is
        // passed to storyList.get and the list needs at least five stories; initIndicator also
        // draws 5 circles.
        Adapter adapter = new Adapter(5, storyList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before recoloring so that the record button and resetFuncBg refer to the
                // same story.
                currentPosition = position;
                resetFuncBg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Colors the indicator for the first page, since the listener is added after the adapter
        // and gets no selection call for the initial page.
        resetFuncBg(currentPosition);
    }


    /**
     * Pager adapter that builds a new TestResultItemView for each page the pager asks for and
     * removes it when the pager discards it; the page key is the view itself.
     */
    class Adapter extends PagerAdapter {

        private int count;
        private List<Story> storyList;

        public Adapter(int count, List<Story> storyList) {
            this.count = count;
            this.storyList = storyList;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the added view as its key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TestResultItemView itemView = new TestResultItemView(getContext(), storyList.get(position));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Eight radius values, each DensityUtil.dip2px(40), computed once when the class loads.
     */
    private static final float[] ROUND_CORNER_RECT = new float[]{
            DensityUtil.dip2px(40),
            DensityUtil.dip2px(40),
            DensityUtil.dip2px(40),
            DensityUtil.dip2px(40),
            DensityUtil.dip2px(40),
            DensityUtil.dip2px(40),
            DensityUtil.dip2px(40),
            DensityUtil.dip2px(40)
    };

    private void resetFuncBg(int currentPosition) {
        Story story = storyList.get(currentPosition);
        // Loads the cover of the story at the given index as a bitmap and feeds it to Palette; the
        // color picked replaces the indicator's circle color.
        Glide.with(getContext()).asBitmap().load(story.getCoverUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Palette.from(resource).generate(palette -> {
                    prevColor = getColor(palette);
                    // The cast relies on initIndicator having installed a RoundCornerNavigator on
                    // mIndicator.
                    RoundCornerNavigator navigator = (RoundCornerNavigator) mIndicator.getNavigator();
                    navigator.setCircleColor(prevColor);
                });
            }

            private int getColor(Palette palette) {
                // Swatches are tried in the order light vibrant, light muted, dark muted; when the
                // palette has none of them, the app_normal_v3 resource color is used.
                Palette.Swatch colorSwatch = palette.getLightVibrantSwatch();
                if (colorSwatch == null) {
                    colorSwatch = palette.getLightMutedSwatch();
                }
                if (colorSwatch == null) {
                    colorSwatch = palette.getDarkMutedSwatch();
                }
                return colorSwatch != null ? colorSwatch.getRgb() : getResources().getColor(R.color.app_normal_v3);
            }
        });
    }

    private void initIndicator() {
        RoundCornerNavigator navigator = new RoundCornerNavigator(getContext());
        // Five circles, matching the adapter's fixed count of 5 pages.
        navigator.setCircleCount(5);
        // Starting color, shown until the first palette result replaces it.
        navigator.setCircleColor(getContext().getResources().getColor(R.color.gradient_end_color_v4));
        navigator.setRadius(DensityUtil.dip2px(4));
        mIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

}
