/*
 * Shows a paged list of the users a given user follows, or of that user's followers, chosen by the
 * "type" argument (1 or 2), and lets each row be opened or followed and unfollowed. Arguments are
 * read in initData(Bundle), which builds the recycler view and then requests page 0. Refresh and
 * load-more both call getData, and each response goes through a callback from getCallback that
 * fills or extends the one shared adapter. Follow and unfollow change a row's status in place
 * after a confirmation dialog.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.OthersActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.InteractAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.InteractHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

/**
 * Des:关注/粉丝的页面
 */

public class AttentionFragment extends BaseFragment{


    /**
     * User whose lists are shown; it is null when no arguments were given, and then no request is
     * made.
     */
    private User mUser;
    /**
     * 1 loads followees, 2 loads followers, and -1 means the argument was absent; with no bundle
     * at all it stays 0, which requests nothing.
     */
    private int type;

    /**
     * Created lazily by getAdapter, so every caller shares one instance.
     */
    private InteractAdapter adapter;
    /**
     * Holds the most recently built response callback; each getCallback call replaces it.
     */
    private BaseCallback<HttpBean<List<UserBaseVo>>> callback;
    /**
     * Page size, and also the offset step: page 2 asks for rows starting at offset 20.
     */
    private static final int LIMIT = 10;


    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * Turns a zero-based page into an offset of page*LIMIT and requests LIMIT rows; any type other
     * than 1 or 2 sends nothing, so the list is never filled.
     */
    private void getData(int page) {
        NetFollowHandler handler = NetFollowHandler.getInstance();
        if (type == 1) {
            handler.getFolloweeListByUserIdWithTotalCount(mUser.getId(), (page*LIMIT), LIMIT, getCallback(page));
        } else if (type == 2){
            handler.getFollowerListByUserIdWithTotalCount(mUser.getId(), (page*LIMIT), LIMIT, getCallback(page));
        }
    }

    private void initData(){

        // Without a user or a list type there is nothing to request.
        if (mUser == null || type == -1) {
            return;
        }

        getData(0);
    }

    private void initView(){
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getContext());
        recyclerView.setAdapter(getAdapter());
        // Pull-to-refresh reloads page 0, which replaces the adapter data; load-more passes the
        // page the view asks for, and that page is appended.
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
        // Any type other than 1 gets the followers' empty message.
        if (type == 1) {
            XRecyclerViewStateViewKit.setStateView(getContext(), mContent,null,"还没有关注过他人哦～去听听别人的故事怎么样～");
        } else {
            XRecyclerViewStateViewKit.setStateView(getContext(), mContent,null,"还没有粉丝呢T^T多录故事和关注他人有助于涨粉哦");
        }
    }

    /**
     * Asks for confirmation, then follows the user; on success it adds 1 to the status, so an even
     * (not followed) value becomes odd, e.g. 2 to 3, and redraws that row. A failure only shows a
     * toast.
     */
    private void follow(final UserBaseVo other, final int position) {
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setCancelable(true)
                .setMessage("关注这个人吗？")
                .setDangerActionButton("取消",null)
                .setNormalActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetFollowHandler.getInstance().follow("" + other.getId(), new BaseCallback() {
                            @Override
                            public boolean result(int status, Object o) {
                                if (status == 1) {
                                    //关注成功
                                    other.setStatus(other.getStatus()+1);
                                    getAdapter().updateElement(other, position);
                                } else {
                                    //关注失败
                                    ToastUtils.showToast("关注失败");
                                }
                                return false;
                            }
                        });
                    }
                }).show();
    }

    /**
     * Mirror of follow: on success it subtracts 1, e.g. 3 to 2, turning an odd followed status
     * back to even; here cancel is the normal button and confirm the danger one.
     */
    private void unFollow(final UserBaseVo other, final int position) {
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setCancelable(true)
                .setMessage("取消关注这个人吗？")
                .setNormalActionButton("取消",null)
                .setDangerActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetFollowHandler.getInstance().unfollow("" + other.getId(), new BaseCallback() {
                            @Override
                            public boolean result(int status, Object o) {
                                if (status == 1) {
                                    //取消关注成功
                                    other.setStatus(other.getStatus() - 1);
                                    getAdapter().updateElement(other, position);
                                } else {
                                    //取消关注失败
                                    ToastUtils.showToast("取消关注失败");
                                }
                                return false;
                            }
                        });
                    }
                }).show();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = (User) bundle.getSerializable("user");
            type = bundle.getInt("type", -1);
        }

        // The view and adapter are set up before the first request, so its callback has a list to
        // fill.
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_xrecycler_content;
    }

    public InteractAdapter getAdapter() {
        if (adapter == null) {
            adapter = new InteractAdapter(getContext());
            // Tag 1 opens the other user's page; tag 2 is the follow button, where even statuses
            // (0, 2) follow and odd ones (1, 3) unfollow, and any other status does nothing.
            adapter.setRecItemClick(new RecyclerItemCallback<UserBaseVo, InteractHolder>() {
                @Override
                public void onItemClick(final int position, final UserBaseVo model, int tag, InteractHolder holder) {
                    if (tag == 1) {
                        // Casts the context, so the host must be an Activity.
                        Router.newIntent((Activity) getContext())
                                .putInt("otherId", model.getId())
                                .to(OthersActivity.class)
                                .launch();
                    } else if (tag == 2) {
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

    public BaseCallback<HttpBean<List<UserBaseVo>>> getCallback(final int page) {
        // Captures the page so the response knows whether to replace or append the rows.
        callback = new BaseCallback() {
            @Override
            public boolean result(int status, Object o) {
                HttpBean<List<UserBaseVo>> data = (HttpBean<List<UserBaseVo>>) o;
                if (status == 1) {
                    //成功
                    if (data.getCount() == 0) {
                        mContent.showEmpty();
                    } else {
                        if (page == 0) {
                            getAdapter().setData(data.getObj());
                        } else {
                            getAdapter().addData(data.getObj());
                        }
                        // Gives the view the current page and a total page count derived from the
                        // response's total count and LIMIT.
                        mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(data.getCount(), LIMIT));
                    }
                } else {
                    //失败
                    mContent.showError();
                }
                return false;
            }
        };
        return callback;
    }
}
