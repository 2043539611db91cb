/*
 * Shows one other user's original stories as a paged vertical list with pull-to-refresh and
 * load-more. initData reads the user id, sets up the list, then loads page 0; refresh and tab
 * selection reload page 0, and load-more asks for the page the list supplies. The handler replies
 * through a BaseCallback whose result replaces or appends rows or shows the empty or error view,
 * then reports paging back to the list. Tapping a story opens OriginalStoryDetailActivity with
 * that story.
 */
package midavel.android.amstory.fragments.others;

import midavel.android.amstory.OriginalStoryDetailActivity;
import midavel.android.amstory.OthersActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.OriginalStoryAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

public class OtherOriginalStoryFragment extends BaseFragment {
    /**
     * Rows per request; also the divisor for the total page count.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    /**
     * User id read from the arguments under OthersActivity.TAG, -1 if absent.
     */
    private int otherId;
    private OriginalStoryAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Id first, then adapter and listeners, then the first request, so the request carries the
        // right id and the list is ready for its reply.
        initIntentData();
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Each selection reloads page 0 and replaces the shown rows.
        loadData(0);
    }

    private void initIntentData() {
        otherId = getArguments().getInt(OthersActivity.TAG, -1);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());

        recyclerView.setAdapter(getAdapter());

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

        //Xrecyclerview状态页
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
    }

    /**
     * Lazily built once; the click callback passes the tapped OriginalStory as a Serializable
     * under Story.TAG.
     */
    public OriginalStoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OriginalStoryAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<OriginalStory, OriginalStoryHolder>() {
                @Override
                public void onItemClick(int position, OriginalStory model, int tag, OriginalStoryHolder holder) {
                    Router.newIntent(getActivity())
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
        return R.layout.view_simple_xrecycler_content;
    }

    /**
     * The page is turned into a row offset before sending: page 2 with LIMIT 10 asks for at most
     * 10 rows starting at offset 20.
     */
    private void loadData(final int page) {
        NetOriginalStoryHandler.getInstance()
                .getAllUserStoryByUserIdByPage(new BaseCallback() {
                    @Override
                    public boolean result(int status, Object data) {
                        HttpBean<List<OriginalStory>> httpData = (HttpBean<List<OriginalStory>>) data;
                        // Success needs status 1 and a non-null reply; anything else shows the
                        // error view.
                        if (status == 1 && httpData != null) {
                            List<OriginalStory> list = httpData.getObj();

                            // Page 0 replaces the rows, or shows the empty view when none came
                            // back; later pages append.
                            if (page == 0) {
                                if (list.size() == 0) {
                                    mContent.showEmpty();
                                } else {
                                    getAdapter().setData(list);
                                }
                            } else {
                                getAdapter().addData(list);
                            }
                            // Reports the loaded page and the page count derived from the reply's
                            // total so the list can keep paging.
                            mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(httpData.getCount(), LIMIT));
                        } else {
                            mContent.showError();
                        }
                        return false;
                    }
                }, otherId, page * LIMIT, LIMIT);
    }
}
