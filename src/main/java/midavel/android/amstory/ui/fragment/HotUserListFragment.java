/*
 * Shows a paged list of popular users with pull-to-refresh and load-more, and lets the user follow
 * or unfollow each one from the list. initData builds the recycler view and adapter before the
 * first load, because loadData writes to the adapter field directly. Each load runs on the IO
 * scheduler and delivers on the main thread, replacing the list for page 0 and appending for later
 * pages. Item clicks either open the tapped user's page or toggle the follow state through the
 * follow handler, updating that row in place on success. Pending list requests are held in one
 * CompositeSubscription that is cleared when the view is destroyed.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.HotUserListAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.BaseRecyclerHolder;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HotUserListFragment extends BaseObstructionumFragment {

    /**
     * Page size sent with every list request and also used to derive the total page count.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private HotUserListAdapter adapter;

    /**
     * Collects list-loading subscriptions so they can all be dropped together in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle bundle) {
        initView();
        // Must run after initView, because the success handler dereferences adapter, which only
        // getAdapter creates.
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Each time the fragment is selected, the list reloads from page 0, so it is replaced
        // rather than appended to.
        loadData(0);
    }

    private void initView() {

        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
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

    public HotUserListAdapter getAdapter() {
        // Created lazily once, so later calls return the same instance with its click callback
        // already attached.
        if (adapter == null) {
            adapter = new HotUserListAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<UserBaseFollowBabyVo, BaseRecyclerHolder>() {
                @Override
                public void onItemClick(int position, UserBaseFollowBabyVo model, int tag, BaseRecyclerHolder holder) {
                    // tag tells which part of the row was tapped: the row itself opens that user's
                    // page with their id passed as otherId, and the follow control toggles the
                    // follow state.
                    switch (tag){
                        case HotUserListAdapter.FUNC_ITEM:
                            Router.newIntent(getActivity())
                                    .to(OthersActivity.class)
                                    .putInt("otherId", model.getId())
                                    .launch();
                            break;
                        case HotUserListAdapter.FUNC_FOLLOW:

                            setInfoWithState(model, position);

                            break;
                    }
                }
            });
        }
        return adapter;
    }

    private void loadData(final int page) {
        // Caps loading at pages 0, 1 and 2, so a load-more for page 3 or beyond returns without a
        // request. At most 3 × LIMIT = 30 users are listed.
        if (page >= 3) return;
        subscriptions.add(NetUserHandler.Companion.getInstance().getPopularUserListByPage(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // An invalid result is ignored, and the list and the loading view stay as they
                    // were.
                    if (NetResponseKit.checkResultValid(bean)) {
                        if (page == 0) {
                            adapter.setData(bean.getObj());
                        } else {
                            adapter.addData(bean.getObj());
                        }
                        // Records the current page and the total page count, which is computed
                        // from the server's total count and LIMIT.
                        mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                        mContent.showContent();
                    }
                }, e -> {
                    mContent.showError();
                    e.printStackTrace();
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes in-flight list requests so their callbacks do not touch views after
        // teardown.
        subscriptions.clear();
    }


    private void setInfoWithState(UserBaseFollowBabyVo vo, int position) {
        // Status 0 and 2 trigger a follow, and 1 and 3 trigger an unfollow; any other value does
        // nothing.
        switch (vo.getStatus()) {
            case 0:
            case 2:
                follow(vo, position);
                break;
            case 1:
            case 3:
                unFollow(vo, position);
                break;
            default:
                break;
        }
    }

    private void follow(final UserBaseFollowBabyVo vo,final int position) {
        NetFollowHandler.getInstance().follow(vo.getId() + "", (resultCode, result) -> {
            if (resultCode == 1) {
                // On success, status goes up by one (0 becomes 1, 2 becomes 3), so the next tap on
                // the same row unfollows. The row is then redrawn at its position.
                vo.setStatus(vo.getStatus() + 1);
                adapter.updateElement(vo,position);
            } else {
                ToastUtils.showToast("关注失败");
            }
            return false;
        });
    }

    private void unFollow(final UserBaseFollowBabyVo vo,final int position) {
        NetFollowHandler.getInstance().unfollow(vo.getId() + "", (resultCode, result) -> {
            if (resultCode == 1) {
                // Mirrors follow: on success, status goes down by one (3 becomes 2), so the next
                // tap follows again.
                vo.setStatus(vo.getStatus() - 1);
                adapter.updateElement(vo,position);
            } else {
                ToastUtils.showToast("取消关注失败");
            }
            return false;
        });
    }

    @Override
    public String getTitle() {
        return "热门用户";
    }


}
