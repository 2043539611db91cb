/*
 * Shows the hot tab of the discover screen as one vertical recycler list backed by a lazily
 * created FoundContentAdapter. The data is reloaded on every onResume and on each pull to refresh,
 * and each load runs a chain of network requests. Every chain is added to a CompositeSubscription,
 * which onDestroyView clears so pending callbacks stop once the view is gone. Load-more is not
 * handled, so the list is always a single page.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.InformationDetailActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.FoundContentAdapter;
import midavel.android.amstory.adapter.TalkAutoAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.found.FoundBaseEntity;
import midavel.android.amstory.entity.found.FoundDiscoveriesEntity;
import midavel.android.amstory.entity.found.FoundHotOriginalStoryEntity;
import midavel.android.amstory.entity.found.FoundHotStoryEntity;
import midavel.android.amstory.entity.found.FoundHotWorkEntity;
import midavel.android.amstory.net.discover.NetDiscoverHandler;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.app.Activity;
import android.os.Bundle;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现->热门
 */
public class FoundContentHotFragment extends BaseFragment {
    public static final String TAG = FoundContentHotFragment.class.getSimpleName();

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    /**
     * Holds every running load chain. clear() unsubscribes them but leaves the container usable,
     * so loads started after the view is recreated can still be added.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initData(Bundle bundle) {
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new chain with its own fresh list starts on each resume, so returning to this tab
        // always refetches all sections.
        loadData();
    }

    private void initRecyclerView() {
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getContext());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setRefreshEnabled(true);
        //刷新事件
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            // Left empty: all sections come from fixed first-page requests, so there is nothing
            // further to page in.
            @Override
            public void onLoadMore(int page) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_xrecycler_content;
    }

    private FoundContentAdapter adapter;

    /**
     * Created on first use by initRecyclerView; the load chain later calls this too, so both see
     * the same adapter instance.
     */
    public FoundContentAdapter getAdapter() {
        if (adapter == null)
            adapter = new FoundContentAdapter(getContext());
        return adapter;
    }

    /**
     * Four requests run one after another: discoveries, popular stories, popular works, then
     * original stories. Each step appends its section to one shared list in that order. The
     * adapter gets the list only in the last step, and only if that last response has data. An
     * error at any step ends the chain and shows the error view.
     */
    private void loadData() {
        List<FoundBaseEntity> foundBaseEntities = new ArrayList<FoundBaseEntity>();

        // Each request runs on the io scheduler, each section is built on the main thread, and the
        // chain switches back to io before the next flatMap request.
        subscriptions.add(NetDiscoverHandler.getInstance().getDiscoveries(null, 0, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((listHttpBean) -> {
                    // 消息
                    if (listHttpBean != null && listHttpBean.getObj() != null) {
                        foundBaseEntities.add(new FoundDiscoveriesEntity(listHttpBean.getObj()
                                , new TalkAutoAdapter.MOnItemClickListener() {
                            // Position clicks do nothing; only the Discover callback opens the
                            // detail screen, passing the item's web URL under Discover.TAG.
                            @Override
                            public void onItemClick(int position) {

                            }

                            @Override
                            public void onItemClick(Discover discover) {
                                Router.newIntent((Activity) getContext())
                                        .to(InformationDetailActivity.class)
                                        .putString(Discover.TAG, discover.getWebUrl())
                                        .launch();
                            }
                        }));
                    }

                    // The mapped value is only a signal for the next flatMap, which ignores its
                    // argument.
                    return null;
                }).observeOn(Schedulers.io())
                .flatMap(aVoid -> NetStoryHandler.getInstance().getMostPopularStoryByPage(0, 10)).observeOn(AndroidSchedulers.mainThread())
                .map(listHttpBean -> {
                    // 故事
                    if (listHttpBean != null && listHttpBean.getObj() != null) {
                        foundBaseEntities.add(new FoundHotStoryEntity(listHttpBean.getObj(), 4));
                    }
                    return null;
                }).observeOn(Schedulers.io())
                .flatMap(aVoid -> NetWorkHandler.getInstance().getMostPopularByPage(0, 10))
                .observeOn(AndroidSchedulers.mainThread())
                .map(listHttpBean -> {
                    //热门作品
                    if (listHttpBean != null && listHttpBean.getObj() != null) {
                        foundBaseEntities.add(new FoundHotWorkEntity(listHttpBean.getObj(), 4));
                    }
                    return null;
                }).observeOn(Schedulers.io())
                .flatMap(aVoid -> NetOriginalStoryHandler.getInstance().getPopularOriginalStoryListByPage(0, 10)).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpBean -> {
                    //精彩故事
                    if (listHttpBean != null && listHttpBean.getObj() != null) {
                        foundBaseEntities.add(new FoundHotOriginalStoryEntity(listHttpBean.getObj(), 4));
                        // If this last response has no data, setData is never called and the
                        // adapter keeps what it showed before, even when earlier sections were
                        // fetched.
                        getAdapter().setData(foundBaseEntities);

                    }
                }, e -> {
                    // Any failed request or thrown error in the chain ends here.
                    mContent.showError();
                    e.printStackTrace();
                }));


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes chains still in flight, so their callbacks cannot reach mContent or the
        // adapter after the view is destroyed.
        subscriptions.clear();
    }

}
