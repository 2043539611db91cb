/*
 * Shows a paged list of the users that a given user follows (type 1) or of that user's followers
 * (type 2), with the user and type taken from the fragment arguments. initData(Bundle) reads the
 * arguments, initView wires the recycler, adapter and refresh/load-more listener, and then the
 * first page is requested. Each request goes through a callback built by getCallback, which
 * replaces or appends adapter data and updates the page state. Tapping an item opens that user's
 * profile, and tapping its button follows or unfollows over the network, adjusts the item's status
 * and posts a FollowStatusChangeEvent.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.InteractAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.event.FollowStatusChangeEvent;
import midavel.android.amstory.holder.InteractHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.app.Activity;
import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttentionFragment extends BaseFragment {
    /**
     * Page size. The request offset is page * LIMIT, so page 2 asks for items 20 to 29.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private InteractAdapter adapter;

    /**
     * Stays 0 when there are no arguments, and becomes -1 when arguments lack "type". Only 1 and 2
     * fetch data.
     */
    private int type;

    private User mUser;

    /**
     * Replaced on every getCallback call; each callback captures its own page number.
     */
    private BaseCallback<HttpBean<List<UserBaseVo>>> callback;

    private void getData(int page) {
        NetFollowHandler handler = NetFollowHandler.getInstance();
        // Any type other than 1 or 2 sends no request.
        if (type == 1) {
            handler.getFolloweeListByUserIdWithTotalCount(mUser.getId(), page * LIMIT,
                    LIMIT, getCallback(page));
        } else if (type == 2) {
            handler.getFollowerListByUserIdWithTotalCount(mUser.getId(), page * LIMIT,
                    LIMIT, getCallback(page));
        }
    }

    private void initData() {
        // Loading is skipped without a user or with the default type -1, which leaves the list
        // unloaded.
        if (mUser == null) {
            return;
        }
        if (type == -1) {
            return;
        }

        getData(0);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getContext());

        recyclerView.setAdapter(getAdapter());

        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(0);
            }

            @Override
            public void onLoadMore(int page) {
                getData(page);
            }
        });

        // Every type other than 1 gets the follower empty message.
        if (type == 1) {
            XRecyclerViewStateViewKit.setStateView(getContext(), mContent, null,
                    "还没有关注过他人哦～去听听别人的故事怎么样～");
        } else {
            XRecyclerViewStateViewKit.setStateView(getContext(), mContent, null,
                    "还没有粉丝呢T^T多录故事和关注他人有助于涨粉哦");
        }
    }

    private void follow(UserBaseVo userBaseVo, int position) {
        NetFollowHandler.getInstance().follow(userBaseVo.getId() + "",
                (code, response) -> {
                    if (code == 1) {
                        // Following adds 1 to the status, so 0 becomes 1 and 2 becomes 3, the
                        // values that the click handler later treats as unfollow.
                        userBaseVo.setStatus(userBaseVo.getStatus() + 1);
                        // Only the tapped position is refreshed, and the event tells other screens
                        // that follow state changed.
                        getAdapter().updateElement(userBaseVo, position);
                        EventBus.getDefault().post(new FollowStatusChangeEvent());
                    } else {
                        ToastUtils.showToast("关注失败");
                    }
                    return false;
                });
    }

    private void unFollow(UserBaseVo userBaseVo, int position) {
        NetFollowHandler.getInstance().unfollow(userBaseVo.getId() + "",
                (code, response) -> {
                    if (code == 1) {
                        // Unfollowing subtracts 1, so 1 goes back to 0 and 3 goes back to 2.
                        userBaseVo.setStatus(userBaseVo.getStatus() - 1);
                        getAdapter().updateElement(userBaseVo, position);
                        EventBus.getDefault().post(new FollowStatusChangeEvent());
                    } else {
                        ToastUtils.showToast("取消关注失败");
                    }
                    return false;
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, mUser stays null and the initData() call below returns early.
        if (arguments != null) {
            mUser = (User) arguments.getSerializable("user");
            type = arguments.getInt("type", -1);
        }

        // The view is set up before the first fetch, so the callback has an adapter and recycler
        // to fill.
        initView();
        initData();

    }

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }


    /**
     * Built lazily and once; the click callback is attached only at creation.
     */
    public InteractAdapter getAdapter() {
        if (adapter == null) {
            adapter = new InteractAdapter(getContext());

            adapter.setRecItemClick(new RecyclerItemCallback<UserBaseVo, InteractHolder>() {
                @Override
                public void onItemClick(int position, UserBaseVo model, int tag, InteractHolder holder) {
                    // 1: avatar clicked, 2: follow button clicked
                    if (tag == InteractAdapter.VIEW_ITEM) {
                        Router.newIntent((Activity) getContext())
                                .putInt("otherId", model.getId())
                                .to(OthersActivity.class)
                                .launch();
                    } else if (tag == InteractAdapter.VIEW_IMG) {
                        // Statuses 0 and 2 trigger follow and statuses 1 and 3 trigger unfollow,
                        // matching the +1/-1 steps applied on success. Other values do nothing.
                        if (model.getStatus() == 0) {
                            follow(model, position);
                        } else if (model.getStatus() == 1) {
                            unFollow(model, position);
                        } else if (model.getStatus() == 2) {
                            follow(model, position);
                        } else if (model.getStatus() == 3) {
                            unFollow(model, position);
                        }
                    }
                }
            });
        }
        return adapter;
    }

    public BaseCallback<HttpBean<List<UserBaseVo>>> getCallback(int page) {
        callback = (code, response) -> {
            if (code == 1) {
                // A total count of zero shows the empty state, and no data or page state is set.
                if (response.getCount() == 0) {
                    mContent.showEmpty();
                    return false;
                }
                // Page 0, whether the first load or a pull-to-refresh, replaces the list; later
                // pages are appended.
                if (page == 0) {
                    getAdapter().setData(response.getObj());
                } else {
                    getAdapter().addData(response.getObj());
                }

                // The total page count comes from the server's total count and LIMIT, so load-more
                // can stop after the last page.
                mContent.getRecyclerView()
                        .setPage(page, DataPageUtil.getTotalPage(response.getCount(), LIMIT));
            } else {
                mContent.showError();
            }
            return false;
        };
        return callback;
    }
}
