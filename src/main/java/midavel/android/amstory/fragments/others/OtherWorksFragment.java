/*
 * Shows another user's works as a paged vertical list that opens the player on tap. initData reads
 * the user id, sets up the list, then loads page 0; refresh and tab selection reload page 0, and
 * load-more loads the page the list supplies. No request is made while the id is -1. A successful
 * reply with rows replaces them on page 0 or appends them later, while an empty reply leaves the
 * list as it was; paging is reported back either way, and a failed reply shows a toast instead of
 * an error view.
 */
package midavel.android.amstory.fragments.others;

import midavel.android.amstory.MPlayerActivity;
import midavel.android.amstory.OthersActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.OtherWorksAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.OtherWorksHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

public class OtherWorksFragment extends BaseFragment {
    private static final int LIMIT = 10;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    private OtherWorksAdapter adapter;
    /**
     * User id from the arguments under OthersActivity.TAG; -1 means none was given and blocks
     * loading.
     */
    private int otherId;

    @Override
    public void initData(Bundle savedInstanceState) {
        initIntentData();
        // initView must run before loadWork: the reply uses the adapter field directly, and only
        // getAdapter, called from initView, fills it.
        initView();
        loadWork(0);
    }

    private void initIntentData() {
        otherId = getArguments().getInt(OthersActivity.TAG, -1);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Every selection reloads page 0, replacing the rows when the reply has any.
        loadWork(0);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());

        recyclerView.setAdapter(getAdapter());

        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {


            @Override
            public void onRefresh() {
                loadWork(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadWork(page);
            }
        });

        //Xrecyclerview状态页
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
    }

    /**
     * Built on first call; a tap sends the Works item as a Serializable under Works.TAG to
     * MPlayerActivity.
     */
    public OtherWorksAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OtherWorksAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<Works, OtherWorksHolder>() {
                @Override
                public void onItemClick(int position, Works model, int tag, OtherWorksHolder holder) {
                    Router.newIntent(getActivity())
                            .to(MPlayerActivity.class)
                            .putSerializable(Works.TAG, model)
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

    private void loadWork(final int page) {
        // Skips the request entirely when no user id came in, so the list stays as it is.
        if (otherId != -1) {
            // The page converts to an offset: page 3 with LIMIT 10 requests up to 10 rows from
            // offset 30.
            NetWorkHandler.getInstance()
                    .getWorksByIdWithTotalCount(otherId, page * LIMIT, LIMIT,
                            new BaseCallback() {
                                @Override
                                public boolean result(int status, Object data) {
                                    HttpBean<List<Works>> httpData = (HttpBean<List<Works>>) data;
                                    if (status == 1) {
                                        List<Works> worksList = httpData.getObj();
                                        // A null or empty list changes no rows and shows no empty
                                        // view.
                                        if (worksList != null && worksList.size() > 0) {
                                            if (page == 0) {
                                                adapter.setData(worksList);
                                            } else {
                                                adapter.addData(worksList);
                                            }
                                        }
                                        // Reached for any successful reply, including one with no
                                        // rows, so the list still learns the total page count.
                                        mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(httpData.getCount(), LIMIT));
                                    } else {
                                        // Failure only shows a toast; rows from earlier loads stay
                                        // on screen.
                                        ToastUtils.showToast("获取作品列表失败");
                                    }
                                    return false;
                                }
                            });
        }
    }
}
