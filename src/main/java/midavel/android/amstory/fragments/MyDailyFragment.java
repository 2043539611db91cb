/*
 * Shows the diary entries of the user id stored in SpUtils as a paged, pull-to-refresh list
 * fetched from the server. loadData(page) drives every fill: page 0 replaces the list or switches
 * to the empty or error view, and later pages append. Creation, selection of the fragment, refresh
 * and a confirmed delete all reload page 0, while load-more asks for the page the list passes in.
 * Tapping a row either opens the entry or, for tag 1, asks to delete it; a long press always asks
 * to delete.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.DailyActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MyDailyAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.DailyHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.daily.NetDailyHandler;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class MyDailyFragment extends BaseFragment {
    /**
     * Page size sent with each request and also used to derive the total page count.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    private MyDailyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Each selection refetches the first page, so entries changed elsewhere show up.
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
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "这里空空的哟～快来发表你的阅读感想吧");
    }

    public MyDailyAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MyDailyAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<Daily, DailyHolder>() {
                @Override
                public void onItemClick(int position, Daily model, int tag, DailyHolder holder) {
                    // Tag 1 leads to the delete dialog; every other tag opens the entry in
                    // DailyActivity.
                    if (tag == 1) {
                        showDeleteDialog(model);
                    } else {
                        Router.newIntent(getActivity())
                                .to(DailyActivity.class)
                                .putParcelable(DailyActivity.TAG, model)
                                .launch();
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
     * page is final because the callbacks below read it after the request completes, to choose
     * between replacing and appending.
     */
    private void loadData(final int page) {
        NetDailyHandler.getInstance().getDailyListByUserIdByPage(SpUtils.getInstance().getUserId(), page, LIMIT)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        HttpBean listHttpBean = (HttpBean) o;
                        // Only status 1 counts as success; any other status is handled like a
                        // failed request.
                        if (listHttpBean.getStatus() == 1) {
                            // Unchecked cast: the payload is taken to be a list of Daily.
                            List<Daily> list = (List<Daily>) listHttpBean.getObj();
                            if (page == 0) {
                                // An empty first page shows the empty view without calling
                                // setData, so the adapter keeps whatever rows it held before.
                                if (list.size() == 0) {
                                    mContent.showEmpty();
                                } else {
                                    getAdapter().setData(list);
                                }
                            } else {
                                // Later pages are appended as they arrive, even when empty.
                                getAdapter().addData(list);
                            }
                            // Tells the list which page it now shows and how many pages exist,
                            // computed from the server's total count and LIMIT.
                            mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(listHttpBean.getCount(), LIMIT));
                        } else {
                            // A failed later page is dropped silently, leaving already loaded rows
                            // in place.
                            if (page == 0) {
                                mContent.showError();
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // TODO: 错误处理
                        ((Throwable) o).printStackTrace();
                        // Same as a failed status: only a failed first page switches to the
                        // error view.
                        if (page == 0) {
                            mContent.showError();
                        }
                    }
                });
    }

    private void showDeleteDialog(final Daily daily) {
        // The confirm message carries the entry title; the cancel button has no listener.
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该日志吗？ %s", daily.getTitle()))
                .setDangerActionButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion goes to the server by id. On status 1 the list reloads from
                        // page 0, so the removed row disappears and paging restarts; other
                        // statuses change nothing.
                        NetDailyHandler.getInstance().deleteDaily(daily.getId())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        HttpBean booleanHttpBean = (HttpBean) o;
                                        if (booleanHttpBean.getStatus() == 1) {
                                            ToastUtils.showToast("删除成功");
                                            loadData(0);
                                        }
                                    }
                                }, new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        // TODO: 错误处理
                                        ((Throwable) o).printStackTrace();
                                    }
                                });
                    }
                }).setNormalActionButton("取消", null).show();
    }

}
