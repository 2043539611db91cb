/*
 * Shows a fixed profile page for the app's system account with a blurred header, and pages through
 * system notices below it. The app bar listener tracks whether the header is expanded, collapsed
 * or in between, and restyles the toolbar only when entering or leaving the collapsed state.
 * initData builds the views and the adapter before the first request. loadData then fills or
 * extends the adapter with each page of notices.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import midavel.android.amstory.adapter.SystemUserAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.feed.NetFeedHandler;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SystemUserActivity extends BaseActivity {

    public static final String TAG = SystemUserActivity.class.getSimpleName();

    private static final int LIMIT = 10;
    
    @BindView(R.id.close)
    ImageView                mClose;
    @BindView(R.id.toolbarName)
    TextView                 mToolbarName;
    @BindView(R.id.toolbar)
    Toolbar                  mToolbar;
    @BindView(R.id.appBar)
    AppBarLayout             mAppBar;
    @BindView(R.id.blurBackground)
    ImageView                mBlurBackground;
    @BindView(R.id.others_head_icon)
    CircleImageView          mOthersHeadIcon;
    @BindView(R.id.others_name)
    TextView                 mOthersName;
    @BindView(R.id.desc)
    TextView                 mDesc;
    @BindView(R.id.content)
    XRecyclerView            mContent;

    private SystemUserAdapter adapter;

    /**
     * Starts as null, so the first offset callback always records a state.
     */
    private CollapsingToolbarLayoutState state;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERMEDIATE
    }


    private void initAppBar() {
        mAppBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // An offset of 0 means fully expanded; only the state is recorded here, and the
            // toolbar is not restyled.
            if (verticalOffset == 0) {
                if (state != CollapsingToolbarLayoutState.EXPANDED) {
                    state = CollapsingToolbarLayoutState.EXPANDED;
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                // Restyling happens once each time the bar enters the collapsed state: the name
                // appears, the toolbar turns white and the back icon switches to the dark variant.
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    mToolbarName.setVisibility(View.VISIBLE);
                    mToolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
                    mClose.setImageResource(R.drawable.ic_back);
                    state = CollapsingToolbarLayoutState.COLLAPSED;
                }
            } else {
                if (state != CollapsingToolbarLayoutState.INTERMEDIATE) {
                    // Only a move out of the collapsed state reverts the styling: the name is
                    // hidden, the toolbar becomes transparent and the back icon turns white.
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        mToolbarName.setVisibility(View.GONE);
                        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        mClose.setImageResource(R.drawable.ic_back_white);
                    }
                    state = CollapsingToolbarLayoutState.INTERMEDIATE;//中间状态
                }
            }
        });
    }


    private void initBlur() {
        // Center-crops the stub avatar and blurs it with radius 20 to fill the header background.
        Glide.with(context).load(R.drawable.stub_avatar)
                .apply(new RequestOptions().centerCrop())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(20)))
                .into(mBlurBackground);
    }

    private void initView() {
        PictureLoadKit.loadImage(context, R.drawable.stub_avatar, mOthersHeadIcon);
        initBlur();
        // The profile name and description are fixed text and are not loaded from the network.
        mOthersName.setText("小p和小i");
        mToolbarName.setText("小p和小i");
        mDesc.setText("我们是你的好伙伴！有任何问题都可以告诉我们哦～\n" +
                "欢迎加入种子用户QQ群：123456789\n" +
                "快来和我们一起玩耍吧～");

        mContent.verticalLayoutManager(context);
        mContent.setAdapter(getAdapter());
        mContent.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadData(page);
            }
        });
    }

    @OnClick(R.id.close)
    public void onClick(View view) {
        // A close tap finishes the activity, and the Router built from context is then launched as
        // well.
        Router router = Router.newIntent(context);
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
        router.launch();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView must come before loadData, because the load callback calls methods on the
        // adapter field without a null check, and initView creates it through getAdapter.
        initView();
        initAppBar();
        loadData(0);
    }

    private void loadData(int page) {
        // The page number is passed straight through with LIMIT; results are delivered on the main
        // thread, so the adapter can be updated directly.
        NetFeedHandler.getInstance().getSystemNoticeListByPage(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   HttpBean<List<Feed>> bean = (HttpBean<List<Feed>>) o;
                                   // Status 1 is the only success case; any other status leaves
                                   // the list untouched, and thrown errors are only printed.
                                   if (bean.getStatus() == 1) {
                                       List<Feed> feedList = bean.getObj();
                                       if (feedList != null && feedList.size() > 0) {
                                           // Page 0, requested on the first load and on refresh,
                                           // replaces the rows, while later pages append; an empty
                                           // or null list changes nothing.
                                           if (page == 0)
                                               adapter.setData(feedList);
                                           else adapter.addData(feedList);
                                       }
                                       // Page bookkeeping is updated even when the page comes back
                                       // empty, so the list still learns the total from the count.
                                       mContent.setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                                   }
                               }
                           }, new Action1() {
                               @Override
                               public void call(Object throwable) {
                                   ((Throwable) throwable).printStackTrace();
                               }
                           }
                );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_user;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public SystemUserAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SystemUserAdapter(context);
        }
        return adapter;
    }
}
