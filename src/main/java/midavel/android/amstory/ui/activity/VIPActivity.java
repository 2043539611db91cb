/*
 * Shows the VIP purchase screen: the current user's profile summary, plus one tab and one page per
 * VIP goods item loaded from the server. initView starts the goods request, fills the user header
 * from SpUtils, and builds the tab indicator while vipList is still null, which gives zero tabs.
 * When the request succeeds on the main thread, vipList is set and both the indicator and the
 * ViewPager are rebuilt from it. Each page is a VIPInnerFragment that receives its Goods through a
 * Bundle. A PaySuccessEvent delivered to this object closes the screen.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.event.PaySuccessEvent;
import midavel.android.amstory.kit.ViewPagerHelper;
import midavel.android.amstory.net.goods.NetGoodsHandler;
import midavel.android.amstory.net.goods.bean.Goods;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.fragment.VIPInnerFragment;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.VipTimeUtil;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VIPActivity extends BaseActivity {

    @BindView(R.id.bgStub) View mBgStub;
    @BindView(midavel.android.amstory.R.id.func_back) ImageView mFuncBack;
    @BindView(midavel.android.amstory.R.id.title) TextView mTitle;

    @BindView(R.id.indicator) MagicIndicator mIndicator;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(midavel.android.amstory.R.id.avatar) CircleImageView mAvatar;
    @BindView(R.id.gender) ImageView mGender;
    @BindView(R.id.userNameMix) TextView mUserNameMix;
    @BindView(R.id.vipExpireInfo) TextView mVipExpireInfo;
    /**
     * Goods list shared by the indicator adapter and the pager adapter. It is null until loadData
     * succeeds, and only getCount guards against that null.
     */
    List<Goods> vipList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mFuncBack.setOnClickListener(v -> finish());
        loadData();
        initUserInfo();
        initIndicator();
    }

    /**
     * Reads the stored user from SpUtils and fills the name, avatar, gender icon, VIP marker and
     * expiry text. A user whose sex is not the exact fixed string gets the girl icon.
     */
    private void initUserInfo() {
        User user = SpUtils.getInstance().getUser();
        mUserNameMix.setText(user.getNickname());
        PictureLoadKit.loadImage(context, user.getHeadImgUrl(), mAvatar);
        mGender.setImageResource(TextUtils.equals("男", user.getSex())?R.drawable.ic_user_boy_small:R.drawable.ic_user_girl_small);
        // The drawable is set on the right side of the name text. isVip 1 gives the VIP marker,
        // and any other value gives the expired marker.
        mUserNameMix.setCompoundDrawablesWithIntrinsicBounds(0,0,user.getIsVip()==1?R.drawable.stub_vip:R.drawable.stub_expire_vip,0);
        mVipExpireInfo.setText(VipTimeUtil.getDisplayExpireTime(user.getVipEndTime()));
    }

    /**
     * The request runs on the io scheduler and results are handled on the main thread, so the
     * views can be touched in the callback. Errors are only printed, which leaves the empty
     * indicator from initView in place.
     */
    private void loadData() {
        NetGoodsHandler.getInstance().getVipGoodsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only a response that passes checkResultValid replaces vipList and rebuilds
                    // the tabs and pages. The indicator is rebuilt before the pager gets its
                    // adapter, and both then have the same number of items.
                    if (NetResponseKit.checkResultValid(bean)) {
                        vipList = bean.getObj();
                        initIndicator();
                        initViewPager();
                    }
                }, Throwable::printStackTrace);
    }

    private void initViewPager() {
        mViewPager.setAdapter(getVipInnerAdapter());
    }

    @NonNull
    private BasePagerAdapter getVipInnerAdapter() {
        BasePagerAdapter vipInnerAdapter = new BasePagerAdapter(getSupportFragmentManager()){
            @Override
            public Bundle getArgs(int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(Goods.TAG, vipList.get(position));
                return bundle;
            }
        };
        for (int i = 0; i < vipList.size(); i++) {
           vipInnerAdapter.addFragment(VIPInnerFragment.class,"");
        }
        return vipInnerAdapter;
    }

    /**
     * Builds a new navigator each call and binds it to mViewPager through ViewPagerHelper. The
     * call from initView gives zero tabs because getCount returns 0 for a null vipList. The call
     * after loading replaces it with one tab per goods item.
     */
    private void initIndicator() {
        CommonNavigator subVipNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs over the indicator width. The pivot value sets where the
        // selected tab settles when the tabs scroll.
        subVipNavigator.setScrollPivotX(0.15f);
        subVipNavigator.setAdjustMode(true);
        subVipNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return vipList==null?0:vipList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                Goods goods = vipList.get(index);
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(goods.getName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                // Clicking a tab moves the pager to the same index, and ViewPagerHelper keeps the
                // indicator following pager swipes.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // A discount badge appears only when the price is strictly below the original
                // price. For example, price 18 with original 30 gets a badge, while equal prices
                // do not.
                if (goods.getPrice()<goods.getOriginalPrice()) {
                    badgePagerTitleView.setBadgeView(getDiscountView());
                    // The badge is placed at the right edge of the title content and 4 dp down
                    // from the top.
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.TOP, DensityUtil.dip2px(4)));
                    // Turning off auto-cancel keeps the badge visible after its tab is selected.
                    badgePagerTitleView.setAutoCancelBadge(false);
                }
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
                indicator.setLineColor(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        mIndicator.setNavigator(subVipNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    final View getDiscountView() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.stub_discount);
        return imageView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePaySuccessEvent(PaySuccessEvent event) {
        // Any non-null event closes this screen.
        if (event != null) {
            finish();
        }
    }
}
