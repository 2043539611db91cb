/*
 * Lists original story drafts kept in the local database. Every load queries all drafts through
 * OriginDao and replaces the adapter's data, so refresh and load-more do the same full reload and
 * no paging happens. Tapping a draft opens CreateStoryCoverActivity with the draft attached. A
 * long press asks for confirmation, deletes the draft from the database and reloads on success.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.CreateStoryCoverActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.OriginalStoryDraftAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.db.origin.OriginDao;
import midavel.android.amstory.db.origin.OriginPo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;
import java.util.Locale;

/**
 * desc   :原创故事草稿
 */
public class MyOriginalStoryDraftFragment extends BaseFragment {
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;


    private OriginalStoryDraftAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        loadData();
    }

    private void initView() {
        XRecyclerView view = mContent.getRecyclerView();
        view.verticalLayoutManager(getActivity());
        view.setAdapter(getAdapter());
        view.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore(int page) {
                // The page number is ignored: load-more reloads the whole table instead of
                // fetching more.
                loadData();
            }
        });
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null,"这里空空的哟～快去创作一个自己的小故事吧");
    }

    public OriginalStoryDraftAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OriginalStoryDraftAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<OriginPo, OriginalStoryHolder>() {


                @Override
                public void onItemClick(int position, OriginPo model, int tag, OriginalStoryHolder holder) {
                    // The draft object itself travels to the cover screen under OriginPo.TAG as a
                    // Serializable extra.
                    Router.newIntent(getActivity())
                            .to(CreateStoryCoverActivity.class)
                            .putSerializable(OriginPo.TAG, model)
                            .launch();
                }

                @Override
                public void onItemLongClick(int position, OriginPo model, int tag, OriginalStoryHolder holder) {
                    // Long press is the only path to deletion for drafts; a plain tap always opens
                    // the cover screen.
                    showDeleteDialog(model);
                }
            });
        }
        return adapter;
    }


    private void loadData() {
        // The query runs directly in this method, and its result is used without paging or
        // filtering.
        List<OriginPo> storyIdList = OriginDao.getInstance().query();
        // setData replaces rather than appends, which is why repeated loads never duplicate rows.
        getAdapter().setData(storyIdList);
    }

    private void showDeleteDialog(final OriginPo originPo) {
        // The confirm message includes the draft title; the cancel button has no listener
        // attached.
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该作品吗？ %s", originPo.getTitle()))
                .setDangerActionButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When delete returns false, no toast appears and the list is not
                        // reloaded.
                        boolean delete = OriginDao.getInstance().delete(originPo);
                        if (delete) {
                            ToastUtils.showToast("删除成功");
                            // reload from the database so the deleted draft leaves the list
                            loadData();
                        }
                    }
                }).setNormalActionButton("取消", null).show();
    }

}
