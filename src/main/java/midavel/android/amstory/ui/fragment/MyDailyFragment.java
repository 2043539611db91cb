/*
 * Lists the current user's daily entries page by page and lets the user delete one through a
 * confirmation dialog. Data is loaded at setup and again each time onSelected fires, and refresh
 * and load-more also route through loadData. getAdapter creates the adapter lazily and installs
 * the click handlers at the same time. A successful delete reloads from page 0, so the list
 * matches the server after each removal.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.MyDailyAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.DailyHolder;
import midavel.android.amstory.net.daily.NetDailyHandler;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.ui.activity.DailyActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;
import java.util.Locale;

/**
 * 我的日志 Fragment
 */
public class MyDailyFragment extends BaseObstructionumFragment {

    /**
     * 数据分页的limit值
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * 日志适配器
     */
    private MyDailyAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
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
        // initView finishes the recycler setup before initData's first loadData call, so results
        // always have an adapter to land in.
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
        // Passes no custom view, only the empty-state message, to the shared state helper.
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "这里空空的哟～快来发表你的阅读感想吧");
    }

    /**
     * Lazy creation means initView, loadData and the delete flow all share one adapter instance,
     * whichever calls first.
     */
    public MyDailyAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MyDailyAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<Daily, DailyHolder>() {
                @Override
                public void onItemClick(int position, Daily model, int tag, DailyHolder holder) {
                    // Tapping the part tagged TAG_DEL, or long-pressing any row, asks to delete;
                    // any other tap opens DailyActivity with the Daily as a Parcelable.
                    if (tag == MyDailyAdapter.TAG_DEL) {
                        showDeleteDialog(model);
                    } else {
                        Router.newIntent(getActivity()).to(DailyActivity.class).putParcelable(DailyActivity.TAG, model).launch();
                    }
                }

                @Override
                public void onItemLongClick(int position, Daily model, int tag, DailyHolder holder) {
                    showDeleteDialog(model);
                }
            });
        }
        return adapter;
    }

    /**
     * 加载数据
     */
    private void loadData(final int page) {
        // The page index itself is sent, not page times LIMIT. No scheduler is set here, so the
        // callbacks run on whatever thread getDailyListByUserIdByPage delivers on.
        NetDailyHandler.getInstance().getDailyListByUserIdByPage(SpUtils.getInstance().getUserId(), page, LIMIT).subscribe(listHttpBean -> {
            // Status 1 is treated as success.
            if (listHttpBean.getStatus() == 1) {
                List<Daily> dailyList = listHttpBean.getObj();
                if (page == 0) {
                    // An empty first page switches to the empty view instead of calling setData.
                    if (dailyList.size() == 0) {
                        mContent.showEmpty();
                    } else {
                        getAdapter().setData(dailyList);
                    }
                } else {
                    getAdapter().addData(dailyList);
                }
                // setPage runs for every successful response, including an empty first page.
                mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(listHttpBean.getCount(), LIMIT));
            } else {
                // A failed status on a later page leaves the loaded rows and the current view as
                // they are.
                if (page == 0) {
                    mContent.showError();
                }
            }
        }, throwable -> {
            throwable.printStackTrace();
            // Same as a failed status: only a failed first page switches to the error view.
            if (page == 0) {
                mContent.showError();
            }
        });
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog(Daily model) {
        // The entry's title follows the question in the message; the dialog is shown through the
        // child fragment manager.
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该日志吗？ %s", model.getTitle()))
                .setDangerActionButton("确认", v -> NetDailyHandler.getInstance().deleteDaily(model.getId()).subscribe(voidHttpBean -> {
                    // Only status 1 shows the toast and reloads page 0; other statuses change
                    // nothing, and errors are only printed.
                    if (voidHttpBean.getStatus() == 1) {
                        ToastUtils.showToast("删除成功");
                        loadData(0);
                    }
                }, Throwable::printStackTrace))
                .setNormalActionButton("取消", null)
                .show();
    }

    @Override
    public String getTitle() {
        return "我的日志";
    }
}
