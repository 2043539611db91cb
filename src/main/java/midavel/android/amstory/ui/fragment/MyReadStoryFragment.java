/*
 * Lists the stories the user has read in a paged list without pull-to-refresh. Each item opens
 * either the story or its review screen. loadData fetches one page on an IO thread, handles the
 * result on the main thread, and either replaces or extends the adapter's data before passing the
 * page counts to the recycler view for load-more. When nothing comes back, an empty view offers a
 * button that opens the story recording popup and finishes the host activity.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.MyReadStoryAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.MyReadStoryHolder;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.RecordStoryPopupActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.review.StoryReviewActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.EmptyFunctionView;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyReadStoryFragment extends BaseObstructionumFragment {

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private static final int LIMIT = 10;

    private MyReadStoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getContext());
        recyclerView.setAdapter(getAdapter());
        // Pull-to-refresh is turned off, so loads come only from initData and load-more, although
        // the onRefresh handler below is still registered.
        recyclerView.setRefreshEnabled(false);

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

        EmptyFunctionView emptyFunctionView = new EmptyFunctionView(getContext());
        emptyFunctionView.setMsg("先去读个故事，再来写笔记吧~");
        emptyFunctionView.setFunctionMessage("去读故事");
        emptyFunctionView.setFunction(() -> {
            Router.newIntent(getActivity()).to(RecordStoryPopupActivity.class).launch();
            getActivity().finish();
        });

        // Installs the empty view built above as the state that mContent.showEmpty switches to.
        XRecyclerViewStateViewKit.setStateView(getContext(), mContent, emptyFunctionView);

        loadData(0);
    }

    private void loadData(int page) {

        // Sends the page index itself with LIMIT rather than a row offset. The request runs on
        // Schedulers.io, and both callbacks run on the main thread, where views may be changed.
        NetStoryHandler.getInstance()
                .getReadStory(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    // An invalid response or an empty list shows the empty view on any page, not
                    // only the first. It returns before the adapter or the page counts change.
                    if (!NetResponseKit.checkResultValid(response) || response.getObj().isEmpty()) {
                        mContent.showEmpty();
                        return;
                    }

                    // Page 0 replaces the adapter's data and later pages append to it.
                    if (page == 0) {
                        getAdapter().setData(response.getObj());
                    } else {
                        getAdapter().addData(response.getObj());
                    }

                    // showContent switches back from any earlier empty or error state so the
                    // loaded rows are visible.
                    mContent.showContent();
                    mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(response.getCount(), LIMIT));

                }, (Throwable throwable) -> {
                    // An error on the first page replaces the list with the error view; later pages
                    // keep the stories already loaded.
                    throwable.printStackTrace();
                    if (page == 0) {
                        mContent.showError();
                    }
                });
    }

    @Override
    public String getTitle() {
        return "我读过的故事";
    }

    /**
     * The adapter is created only once, but each call sets the click callback again and replaces
     * the previous one with an equivalent handler.
     */
    public MyReadStoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MyReadStoryAdapter(getContext());
        }
        adapter.setRecItemClick(new RecyclerItemCallback<Story, MyReadStoryHolder>() {
            @Override
            public void onItemClick(int position, Story model, int tag, MyReadStoryHolder holder) {
                // tag: 0 opens the detail page, 1 opens the reviews
                switch (tag) {
                    case MyReadStoryAdapter.TYPE_NORMAL:
                        // The detail screen gets the story id as a string extra under "ID",
                        // whereas the original-story list passes the whole object.
                        Router.newIntent(getActivity())
                                .to(StoryDetailActivity.class)
                                .putString("ID", String.valueOf(model.getId()))
                                .launch();
                        break;
                    case MyReadStoryAdapter.TYPE_WRITE_NOTE:
                        // The review screen receives the numeric story id under "story_id".
                        Router.newIntent(getActivity())
                                .putInt("story_id", model.getId())
                                .to(StoryReviewActivity.class)
                                .launch();
                        break;
                    default:
                        break;
                }
            }
        });
        return adapter;
    }
}
