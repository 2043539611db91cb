/*
 * Lists badge types in a paged recycler view. Tapping a type fetches that type's badges and shows
 * one in a popup, logging an analytics event as it does. Pull-to-refresh is off, so pages arrive
 * only through load-more, starting from page 0 with 20 items per request. getAdapter creates the
 * adapter lazily and installs the item click handler.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.BadgeAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.BadgeHolder;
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

public final class BadgeActivity extends BaseActivity {

  private static final String TAG = BadgeActivity.class.getSimpleName();

  @BindView(com.cjj.R.id.title)
  TitleBar mTitle;

  @BindView(R.id.medal_content)
  XRecyclerContentLayout mBadgeContent;

  private BadgeAdapter adapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_badge;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    mTitle.addLeftClickListener(view -> onBackPressed());
    XRecyclerView rvBadge = mBadgeContent.getRecyclerView();
    rvBadge.verticalLayoutManager(context);
    rvBadge.setAdapter(getAdapter());
    rvBadge.setRefreshEnabled(false);
    rvBadge.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
      @Override
      public void onRefresh() {
      }

      @Override
      public void onLoadMore(int page) {
        // The page number from the recycler view is passed straight to the request.
        loadBadgeType(page);
      }
    });
    XRecyclerViewStateViewKit.setStateView(context, mBadgeContent);
    loadBadgeType(0);
  }

  private void loadBadgeType(final int page) {
    NetBadgeHandler.getInstance().getBadgeTypeListByPage((status, msg) -> {
      // A failed status or an empty page leaves the list unchanged. The item list is only read
      // once status is 1, and page 0 replaces the data while later pages append to it.
      if (status == 1 && msg.getObj().size() > 0) {
        if (page == 0) {
          getAdapter().setData(msg.getObj());
        } else {
          getAdapter().addData(msg.getObj());
        }
      }
      return false;
    }, page, 20);
  }

  public BadgeAdapter getAdapter() {
    if (adapter == null) {
      adapter = new BadgeAdapter(context);
      adapter.setRecItemClick(new RecyclerItemCallback<BadgeType, BadgeHolder>() {
        @Override
        public void onItemClick(int position, BadgeType model, int tag, BadgeHolder holder) {
          NetBadgeHandler.getInstance().getBadgeListByTypeId((status, msg) -> {
            if (status == 1) {
              List<Badge> badge = msg.getObj();
              if (badge != null && badge.size() > 0) {
                // Picks the badge at the tapped row's index in the fetched list, e.g. tapping
                // position 2 shows that type's third badge.
                showBudge(badge.get(position));
              }
            }
            return false;
          }, model.getId());
        }
      });
    }
    return adapter;
  }

  final void showBudge(Badge badge) {
    HashMap<String, String> param = new HashMap<>();
    param.put("badgeId", String.valueOf(badge.getId()));
    // The event name is the class's simple name plus "_showBudge", and the badge id is sent as a
    // string parameter.
    MobclickAgent.onEvent(context, TAG + "_showBudge", param);
    BadgePopupView badgePopupView = new BadgePopupView();
    Bundle bundle = new Bundle();
    // The popup receives the badge as a Parcelable under the key "badge".
    bundle.putParcelable("badge", badge);
    badgePopupView.setArguments(bundle);
    badgePopupView.show(getSupportFragmentManager(), TAG);
  }
}
