/*
 * Builds the hot discovery page from five requests run one after another in a single Rx chain:
 * discoveries, popular users, popular free stories, popular works and popular original stories.
 * Each map step appends one section entity to a shared list on the main thread and returns null.
 * The next flatMap ignores that value and starts the following request on the io scheduler.
 * Sections therefore appear in request order. The chain's subscription lives in a
 * CompositeSubscription that is cleared when the view is destroyed.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.FoundContentAdapter;
import midavel.android.amstory.adapter.TalkAutoAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.found.FoundDiscoveriesEntity;
import midavel.android.amstory.entity.found.FoundHotOriginalStoryEntity;
import midavel.android.amstory.entity.found.FoundHotStoryEntity;
import midavel.android.amstory.entity.found.FoundHotUserEntity;
import midavel.android.amstory.entity.found.FoundHotWorkEntity;
import midavel.android.amstory.net.discover.NetDiscoverHandler;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.repository.FoundFragmentRepo;
import midavel.android.amstory.ui.activity.InformationDetailActivity;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.app.Activity;
import android.os.Bundle;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FoundContentHotFragment extends BaseFragment {
    public static final String TAG = "FoundContentHotFragment";
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    private FoundContentAdapter adapter;
    /**
     * Holds the load chain. clear() unsubscribes it, so callbacks stop touching mContent after the
     * view is gone, and the container stays usable for later loads.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
        XRecyclerView content = mContent.getRecyclerView();
        content.verticalLayoutManager(getContext());
        content.setAdapter(getAdapter());
        // Refresh is enabled, but the load-more callback is empty, so this list never pages.
        content.setRefreshEnabled(true);
        content.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Invalidates FoundFragmentRepo cache entries 6 and 5 before reloading.
                FoundFragmentRepo.getInstance().invalidateCache(6);
                FoundFragmentRepo.getInstance().invalidateCache(5);
                loadData();
            }

            @Override
            public void onLoadMore(int page) {

            }
        });
    }

    public FoundContentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FoundContentAdapter(getContext());
        }
        return adapter;
    }

    private void loadData() {
        // A raw list holding entities of different types. It is created fresh on each load, so a
        // refresh replaces every section instead of adding to the old ones.
        List data = new ArrayList<>();
        subscriptions.add(NetDiscoverHandler.getInstance()
                .getDiscoveries(null, 0, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .map(httpBean -> {
                    // A null response leaves out the discoveries section, but the chain goes on to
                    // the next request.
                    if (httpBean != null) {
                        FoundDiscoveriesEntity entity =
                                new FoundDiscoveriesEntity(httpBean, new TalkAutoAdapter.MOnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {

                                    }

                                    @Override
                                    public void onItemClick(Discover item) {
                                        Router.newIntent((Activity) getContext())
                                                .to(InformationDetailActivity.class)
                                                .putString(Discover.TAG, item.getWebUrl())
                                                .launch();
                                    }
                                });
                        data.add(entity);
                    }
                    // In RxJava 1 a null value may pass down the chain. The flatMap below ignores
                    // it and only uses the emission to start the next request.
                    return null;
                })
                .observeOn(Schedulers.io())
                .flatMap(httpBean -> NetUserHandler.Companion.getInstance().getPopularUserListByPage(0, 7))
                .observeOn(AndroidSchedulers.mainThread())
                .map(bean -> {
                    // The users and free-story sections are added only when
                    // NetResponseKit.checkResultValid accepts the response.
                    if (NetResponseKit.checkResultValid(bean)) {
                        data.add(new FoundHotUserEntity(bean.getObj()));
                    }
                    return null;
                })
                .observeOn(Schedulers.io())
                .flatMap(httpBean -> NetStoryHandler.getInstance().getMostPopularFreeStoryByPage(0, 10))
                .observeOn(AndroidSchedulers.mainThread())
                .map(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        data.add(new FoundHotStoryEntity(bean.getObj(), 4));
                    }
                    return null;
                })
                .observeOn(Schedulers.io())
                .flatMap(httpBean -> NetWorkHandler.getInstance().getMostPopularByPage(0, 10))
                .observeOn(AndroidSchedulers.mainThread())
                .map(bean -> {
                    // The works section is checked only for a null response or list, not through
                    // checkResultValid.
                    if (bean != null && bean.getObj() != null) {
                        data.add(new FoundHotWorkEntity(bean.getObj(), 4));
                    }
                    return null;
                })
                .observeOn(Schedulers.io())
                .flatMap(httpBean -> NetOriginalStoryHandler.getInstance().getPopularOriginalStoryListByPage(0, 10))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The adapter is filled only here. If the last response or its list is null,
                    // earlier sections are collected but never shown. An error in any step ends
                    // the chain and shows the error view.
                    if (bean != null && bean.getObj() != null) {
                        data.add(new FoundHotOriginalStoryEntity(bean.getObj(), 4));
                        getAdapter().setData(data);
                        mContent.showContent();
                    }
                }, e -> {
                    mContent.showError();
                    e.printStackTrace();
                }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a chain still in flight once the view is destroyed.
        subscriptions.clear();
    }

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

}
