/*
 * Shows another user's daily entries as a vertical paged list that grows by load-more. initData
 * reads the user id from the arguments, wires the recycler and its state views, then fetches page
 * 0. onSelected fetches page 0 again each time the tab is picked. loadData either replaces the
 * adapter's rows (page 0) or appends to them (later pages), then reports the page position to the
 * recycler. Tapping an entry opens DailyActivity with that entry.
 */
package midavel.android.amstory.ui.fragment.others;

import midavel.android.amstory.adapter.MyDailyAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.DailyHolder;
import midavel.android.amstory.net.daily.NetDailyHandler;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.ui.activity.DailyActivity;
import midavel.android.amstory.ui.fragment.PersonalFragmentV4;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;

/**
 * 他人简介页->日志tab
 */
public class OtherDailyFragment extends BaseFragment {
    /**
     * Page size sent to the server, also used with the server's total count to work out the number
     * of pages.
     */
    private static final int LIMIT = 10;
    /**
     * Stays 0 when the fragment has no arguments, and is -1 when the arguments lack the key.
     */
    private int otherId;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private MyDailyAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs first so otherId is set before the first request in loadData(0).
        initIntentData();
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        loadData(0);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        // Pull-to-refresh is switched off, yet onRefresh below still maps to page 0.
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
        // Attaches the shared empty, error and loading views to mContent, which showEmpty and
        // showError switch to.
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
    }

    private void initIntentData() {
        if (getArguments() == null) {
            return;
        }
        otherId = getArguments().getInt(PersonalFragmentV4.STATIC_TAG, -1);
    }

    public MyDailyAdapter getAdapter() {
        // Created once and reused, so the instance handed to the recycler in initView is the one
        // loadData fills.
        if (adapter == null) {
            adapter = new MyDailyAdapter(getActivity(), true);
            adapter.setRecItemClick(new RecyclerItemCallback<Daily, DailyHolder>() {
                @Override
                public void onItemClick(int position, Daily model, int tag, DailyHolder holder) {
                    // Hands the tapped Daily to DailyActivity as a Parcelable under
                    // DailyActivity.TAG.
                    Router.newIntent(getActivity()).to(DailyActivity.class)
                            .putParcelable(DailyActivity.TAG, model)
                            .launch();
                }
            });
        }

        return adapter;
    }

    private void loadData(int pageIndex) {
        // Sends the page index itself, not an item offset, along with LIMIT.
        NetDailyHandler.getInstance().getDailyListByUserIdByPage(otherId, 
                pageIndex, LIMIT).subscribe(bean -> {
            // mContent is nulled by the binding's unbind, so a reply that arrives after the view
            // is gone is dropped.
            if (mContent == null) {
                return;
            }

            // Only status 1 counts as success; any other status shows the error view.
            if (bean.getStatus() == 1) {

                List<Daily> items = bean.getObj();

                // Page 0 with no rows shows the empty view and leaves the adapter's current rows
                // untouched.
                if (pageIndex == 0) {
                    if (items.size() == 0) {
                        mContent.showEmpty();
                    } else{
                        getAdapter().setData(items);
                    }
                } else {
                    // Later pages are appended as given, even when the list is empty.
                    getAdapter().addData(items);
                }

                // Passes the current page and the page count DataPageUtil derives from the server
                // count and LIMIT, which lets the recycler decide whether more can load.
                mContent.getRecyclerView()
                        .setPage(pageIndex,
                                DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
            } else {
                mContent.showError();
            }
        }, e -> {
            // A failed request only shows a toast and logs the error; the list and state views
            // stay as they were.
            ToastUtils.showToast("哎呀，您发现了个彩蛋，返回给我们可以获取奖励哦~");
            e.printStackTrace();
        });
    }
}
