/*
 * Lists badge types in a paged vertical list and shows a popup for a badge when a type is tapped.
 * initData sets up the list and loads page 0. Load-more events fetch further pages of 20, which
 * are appended, while page 0 replaces the data. Tapping a row fetches the badges of that type,
 * logs an analytics event and opens a BadgePopupView. The adapter is created lazily and shared by
 * every caller.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.BadgeAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.BadgeHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.badge.NetBadgeHandler;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.badge.bean.BadgeType;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.BadgePopupView;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BadgeActivity extends BaseActivity {
    private final static String TAG = BadgeActivity.class.getSimpleName();


    private BadgeAdapter adapter;

    @BindView(R.id.title)
    TitleBar mTitle;

    @BindView(R.id.medal_content)
    XRecyclerContentLayout mBadgeContent;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title's left button acts as back.
        mTitle.addLeftClickListener(view -> BadgeActivity.this.onBackPressed());

        XRecyclerView recyclerView = mBadgeContent.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
        recyclerView.setAdapter(getAdapter());
        // Pull-to-refresh is off, so only load-more triggers fetches and onRefresh stays empty.
        recyclerView.setRefreshEnabled(false);

        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(int page) {
                loadBadgeType(page);
            }
        });

        XRecyclerViewStateViewKit.setStateView(context, mBadgeContent);
        // The first load uses page 0, which replaces any data.
        loadBadgeType(0);
    }

    private void loadBadgeType(int page) {
        NetBadgeHandler.getInstance().getBadgeTypeListByPage((status, o) -> {
            // Only status 1 is acted on. An empty or failed page leaves the adapter unchanged.
            if (status == 1) {
                if (((HttpBean<List<BadgeType>>) o).getObj().size() > 0) {
                    // Page 0 replaces the list, and any later page appends, for example page 1
                    // adds up to 20 more types.
                    if (page == 0) {
                        getAdapter().setData(((HttpBean<List<BadgeType>>) o).getObj());
                    } else {
                        getAdapter().addData(((HttpBean<List<BadgeType>>) o).getObj());
                    }
                }
            }
            return false;
        }, page, 20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_badge;
    }

    /**
     * Lazy creation means the click callback is attached once and initData and loadBadgeType use
     * the same instance.
     */
    public BadgeAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BadgeAdapter(context);
            adapter.setRecItemClick(new RecyclerItemCallback<BadgeType, BadgeHolder>() {
                @Override
                public void onItemClick(int position, BadgeType model, int tag, BadgeHolder holder) {
                    // 请求badge
                    NetBadgeHandler.getInstance().getBadgeListByTypeId((status, o) -> {
                        if (status == 1) {
                            List<Badge> badgeList = ((HttpBean<List<Badge>>) o).getObj();
                            if(badgeList != null && badgeList.size() > 0){
                                // The tapped row's position is used as the index into the fetched
                                // badge list. A null or empty list shows nothing.
                                showBudge(badgeList.get(position));
                            }
                        }
                        return false;
                    }, model.getId());
                }
            });

        }
        return adapter;
    }

    /**
     * Logs the event TAG plus "_showBudge" with the badge id as "badgeId". It then passes the
     * badge as a parcelable under "badge" to a BadgePopupView shown with tag TAG.
     */
    final void showBudge(Badge badge) {
        Map<String, String> params = new HashMap<>();
        params.put("badgeId", String.valueOf(badge.getId()));
        MobclickAgent.onEvent(context, TAG + "_showBudge", params);

        BadgePopupView dialog = new BadgePopupView();
        Bundle bundle = new Bundle();
        bundle.putParcelable("badge",badge);
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), TAG);
    }
}
