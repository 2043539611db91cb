/*
 * Shows a paged list of BoughtStory items with pull-to-refresh and load-more, plus an empty-state
 * view that links to the free-story list. initData sets up the recycler view, item clicks and the
 * empty view, then fetches page 0. Refresh and load-more both go through loadData, which runs the
 * request on an IO thread and updates the adapter and the content layout's state on the main
 * thread. Tapping an item either opens its detail screen or, through routeToRecord, shows the
 * record pre-check dialog, whose payment callbacks decide whether to open recording or the VIP
 * screen.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.BookShelfAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.holder.BookShelfItemHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.BoughtStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.activity.MoreStoryListActivity;
import midavel.android.amstory.ui.activity.RecordActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.VIPActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.EmptyFunctionView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 已购买的故事
 */
public class BoughtStoryFragment extends BaseObstructionumFragment {

    /**
     * Page size sent with every request; it is also combined with the server's total count to work
     * out the page total passed to the recycler view.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    private BookShelfAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new BookShelfAdapter(getContext(), true);
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh always restarts at page 0, which makes loadData clear the list.
        // Load-more passes on whatever page number the recycler view supplies.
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
        adapter.setRecItemClick(new RecyclerItemCallback<Story, BookShelfItemHolder>() {
            @Override
            public void onItemClick(int position, Story story, int tag, BookShelfItemHolder holder) {
                // Tag 0 opens the story's detail screen, passing its numeric id as a string under
                // "ID". Tag 1 starts the record flow. Any other tag is ignored.
                switch (tag) {
                    case 0:
                        Router.newIntent(getActivity())
                                .to(StoryDetailActivity.class)
                                .putString("ID", String.valueOf(story.getId()))
                                .launch();
                        break;
                    case 1:
                        routeToRecord(story);
                        break;
                }
            }
        });
        // The empty view is built only once, so its message reflects the stored user's VIP flag at
        // this moment. A flag of exactly 1 gets the member message; any other value, or no stored
        // user, gets the no-data message. Its button opens the popular-story list titled as free
        // stories.
        EmptyFunctionView view = new EmptyFunctionView(getContext());
        User user = SpUtils.getInstance().getUser();
        view.setMsg(
                (user != null && user.getIsVip() == 1) ? ("你已经是会员啦，可以免费畅读全部绘本哦～")
                        : ("没有数据"));
        view.setFunctionMessage("去读限免故事");
        view.setPic(0);
        view.setFunction(() -> Router.newIntent(getActivity())
                .to(MoreStoryListActivity.class)
                .putInt("type", MoreStoryListActivity.TYPE_POPULAR_STORY)
                .putString("title", "限免故事")
                .launch());
        XRecyclerViewStateViewKit.setStateView(getContext(),mContent, view);

        // First fetch; because the page is 0, the layout shows its loading state before the
        // request.
        loadData(0);
    }

    private void routeToRecord(Story model) {
        // Holds the current user id under the key "0". It is passed on as a string under "aligns"
        // only if payment succeeds. A JSONException from put is only logged, which leaves the
        // object empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper owns the dialog. This fragment supplies the fragment manager, the story id
        // and title, a payment callback, and a direct route to the VIP screen.
        RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                .fm(getActivity().getSupportFragmentManager())
                .storyId(model.getId())
                .storyTitle(model.getTitle())
                .payCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        // On success the whole Story object and the JSON string go to the
                        // recording screen.
                        Router.newIntent((Activity) getContext())
                                .to(RecordActivity.class)
                                .putSerializable(Story.TAG, model)
                                .putSerializable("aligns", jsonObject.toString())
                                .launch();
                    }

                    @Override
                    public void payFail(int code, String msg) {
                        // Every failure shows the message as a toast; only code 3 also opens the
                        // VIP screen.
                        if (code == 3) {
                            ToastUtils.showToast(msg);
                            Router.newIntent((Activity) getContext())
                                    .to(VIPActivity.class)
                                    .launch();
                        } else if (code == -2) {
                            ToastUtils.showToast(msg);
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                })
                .vipRouter(view -> Router.newIntent((Activity) getContext())
                        .to(VIPActivity.class)
                        .launch())
                .build());
    }

    @Override
    public String getTitle() {
        return "已购买的故事";
    }

    private void loadData(int page) {
        // Only a first-page load shows the full loading state; loading a later page keeps the
        // current list on screen.
        if (page == 0) {
            mContent.showLoading();
        }
        // The request runs on an IO thread, while the callbacks run on the main thread because
        // they touch the adapter and views.
        NetStoryHandler
                .getInstance()
                .getViableStoryList(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((HttpBean<List<BoughtStory>> data) -> {

                    // An invalid result or an empty list switches the layout to its empty state
                    // and returns before the adapter is touched. This happens whatever page number
                    // was requested.
                    if (!NetResponseKit.checkResultValid(data) || data.getObj().isEmpty()) {
                        mContent.showEmpty();
                        return;
                    }
                    // Page 0 replaces the list rather than appending, so a refresh does not
                    // duplicate items already shown.
                    if (page == 0) {
                        adapter.clearData();
                        if (data.getObj().size() == 0) {
                            mContent.showEmpty();
                        }
                    }
                    // Each BoughtStory is added to the end of the list, so later pages extend what
                    // is already there.
                    for (BoughtStory e : data.getObj()) {
                        adapter.addElement(e);
                    }
                    mContent.setVisibility(View.VISIBLE);
                    // Gives the recycler view's paging the current page and a total page count.
                    // The total is derived from the server's item count and LIMIT.
                    mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(data.getCount(), LIMIT));
                    mContent.showContent();

                }, error -> {
                    // Any request or parsing error switches to the error state; items already in
                    // the adapter are left as they were.
                    mContent.showError();
                    error.printStackTrace();
                });
    }
}
