/*
 * Shows the current user's draft stories. Local draft rows come from SentenceDao, their story ids
 * go to NetStoryHandler, and the returned stories fill a StoryAdapter list. initData builds the
 * list and runs the first load. Pull-to-refresh, load-more and a confirmed delete each run
 * loadData again, which replaces storyIdList and clears the adapter before the network reply
 * arrives. A tap opens StoryDetailActivity with the story, and a long press matches the story to
 * its draft row by id to offer deletion.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.StoryDetailActivity;
import midavel.android.amstory.adapter.StoryAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.StoryHolder;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyWorksDraftFragment extends BaseFragment {

    @BindView(R.id.content) XRecyclerContentLayout mContent;

    private StoryAdapter adapter;
    /**
     * Draft rows from the last loadData call. showDeleteDialog reads the row of the long-pressed
     * story from this list.
     */
    private List<SentencePo> storyIdList;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The view setup runs before the first load. loadData goes through getAdapter, so the
        // adapter the recycler view already holds is the one that receives the data.
        initView();
        loadData();
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore(int page) {
                // Load-more runs the same full reload as refresh.
                loadData();
            }
        });
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "这里空空的哟～快去录一个小故事吧");
    }

    /**
     * Creates the adapter once and reuses it, so initView and loadData share one instance. Click
     * handlers are attached only when it is created.
     */
    public StoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new StoryAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<Story, StoryHolder>() {
                @Override
                public void onItemClick(int position, Story model, int tag, StoryHolder holder) {
                    Router.newIntent(getActivity())
                            .to(StoryDetailActivity.class)
                            .putSerializable(Story.TAG, model)
                            .launch();
                }

                @Override
                public void onItemLongClick(int position, Story model, int tag, StoryHolder holder) {
                    // Finds the draft row whose SId equals the story id and opens the delete
                    // dialog for that row's index; if no row matches, nothing happens. Example:
                    // rows with SIds 7 and 9 and a long-pressed story with id 9 give index 1.
                    for (int i = 0; i < storyIdList.size(); i++) {
                        if (storyIdList.get(i).getSId() == model.getId()) {
                            showDeleteDialog(i);
                            return;
                        }
                    }
                }
            });
        }
        return adapter;
    }

    private void loadData() {
        // The rows are replaced before the request, so showDeleteDialog reads the rows of the
        // latest load even while its network reply is still pending.
        storyIdList = SentenceDao.getInstance().queryAllDraft(SpUtils.getInstance().getUserId());
        // Clearing first leaves the list empty if the request fails or returns a non-success
        // status.
        getAdapter().clearData();
        // Story ids keep the order of the draft rows, and duplicate rows give duplicate ids.
        ArrayList<Integer> idList = new ArrayList<>();
        for (SentencePo po : storyIdList) {
            idList.add(po.getSId());
        }
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the adapter can be changed.
        NetStoryHandler.getInstance().getStoryListByidList(idList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpBean -> {
                    List<Story> storyList = listHttpBean.getObj();
                    // Only a status of 1 with a non-null list fills the adapter; any other reply
                    // leaves it as cleared.
                    if (listHttpBean.getStatus() == 1 && storyList != null) {
                        getAdapter().setData(storyList);
                    }
                }, throwable -> {
                    // Errors are only printed, so the list stays empty.
                    throwable.printStackTrace();
                });
    }

    private void showDeleteDialog(int position) {
        // The row is captured when the dialog opens, so a reload while the dialog is showing does
        // not change which draft is deleted.
        SentencePo sentencePo = storyIdList.get(position);
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage("您确定要删除该作品吗？")
                .setDangerActionButton("确认", view -> {
                    // Deletes by the row's story id, its character id and the current user id,
                    // then reloads so the list and storyIdList match the database again.
                    SentenceDao.getInstance().delete(sentencePo.getSId(), sentencePo.getCharacterId(), SpUtils.getInstance().getUserId());
                    loadData();
                })
                .setNormalActionButton("取消", null)
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_xrecycler_content;
    }
}
