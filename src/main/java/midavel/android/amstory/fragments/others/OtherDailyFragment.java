/*
 * Shows one other user's daily entries as a paged vertical list with pull-to-refresh and
 * load-more. initData reads the user id from the arguments, builds the list, then requests page 0.
 * Refresh and tab selection also request page 0, and load-more requests the page the list hands
 * in. Each reply either replaces the rows (page 0) or appends them (later pages), or switches the
 * content layout to its empty or error view, and then reports the page and total page count back
 * to the list.
 */
package midavel.android.amstory.fragments.others;

import midavel.android.amstory.DailyActivity;
import midavel.android.amstory.OthersActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MyDailyAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.DailyHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.daily.NetDailyHandler;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

import rx.functions.Action1;

public class OtherDailyFragment extends BaseFragment {
    /**
     * Page size sent with every request and used to turn the reply's total count into a page
     * count.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private MyDailyAdapter adapter;
    /**
     * Id of the user whose entries are listed; -1 when the arguments carry no int under
     * OthersActivity.TAG.
     */
    private int otherId;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: otherId must be set before the first request, and initView runs before
        // loadData so the list already has its adapter and listeners when rows come in.
        initIntentData();
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Reloads from the first page every time this fragment is selected, replacing whatever
        // rows were shown.
        loadData(0);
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

    private void initIntentData() {
        otherId = getArguments().getInt(OthersActivity.TAG, -1);
    }

    /**
     * Creates the adapter on first call and reuses it afterwards; a tap on a row opens
     * DailyActivity with the tapped Daily passed as a Parcelable under DailyActivity.TAG.
     */
    public MyDailyAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MyDailyAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<Daily, DailyHolder>() {
                @Override
                public void onItemClick(int position, Daily model, int tag, DailyHolder holder) {
                    Router.newIntent(getActivity())
                            .to(DailyActivity.class)
                            .putParcelable(DailyActivity.TAG,model)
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
     * The page number itself, not a row offset, goes to the handler together with LIMIT, so page 2
     * is sent as 2.
     */
    private void loadData(final int page) {
        NetDailyHandler
                .getInstance()
                .getDailyListByUserIdByPage(otherId, page, LIMIT)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The untyped Action1 delivers an Object, so the reply is cast to the
                        // expected list wrapper; status 1 is treated as success.
                        HttpBean<List<Daily>> listHttpBean = (HttpBean<List<Daily>>) o;
                        if (listHttpBean.getStatus()==1) {
                            List<Daily> list = listHttpBean.getObj();
                            // Page 0 replaces the rows or, when none came back, shows the empty
                            // view; any other page appends.
                            if (page == 0) {
                                if (list.size()==0) {
                                    mContent.showEmpty();
                                } else {
                                    getAdapter().setData(list);
                                }
                            } else {
                                getAdapter().addData(list);
                            }
                            // Tells the list which page just loaded and how many pages the reply's
                            // total count allows, so it can keep paging.
                            mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(listHttpBean.getCount(), LIMIT));
                        } else {
                            mContent.showError();
                        }
                    }
                });
    }
}
