/*
 * Shows another user's original stories as a vertical paged list that grows by load-more. initData
 * reads the user id, wires the recycler and state views, and fetches page 0. Selecting the tab
 * fetches page 0 again. The loadData callback replaces or appends rows and tells the recycler the
 * page position. Tapping a story opens StoryDetailActivity with it.
 */
package midavel.android.amstory.ui.fragment.others;

import midavel.android.amstory.adapter.OriginalStoryAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;

/**
 * 他人简介页->原创故事tab
 */
public class OtherOriginalStoryFragment extends BaseFragment {

    /**
     * Page size; also turns a page index into the offset sent to the server.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private OriginalStoryAdapter adapter;
    /**
     * Holds -1 when the arguments lack the OthersActivity.STATIC_TAG key.
     */
    private int otherId;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initIntentData();
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        loadData(0);
    }

    private void initIntentData() {
        // Reads the key defined on OthersActivity; OtherDailyFragment reads the one on
        // PersonalFragmentV4.
        otherId = getArguments().getInt(OthersActivity.STATIC_TAG, -1);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        // Pull-to-refresh is off; onRefresh below still reloads page 0.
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
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
    }

    public OriginalStoryAdapter getAdapter() {
        // Built lazily on first use and then shared by initView, the click handler and loadData.
        if (adapter == null) {
            adapter = new OriginalStoryAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<OriginalStory, OriginalStoryHolder>() {
                @Override
                public void onItemClick(int position, OriginalStory model, int tag, OriginalStoryHolder holder) {
                    // Passes the tapped OriginalStory to StoryDetailActivity as a Serializable
                    // under Story.TAG.
                    Router.newIntent(getActivity()).to(StoryDetailActivity.class)
                            .putSerializable(Story.TAG, model)
                            .launch();
                }
            });
        }

        return adapter;
    }

    private void loadData(int pageIndex) {
        NetOriginalStoryHandler.getInstance().getAllUserStoryByUserIdByPage((status, bean) -> {
            // A reply after unbind finds mContent null and is ignored.
            if (mContent == null) {
                return false;
            }
            // A null bean is treated like a failed status and shows the error view.
            if (status == 1 && bean != null) {

                List<OriginalStory> items = bean.getObj();

                // An empty first page shows the empty view and leaves existing rows in the
                // adapter.
                if (pageIndex == 0) {
                    if (items.size() == 0) {
                        mContent.showEmpty();
                    } else{
                        getAdapter().setData(items);
                    }
                } else {
                    // Any later page is appended, even when empty.
                    getAdapter().addData(items);
                }

                // The page count comes from the server total and LIMIT, and lets the recycler
                // decide whether load-more continues.
                mContent.getRecyclerView()
                        .setPage(pageIndex,
                                DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
            } else {
                mContent.showError();
            }
            return false;
        }, otherId, pageIndex * LIMIT, LIMIT);
    }

}
