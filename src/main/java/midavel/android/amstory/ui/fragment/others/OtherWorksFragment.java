/*
 * Lists a user's recorded works in a paged list with a "play all" button above it. initData reads
 * the user id, sets up the list and state views, wires the button, and loads page 0; selecting the
 * tab reloads page 0. When that id equals the signed-in user's id from SpUtils, the page uses its
 * own empty view, and a long press offers deletion. Tapping a work opens the player only after
 * PaymentDialogHelper's check dialog calls back. Play actions and plays are reported to
 * MobclickAgent.
 */
package midavel.android.amstory.ui.fragment.others;

import midavel.android.amstory.adapter.OtherWorksAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.db.PlayRecordDao;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.event.UpdateUserInfoEvent;
import midavel.android.amstory.holder.OtherWorksHolder;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.fragment.PersonalFragmentV4;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.R;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OtherWorksFragment extends BaseFragment {

    /**
     * Page size; loadWork multiplies it by the page index to get the server offset.
     */
    private static final int LIMIT = 10;
    /**
     * Stays 0 without arguments and is -1 when the key is absent; loadWork does nothing while it
     * is -1.
     */
    int otherId;
    /**
     * Updated only from a non-empty page-0 reply; it feeds the button label and the play-all
     * analytics event.
     */
    private int totalCount = 0;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    /**
     * "Play all" button, shown only while rows are loaded.
     */
    @BindView(midavel.android.amstory.R.id.func_play_all)
    TextView funcPlayAll;
    private OtherWorksAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.fragment_other_works;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView must run before initClick, because the click handler uses the adapter field
        // that getAdapter creates during initView.
        initIntentData();
        initView();
        initClick();
        loadWork(0);
    }

    private void initClick() {
        funcPlayAll.setOnClickListener(v -> {
            // This is the adapter's own list, so it holds only the pages loaded so far, not every
            // work counted in totalCount.
            List<WorksWithTag> dataSource = adapter.getDataSource();
            if (dataSource.isEmpty()) {
                ToastUtils.showToast("当前作品集列表是空的");
                return;
            }
            // The player is started with the first loaded work only.
            Router.newIntent(getActivity())
                    .putSerializable(Works.TAG, dataSource.get(0))
                    .to(MPlayerActivity.class)
                    .launch();

            // Every loaded work is written to the play record store on a new thread, so the click
            // does not wait on the database.
            Schedulers.newThread().scheduleDirect(() -> {
                for (Works works : dataSource) {
                    PlayRecordDao.getInstance().addPlayRecord(works, false);
                }
            });
            Map<String, String> map = new HashMap<>();
            map.put("userId", String.valueOf(otherId));
            map.put("totalCount", String.valueOf(totalCount));
            MobclickAgent.onEvent(getContext(), TAG + "_clickFuncPlayAll", map);
        });
    }

    private void initIntentData() {
        if (getArguments() == null) {
            return;
        }
        otherId = getArguments().getInt(PersonalFragmentV4.STATIC_TAG, -1);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        loadWork(0);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        // Unlike the other profile tabs, pull-to-refresh is left enabled here, and it reloads page
        // 0.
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

        // 设置空布局显示位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the custom empty view at the bottom of the content frame.
        params.gravity = Gravity.BOTTOM;

        // Own profile: the custom empty view invites the user to record; other users get the
        // shared state views.
        if (otherId == SpUtils.getInstance().getUserId()) {
            // 自己的作品页展示自定义空布局
            XRecyclerViewStateViewKit.setStateView(
                    getActivity(), mContent, getEmptyView(),
                    params);
        } else {
            XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
        }

    }

    @NonNull
    private View getEmptyView() {
        // Inflated without a parent; its layout comes from the params given to setStateView.
        View emptyView = LayoutInflater.from(getContext())
                .inflate(midavel.android.amstory.R.layout.view_empty_work_list, null, false);
        TextView emptyMsg = emptyView.findViewById(midavel.android.amstory.R.id.empty_message);
        emptyMsg.setText("您还没有作品，\n快来读一个故事吧");
        return emptyView;
    }


    public OtherWorksAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OtherWorksAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<WorksWithTag, OtherWorksHolder>() {
                @Override
                public void onItemClick(int position, WorksWithTag model, int tag, OtherWorksHolder holder) {
                    // The check dialog gets the work id and title; the player is launched and the
                    // play logged only when the dialog runs this callback.
                    PaymentDialogHelper.showWorkCheckDialog(getChildFragmentManager(),
                            model.getId(), model.getStoryTitle(), () -> {
                                Router.newIntent(getActivity())
                                        .to(MPlayerActivity.class)
                                        .putSerializable(Works.TAG, model)
                                        .launch();
                                Map<String, String> map = new HashMap<>();
                                map.put("workId", String.valueOf(model.getId()));
                                map.put("workUserId", String.valueOf(model.getUserId()));
                                map.put("userId", String.valueOf(SpUtils.getInstance().getUserId()));
                                MobclickAgent.onEvent(getContext(), TAG + "_playWork", map);
                            });

                }

                @Override
                public void onItemLongClick(int position, WorksWithTag model, int tag, OtherWorksHolder holder) {
                    // Long press does nothing unless this is the signed-in user's own page.
                    if (otherId != SpUtils.getInstance().getUserId()) {
                        return;
                    }

                    PopupMenu popupMenu = new PopupMenu(getContext(),
                            holder.itemView, Gravity.END);
                    popupMenu.getMenuInflater().inflate(midavel.android.amstory.R.menu.menu_personal_work, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(item -> {
                        int itemId = item.getItemId();
                        // Only the delete entry acts; every menu click is reported as handled.
                        if (itemId == midavel.android.amstory.R.id.pop_delete) {
                            showDeleteDialog(model, position);
                        }
                        return true;
                    });
                    popupMenu.show();
                }
            });
        }

        return adapter;
    }

    /**
     * Asks for confirmation, naming the story title; the confirm button calls deleteWorks, and
     * cancel just closes the dialog. On status 1 it removes the row at the position captured at
     * long-press time and posts UpdateUserInfoEvent so listeners can refresh the user's info; any
     * other status only shows a toast.
     */
    final void showDeleteDialog(Works works, int position) {
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该作品吗？ %s", works.getStoryTitle()))
                .setDangerActionButton("确认",
                        v -> NetWorkHandler.getInstance()
                                .deleteWorks(works.getId(), (status, bean) -> {
                                    if (status == 1) {
                                        ToastUtils.showToast("删除成功");
                                        adapter.removeElement(position);
                                        EventBus.getDefault().post(new UpdateUserInfoEvent());
                                    } else {
                                        ToastUtils.showToast("删除失败");
                                    }
                                    return false;
                                })).setNormalActionButton("取消", null)
                .show();
    }

    private void loadWork(int pageIndex) {
        if (otherId == -1) {
            return;
        }

        NetWorkHandler.getInstance()
                .getWorksByIdWithTotalCount(otherId, pageIndex * LIMIT, LIMIT,
                        (status, bean) -> {
                            if (status == 1) {

                                List<WorksWithTag> items = bean.getObj();
                                // A non-empty page 0 replaces the rows and resets totalCount and
                                // the button label; later pages append. Either way the content
                                // view and button are shown.
                                if (items != null && items.size() > 0) {
                                    if (pageIndex == 0) {
                                        adapter.setData(items);
                                        totalCount = bean.count;
                                        funcPlayAll.setText(String.format("播放全部%d篇故事", totalCount));
                                    } else {
                                        adapter.addData(items);
                                    }
                                    mContent.showContent();
                                    funcPlayAll.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty later page changes nothing except the page position
                                    // set below; an empty page 0 shows the empty view and hides
                                    // the button.
                                    if (pageIndex == 0) {
                                        mContent.showEmpty();
                                        funcPlayAll.setVisibility(View.GONE);
                                    }
                                }
                                // The server count and LIMIT give the page count that tells the
                                // recycler whether to keep loading more.
                                mContent.getRecyclerView()
                                        .setPage(pageIndex,
                                                DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                            } else {
                                // On failure the error view appears, the button hides and a toast
                                // explains it.
                                mContent.showError();
                                funcPlayAll.setVisibility(View.GONE);
                                ToastUtils.showToast("获取作品列表失败");
                            }
                            return false;
                        });
    }



}
