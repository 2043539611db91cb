/*
 * Searches users by text and lets the viewer open a profile or follow and unfollow from the list.
 * searchData fetches every match in one request on the io scheduler and replaces the adapter
 * contents on the main thread. Its page argument is not used and no paging handlers are installed.
 * A successful follow or unfollow call changes the row's status by one and redraws that row, so
 * the status value picks the action for the next tap. Tag search does no lookup here and only
 * shows the empty state.
 */
package midavel.android.amstory.ui.fragment.search;

import midavel.android.amstory.adapter.InteractAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.InteractHolder;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.search.NetSearchHandler;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.fragment.recycler.SimpleRecyclerViewFragment;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserResultFragment extends SimpleRecyclerViewFragment<InteractAdapter> {

    public final static int FROM = 1;
    private static final int LIMIT = 10;
    private InteractAdapter adapter;

    /**
     * Every call replaces the whole list. An invalid response shows the error state and reports 2,
     * while a thrown error shows it without reporting to the callback.
     */
    public void searchData(final String content, final int page) {
        SoftKeyboardKit.hide(getActivity());

        NetSearchHandler.getInstance().getUserByFuzzyQuery(content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        getAdapter().setData(bean.getObj());
                        mContent().showContent();
                        if (callback != null) {
                            callback.loadFinish(FROM, 1);
                        }

                    } else {
                        mContent().showError();
                        if (callback != null) {
                            callback.loadFinish(FROM, 2);
                        }
                    }
                }, e -> {
                    mContent().showError();
                    e.printStackTrace();
                });
    }

    @Override
    public String getTitle() {
        return "用户";
    }

    @Override
    public XRecyclerView.OnRefreshAndLoadMoreListener getRefreshAndLoadMoreListener() {
        // No refresh or load-more handlers are supplied, and searchData installs none, so the user
        // list never pages.
        return null;
    }

    @Override
    protected String loadingMsg() {
        return null;
    }

    @Override
    protected String errorMsg() {
        return null;
    }


    @Override
    public InteractAdapter getAdapter() {
        if (adapter == null) {
            adapter = new InteractAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<UserBaseVo, InteractHolder>() {
                @Override
                public void onItemClick(int position, UserBaseVo model, int tag, final InteractHolder holder) {
                    // VIEW_ITEM opens the tapped user's profile and logs an analytics event with
                    // the user id; VIEW_IMG toggles the follow state.
                    if (tag == InteractAdapter.VIEW_ITEM) {
                        Router.newIntent((Activity) getContext()).putInt("otherId", model.getId()).to(OthersActivity.class).launch();

                        //友盟统计
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", String.valueOf(model.getId()));
                        MobclickAgent.onEvent(getActivity(), TAG + "_searchUser", map);
                    } else if (tag == InteractAdapter.VIEW_IMG) {
                        // Statuses 0 and 2 lead to follow, 1 and 3 to unfollow; any other status
                        // does nothing.
                        switch (model.getStatus()) {
                            case 0: {
                                follow(model, position);
                            }
                            break;
                            case 1: {
                                unFollow(model, position);
                            }
                            break;
                            case 2: {
                                follow(model, position);
                            }
                            break;
                            case 3: {
                                unFollow(model, position);
                            }
                            break;
                        }
                    }
                }
            });
        }
        return adapter;

    }

    /**
     * On success the status goes up by one, so 0 becomes 1 and 2 becomes 3, and the row at
     * position is redrawn; a failure only shows a toast.
     */
    private void follow(final UserBaseVo model, final int position) {
        NetFollowHandler.getInstance().follow(model.getId() + "", (resultCode, response) -> {
            if (resultCode == 1) {
                model.setStatus(model.getStatus() + 1);
                getAdapter().updateElement(model, position);
            } else {
                ToastUtils.showToast("关注失败");
            }
            return false;
        });
    }

    /**
     * Mirrors follow: success lowers the status by one, turning 3 back into 2 or 1 into 0.
     */
    private void unFollow(final UserBaseVo model, final int position) {
        NetFollowHandler.getInstance().unfollow(model.getId() + "", (resultCode, response) -> {
            if (resultCode == 1) {
                model.setStatus(model.getStatus() - 1);
                getAdapter().updateElement(model, position);
            } else {
                ToastUtils.showToast("取消关注失败");
            }
            return false;
        });
    }


    /**
     * Ignores both arguments; it runs no query and only shows the empty state.
     */
    public void searchWithTags(final int secondTagId, final int page) {
        mContent().showEmpty();
    }

}
