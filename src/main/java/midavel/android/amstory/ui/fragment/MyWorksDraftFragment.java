/*
 * Shows the current user's unfinished recordings as a list of stories. Draft rows come from the
 * local sentence database, and their story ids are sent in one network request for the matching
 * Story objects. A click either resumes recording or opens post-processing, depending on how many
 * sentences are already saved. A long click asks to delete the draft. storyIdList is shared by
 * loading and deleting, and it is replaced on every reload.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.StoryAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.StoryHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.script.bean.StoryScript;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.AfterEffectActivity;
import midavel.android.amstory.ui.activity.RecordActivity;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.alibaba.fastjson.JSONObject;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 草稿箱
 */
public class MyWorksDraftFragment extends BaseFragment {
    /**
     * Filled by the generated binding before initData runs. It holds both the recycler view and
     * its empty, error and content states.
     */
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private StoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView must come first, because loadData shows state views on mContent and fills the
        // adapter that initView attaches.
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

            // The page number is ignored, so load-more repeats the full draft query and network
            // request, just as refresh does.
            @Override
            public void onLoadMore(int page) {
                loadData();
            }
        });

        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "这里空空的哟～快去录一个小故事吧");
    }

    /**
     * Creates the adapter once, on first call. initView and the network callback both reach this
     * same instance.
     */
    public StoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new StoryAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<Story, StoryHolder>() {
                @Override
                public void onItemClick(int position, Story model, int tag, StoryHolder holder) {
                    routerWithDraftInfo(model);
                }

                @Override
                public void onItemLongClick(int position, Story model, int tag, StoryHolder holder) {
                    // Maps the clicked Story back to its draft row by story id. Only the first
                    // matching row is offered for deletion, and nothing happens if no row matches.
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

    /**
     * Builds the aligns JSON with role key "0" mapped to the user id, for example {"0": userId}.
     * Then it counts the user's saved sentences for this story. Example: a story with 5 sentences
     * and 3 saved goes to RecordActivity; with 5 saved it goes to AfterEffectActivity.
     */
    private void routerWithDraftInfo(Story model) {
        JSONObject jsonObject = new JSONObject();
        //todo 默认第一个角色
        jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        if (SentenceDao.getInstance().eQuery(model.getId(), "0", 0, SpUtils.getInstance().getUserId().intValue()).size() < model.getSentences().length) {
            Router.newIntent(getActivity()).to(RecordActivity.class).putSerializable(Story.TAG, model).putSerializable("aligns", jsonObject.toString()).putBoolean("from_detail", true).launch();
        } else {
            // All sentences are recorded, so post-processing opens with a null script and the same
            // aligns string.
            Router.newIntent(getActivity())
                    .putSerializable(Story.TAG, model)
                    .putSerializable(StoryScript.TAG, null)
                    .putSerializable("aligns", jsonObject.toString())
                    .to(AfterEffectActivity.class)
                    .launch();
        }
    }

    /**
     * Holds the draft rows from the last loadData; showDeleteDialog reads them by the index of the
     * clicked story's row.
     */
    private List<SentencePo> storyIdList;

    /**
     * Rereads all drafts on every call, so storyIdList always matches the latest database state.
     * The id list keeps the drafts' order.
     */
    private void loadData() {
        storyIdList = SentenceDao.getInstance().queryAllDraft(SpUtils.getInstance().getUserId());
        List<Integer> storyList = new ArrayList<>();
        for (SentencePo po : storyIdList) {
            storyList.add(po.getSId());
        }
        // With no drafts, the empty state is shown and no network request is made.
        if (storyList.isEmpty()) {
            mContent.showEmpty();
            return;
        }

        // The request runs on the IO scheduler, and results come back on the main thread because
        // both callbacks touch views.
        NetStoryHandler.getInstance()
                .getStoryListByidList(storyList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpBean<List<Story>>>() {
                    @Override
                    public void call(HttpBean<List<Story>> listHttpBean) {
                        // An invalid response shows the empty state. Only a thrown error shows the
                        // error view.
                        if (NetResponseKit.checkResultValid(listHttpBean)) {
                            getAdapter().setData(listHttpBean.getObj());
                            mContent.showContent();
                        } else {
                            mContent.showEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mContent.showError();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The row is captured when the dialog opens, so confirming deletes the long-clicked draft even
     * if a reload replaces storyIdList in the meantime.
     */
    private void showDeleteDialog(int position) {
        SentencePo po = storyIdList.get(position);
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage("您确定要删除该作品吗？")
                .setDangerActionButton("确认", view -> {
                    // Deletes by story id, "0", the row's character id and the user id. The reload
                    // after it refreshes the list, or shows the empty state when no drafts remain.
                    SentenceDao.getInstance().delete(po.getSId(), "0", po.getCharacterId(), SpUtils.getInstance().getUserId().intValue());
                    loadData();
                })
                .setNormalActionButton("取消", null)
                .show();
    }
}
