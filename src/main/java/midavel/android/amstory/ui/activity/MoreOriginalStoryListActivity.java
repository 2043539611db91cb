/*
 * Shows a paged list of popular original stories for a type read from the launching intent, and
 * opens a story's detail screen on tap. initData reads the intent, sets up the recycler view, then
 * loads page 0. Refresh and load-more go through loadDataWithType with the same type. Results
 * arrive through an RxJava chain, and two create buttons open publishing screens behind a login
 * check.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.OriginalStoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreOriginalStoryListActivity extends BaseActivity {

    public static final String TAG = "MoreOriginalStoryListActivity";
    /**
     * This is the only type the screen loads; any other value, including the -1 default, ends the
     * activity in loadData().
     */
    public static final int TYPE_NEW_STORY = 3;
    /**
     * Page size sent with each request; the page index itself is sent as it is, not as an offset.
     */
    private static final int LIMIT = 10;
    private OriginalStoryAdapter adapter;

    @BindView(R.id.moreStoryListTitle)
    TextView moreStoryListTitle;
    @BindView(R.id.funcBack)
    ImageView funcBack;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * Set once from the intent, and left at 0 when the type extra is absent.
     */
    private int type;

    @Override
    public void initData(Bundle savedInstanceState) {
        hideScreen();
        initDataFromIntent();
        initRecyclerView();
        loadData();
        funcBack.setOnClickListener(v -> onBackPressed());
    }

    private void loadData() {
        switch (type) {

            case TYPE_NEW_STORY:
                searchNewStory(0);
                break;

            default:
                finish();
        }
    }

    private void initDataFromIntent() {
        // finish() does not stop initData here: initRecyclerView and loadData still run, and with
        // type left at 0, loadData also takes its default branch.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", -1);
            if (getIntent().hasExtra("title")) {
                // The title extra is read only when a type extra is present.
                moreStoryListTitle.setText(getIntent().getStringExtra("title"));
            }
        } else {
            finish();
        }
    }

    private void searchNewStory(final int page) {
        // Only the first page shows the full-screen loading view.
        if (page == 0) {
            mContent.showLoading();
        }

        // The request runs on the io scheduler, and results are handled on the Android main thread
        // because the handler updates views.
        NetOriginalStoryHandler
                .getInstance()
                .getPopularOriginalStoryListByPage(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        if (bean.getCount() == 0) {
                            mContent.showEmpty();
                        }
                        if (page == 0) {
                            getAdapter().setData(bean.getObj());
                        } else {
                            getAdapter().addData(bean.getObj());
                        }
                        mContent.setVisibility(View.VISIBLE);
                        // Records the page just loaded against the total page count derived from
                        // the count and LIMIT.
                        mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                        mContent.showContent();
                    } else {
                        mContent.showError();
                    }
                }, throwable -> {
                    // A thrown error logs its stack trace and shows the error view, the same as a
                    // status other than 1.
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
                loadDataWithType(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadDataWithType(page);
            }
        });
        XRecyclerViewStateViewKit.setStateView(context, mContent);
    }

    private void loadDataWithType(int page) {
        // Unlike loadData, this switch has no default branch, so a refresh or load-more with any
        // other type does nothing.
        switch (type) {
            case TYPE_NEW_STORY:
                searchNewStory(page);
                break;
        }
    }

    public OriginalStoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OriginalStoryAdapter(context);
            adapter.setRecItemClick(new RecyclerItemCallback<OriginalStory, OriginalStoryHolder>() {
                @Override
                public void onItemClick(int position, OriginalStory model, int tag, OriginalStoryHolder holder) {
                    // Passes the OriginalStory itself as a Serializable extra under Story.TAG.
                    Router.newIntent(context)
                            .to(StoryDetailActivity.class)
                            .putSerializable(Story.TAG, model)
                            .launch();
                }
            });
        }
        return adapter;
    }

    @OnClick({R.id.createLogLl, R.id.createStoryLl})
    void onClick(View view) {
        // When showLogin() returns true, neither publishing screen opens.
        if (showLogin()) return;
        switch (view.getId()) {
            case R.id.createLogLl:
                Router.newIntent(context).to(DailyPublishActivity.class).launch();
                break;

            case R.id.createStoryLl:
                Router.newIntent(context).to(CreateOriginStoryActivityV4.class).launch();

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_story_list;
    }

}
