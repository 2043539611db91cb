/*
 * Shows popular original stories in a paged recycler list with pull-to-refresh and load-more,
 * fetching LIMIT items per page from NetOriginalStoryHandler. initData reads the type and title
 * from the intent, sets up the recycler and adapter, and then loads page 0. Refresh and load-more
 * go back through loadDataWithType with a page number. Only TYPE_NEW_STORY has a loader; with any
 * other type, the first load finishes the activity. Page 0 results replace the adapter data, later
 * pages are appended, and tapping an item opens OriginalStoryDetailActivity with that story.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.OriginalStoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreOriginalStoryListActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * Mode from the "type" extra; it stays 0 when the extra is absent, which no loader handles.
     */
    private int type;
    public static final String TAG = MoreOriginalStoryListActivity.class.getSimpleName();

    public static final int TYPE_NEW_STORY = 3;
    private OriginalStoryAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent is read first so that type and title are set before anything loads. The
        // recycler is wired before loadData, so results have a list to fill.
        initDataFromIntent();
        initRecyclerView();
        loadData();
        mTitle.addLeftClickListener(view -> onBackPressed());
    }

    private void loadData() {
        switch (type) {
            case TYPE_NEW_STORY:
                searchNewStory(0);
                break;
            default:
                // An unsupported type has nothing to show, so the screen closes.
                finish();
                break;
        }
    }

    private void initDataFromIntent() {
        // When "type" is missing, finish is requested but initData still runs its later steps.
        // Because type is left at 0, loadData then takes its default branch and no request is
        // sent.
        if (getIntent().hasExtra("type")) {
            // The -1 fallback cannot be used here, because hasExtra has already confirmed the key
            // exists.
            type = getIntent().getIntExtra("type", -1);
            if (getIntent().hasExtra("title")) {
                mTitle.setText(getIntent().getStringExtra("title"));
            }
        } else {
            finish();
        }
    }

    private static final int LIMIT = 10;

    /**
     * 探索-->更多
     *
     * @param page
     */
    private void searchNewStory(int page) {
        // The full loading state appears only for page 0; later pages keep the current list on
        // screen while they load.
        if (page == 0) {
            mContent.showLoading();
        }
        // The request runs on an IO thread, and its result is delivered on the main thread because
        // both handlers touch views.
        NetOriginalStoryHandler.getInstance().getPopularOriginalStoryListByPage(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            HttpBean bean = (HttpBean) o;
                            // Status 1 counts as success; any other status shows the error state
                            // and leaves the current data unchanged.
                            if (bean.getStatus() == 1) {
                                // A total count of 0 shows the empty state, but the steps below
                                // still run.
                                if (bean.getCount() == 0) {
                                    mContent.showEmpty();
                                }
                                // Page 0 comes from the first load or a refresh, so it replaces
                                // the list; any other page comes from load-more and is appended.
                                if (page == 0) {
                                    getAdapter().setData((List<OriginalStory>) bean.getObj());
                                } else {
                                    getAdapter().addData((List<OriginalStory>) bean.getObj());
                                }
                                mContent.setVisibility(View.VISIBLE);
                                // The recycler is given the current page and the total page count
                                // derived from bean.getCount() and LIMIT, which is how it knows
                                // whether more pages can load.
                                mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                                mContent.showContent();
                            } else {
                                mContent.showError();
                            }
                        },
                        throwable -> {
                            // Network or mapping failures land here and show the error state
                            // instead of crashing the subscription.
                            throwable.printStackTrace();
                            mContent.showError();
                        });
    }

    private void initRecyclerView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 0, so the list is replaced rather than
                // extended.
                MoreOriginalStoryListActivity.this.loadDataWithType(0);
            }

            @Override
            public void onLoadMore(int page) {
                // The page number comes from the recycler, based on the page set earlier through
                // setPage.
                MoreOriginalStoryListActivity.this.loadDataWithType(page);
            }
        });
        XRecyclerViewStateViewKit.setStateView(context, mContent);
    }

    private void loadDataWithType(int page) {
        switch (type) {
            case TYPE_NEW_STORY:
                searchNewStory(page);
                break;
            default:
                // For types without a loader, refresh and load-more do nothing.
                break;
        }
    }

    /**
     * Creates the adapter only once, so the recycler and every response share one instance, and
     * the click callback is attached a single time.
     */
    public OriginalStoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OriginalStoryAdapter(context);
            adapter.setRecItemClick(new RecyclerItemCallback<OriginalStory, OriginalStoryHolder>() {
                @Override
                public void onItemClick(int position, OriginalStory model, int tag, OriginalStoryHolder holder) {
                    // The tapped story is passed to the detail screen as a Serializable extra
                    // under the Story.TAG key.
                    Router.newIntent(context)
                            .to(OriginalStoryDetailActivity.class)
                            .putSerializable(Story.TAG, model)
                            .launch();
                }
            });
        }
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_story_list;
    }

}
