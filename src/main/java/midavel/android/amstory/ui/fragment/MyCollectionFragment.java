/*
 * Shows the stories returned by getLikeStoriesWithTotalCount for the stored user id as a paged
 * list with pull-to-refresh, and an empty view that links to the recommended story list. initData
 * wires up the recycler, the item clicks and the state views, then requests the first page.
 * Refresh and load-more both go through loadData, which fetches on an IO thread and updates the
 * adapter and content layout on the main thread. A tap with tag 0 opens the story detail. A tap
 * with tag 1 goes through routeToRecord, which shows a pre-record dialog and opens the recorder
 * only after its pay callback reports success.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.BookShelfAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.holder.BookShelfItemHolder;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的收藏
 */
public class MyCollectionFragment extends BaseObstructionumFragment {

    /**
     * 数据分页的limit值
     */
    private static final int LIMIT = 10;

    /**
     * 适配器
     */
    private BookShelfAdapter adapter;

    /**
     * Holds the recycler plus the loading, empty, error and content states that loadData switches
     * between.
     */
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created before it is handed to the recycler and given its click callback;
        // loadData later replaces or extends its data.
        adapter = new BookShelfAdapter(getContext());
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh restarts at page 0, which also brings up the loading state; load-more
        // passes on the page index the recycler asks for.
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
            public void onItemClick(int position, Story model, int tag, BookShelfItemHolder holder) {
                // The holder reports which part was tapped through the tag; values other than 0
                // and 1 do nothing.
                switch (tag) {
                    case 0:
                        // The story id travels as a String extra under "ID".
                        Router.newIntent(getActivity()).to(StoryDetailActivity.class).putString("ID",
                                String.valueOf(model.getId())).launch();
                        break;

                    case 1:
                        routeToRecord(model);
                        break;
                    default:
                        break;
                }
            }
        });
        EmptyFunctionView emptyView = new EmptyFunctionView(getContext());
        emptyView.setMsg("您暂时还没有收藏哦，快去收藏一个吧~");
        emptyView.setFunctionMessage("去收藏");
        emptyView.setPic(0);
        // The empty view's button opens MoreStoryListActivity with TYPE_RECOMMEND_STORY and the
        // title "今日推荐"; getContext() is cast to Activity for Router.
        emptyView.setFunction(() -> Router.newIntent((Activity) getContext()).to(MoreStoryListActivity.class).putInt("type", MoreStoryListActivity.TYPE_RECOMMEND_STORY)
                .putString("title", "今日推荐").launch());
        // Registers the empty view with the content layout, so loadData's showEmpty calls display
        // it.
        XRecyclerViewStateViewKit.setStateView(getContext(), mContent, emptyView);
        loadData(0);
    }

    /**
     * 跳转到录制界面
     */
    private void routeToRecord(final Story model) {
        // The user id is put under key "0" before the dialog opens. The callback captures this
        // object and sends its string form to RecordActivity under "aligns".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog receives the story id and title; whether and when the pay callback fires is
        // decided by RecordDialogPreShowHelper.
        RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                .fm(getActivity().getSupportFragmentManager())
                .storyId(model.getId())
                .storyTitle(model.getTitle())
                .payCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        // RecordActivity is opened only on success, carrying the whole Story under
                        // Story.TAG.
                        Router.newIntent(getActivity()).to(RecordActivity.class).putSerializable(Story.TAG, model)
                                .putSerializable("aligns",
                                        jsonObject.toString())
                                .launch();
                    }

                    @Override
                    public void payFail(int type, String msg) {
                        // Every failure shows msg as a toast; type 3 also opens VIPActivity.
                        if (type == 3) {
                            ToastUtils.showToast(msg);
                            Router.newIntent(getActivity()).to(VIPActivity.class).launch();
                        } else if (type == -2) {
                            ToastUtils.showToast(msg);
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                })
                .vipRouter(view -> Router.newIntent(getActivity()).to(VIPActivity.class).launch())
                .build());
    }

    /**
     * 加载数据
     */
    private void loadData(final int page) {
        // Only the first page shows the full loading state; later pages keep the current list
        // visible while fetching.
        if (page == 0) {
            mContent.showLoading();
        }
        // The page index becomes an offset: page 2 with LIMIT 10 asks for 10 items starting at 20.
        // Results are observed on the main thread, so the callbacks below may touch views.
        NetStoryHandler.getInstance()
                .getLikeStoriesWithTotalCount(SpUtils.getInstance().getUserId(), page * LIMIT, LIMIT)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(listHttpBean -> {
            if (NetResponseKit.checkResultValid(listHttpBean)) {
                // An empty first page switches to the empty view, and the check further down keeps
                // showContent from overriding it.
                if (page == 0 && listHttpBean.getObj().size() == 0) {
                    mContent.showEmpty();
                }
                if (page == 0) {
                    // Page 0 replaces the adapter data, so a refresh drops old rows; later pages
                    // append.
                    adapter.setData(listHttpBean.getObj());
                } else {
                    adapter.addData(listHttpBean.getObj());
                }
                mContent.setVisibility(View.VISIBLE);
                // Gives the recycler the current page and a total page count derived from the
                // server's count and LIMIT.
                mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(listHttpBean.getCount(), LIMIT));
                if (!(page == 0 && listHttpBean.getObj().size() == 0)) {
                    mContent.showContent();
                }
            } else {
                // A response that fails NetResponseKit's check shows the empty view, on any page.
                mContent.showEmpty();
            }
        }, throwable -> {
            throwable.printStackTrace();
            // Any error from the request shows the error view, whichever page was asked for.
            mContent.showError();
        });
    }

    @Override
    public String getTitle() {
        return "我的收藏";
    }
}
