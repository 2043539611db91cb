/*
 * Lists the group recordings the current user has joined, under a fixed page title. The list is
 * fetched from the network each time the fragment resumes and on pull-to-refresh. At most one
 * request is live: a new fetch or a pause cancels the previous one. Clicking an item opens the
 * group recording screen in info mode, passing the group, story and script ids and the story
 * title.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.RecordGroupListAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.RecordGroupListHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.group.bean.RecordGroupItem;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.GroupRecordActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PartnerRecordGroupFragment extends BaseObstructionumFragment {

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private RecordGroupListAdapter adapter;

    /**
     * The request that is live now, if any. getData replaces it, and onPause cancels it.
     */
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public String getTitle() {
        return "我参加的合录";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getContext());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            // There is no paging; the whole list arrives in one request.
            @Override
            public void onLoadMore(int page) {
            }
        });
        XRecyclerViewStateViewKit.setStateView(getContext(), mContent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here rather than in initData, and the list reloads every time the
        // fragment resumes.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending request so its callbacks do not update views while the fragment is
        // paused.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void getData() {
        // Cancels any earlier request before starting a new one, so a refresh during a resume load
        // leaves only the newest response to update the adapter.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = NetRecordGroupHandler.getInstance()
                .getGroupRecordItemByPartner(SpUtils.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpBean<List<RecordGroupItem>>>() {
                    @Override
                    public void call(HttpBean<List<RecordGroupItem>> listHttpBean) {
                        // An invalid response shows the empty state, and a thrown error shows the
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
     * Creates the adapter once and attaches the click handler. Later calls return the same
     * instance.
     */
    public RecordGroupListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RecordGroupListAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<RecordGroupItem, RecordGroupListHolder>() {
                // Passes the story title as a string under Story.TAG, together with the group id,
                // story id, script id and TYPE_INFO.
                @Override
                public void onItemClick(int position, RecordGroupItem model, int tag, RecordGroupListHolder holder) {
                    // 跳转到群录详情页面
                    Router.newIntent(getActivity())
                            .to(GroupRecordActivity.class)
                            .putString("group_id", model.getGroupId())
                            .putInt("story_id", model.getStoryId())
                            .putInt("story_script_id", model.getStoryScriptId())
                            .putInt("type", GroupRecordActivity.TYPE_INFO)
                            .putString(Story.TAG, model.getStoryTitle())
                            .launch();
                }
            });
        }
        return adapter;
    }
}
