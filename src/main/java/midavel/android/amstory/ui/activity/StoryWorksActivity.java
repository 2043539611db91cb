/*
 * Lists the works made for one story, taking the story id from the intent and paging through the
 * results LIMIT items at a time. The recycler is set up first so that mAdapter exists before
 * setData triggers the first request. Refresh reloads page 0 and load-more requests later pages.
 * Each response either replaces or extends the adapter's data and switches the content layout
 * between its loading, content, empty and error states.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import midavel.android.amstory.adapter.StoryWorksAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;

import butterknife.BindView;

import java.util.List;

public class StoryWorksActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar                mTitle;
    @BindView(R.id.recycler)
    XRecyclerContentLayout  mRecycler;
    private StoryWorksAdapter mAdapter;

    private static final int LIMIT = 10;

    /**
     * Story whose works are listed; -1 means the intent carried no id, and in that case nothing is
     * requested.
     */
    private int storyId;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before setData, because the load callback uses mAdapter and mRecycler's
        // recycler view.
        initRecyclerView();
        setData();
        mTitle.addLeftClickListener(v -> onBackPressed());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story_works;
    }

    private void setData() {
        storyId = getIntent().getIntExtra(Story.TAG, -1);
        if (storyId != -1) loadData(0);
    }

    private void loadData(int page) {
        // The loading state is shown only for the first page, so load-more keeps the current list
        // visible.
        if (page == 0) mRecycler.showLoading();
        // Converts the page number to an item offset; for example, page 2 with LIMIT 10 asks for
        // ten items starting at offset 20.
        NetWorkHandler.getInstance().getWorksListByStoryIdWithTotalCount(storyId, page * LIMIT, LIMIT, new BaseCallback<HttpBean<List<Works>>>() {
            @Override
            public boolean result(int action, HttpBean<List<Works>> data) {
                if (action == 1) {
                    if (data.getObj() != null && data.getObj().size() > 0) {
                        // Page 0 replaces the list, which is how a refresh discards old rows;
                        // later pages append.
                        if (page == 0) {
                            mAdapter.setData(data.getObj());
                        } else {
                            mAdapter.addData(data.getObj());
                        }
                        mRecycler.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(data.getCount(), LIMIT));
                        mRecycler.showContent();
                    } else {
                        // An empty later page leaves the list and its state unchanged; only an
                        // empty first page shows the empty view.
                        if (page == 0) mRecycler.showEmpty();
                    }
                } else {
                    // Any action other than 1 counts as a failure and shows a toast plus the error
                    // state.
                    ToastUtils.showToast("获取数据失败");
                    mRecycler.showError();
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {

        // Attaches the loading, empty and error views that showLoading, showEmpty and showError
        // switch to.
        XRecyclerViewStateViewKit.setStateView(context, mRecycler);

        XRecyclerView xRecyclerView = mRecycler.getRecyclerView();
        xRecyclerView.verticalLayoutManager(context);
        mAdapter = new StoryWorksAdapter(context);
        xRecyclerView.setAdapter(mAdapter);

        xRecyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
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

}
