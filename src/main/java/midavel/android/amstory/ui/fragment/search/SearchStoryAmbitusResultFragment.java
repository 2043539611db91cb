/*
 * Runs a paged fuzzy search over story-extension records and shows the hits in the inherited
 * recycler content view. A caller invokes searchData with the query text and a zero-based page.
 * The result fills the adapter, sets the paging state and sends a loadFinish report to the
 * inherited callback. A successful load also installs refresh and load-more handlers that call
 * searchData again with the same text. The category sent with every query comes from the fragment
 * arguments read in initData, and tapping a hit either opens a gold payment check or goes straight
 * to its parent story.
 */
package midavel.android.amstory.ui.fragment.search;

import midavel.android.amstory.adapter.SearchStoryAmbitusAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.enums.GoldBillItemType;
import midavel.android.amstory.holder.SearchStoryAmbitusHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler;
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus;
import midavel.android.amstory.ui.activity.RelevantActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.fragment.recycler.SimpleRecyclerViewFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SearchStoryAmbitusResultFragment extends SimpleRecyclerViewFragment<SearchStoryAmbitusAdapter> {

    /**
     * Argument key whose int value becomes the query category; initData reads the same key.
     */
    public final static String ID = "id";
    /**
     * First argument of every loadFinish call, sent with a status: 1 after a page loads, 2 after a
     * first-page failure, 3 when nothing matched.
     */
    public final static int FROM = 1;
    /**
     * Page size; it also turns the page number into a row offset, so page 2 starts at row 20.
     */
    private static final int LIMIT = 10;

    /**
     * Category passed as the second query argument; stays 0 when the fragment has no arguments or
     * the key is absent.
     */
    private int type = 0;
    /**
     * Holds only the latest search subscription, so onDestroy can dispose the request that is
     * still in flight.
     */
    private Disposable disposable;
    private SearchStoryAmbitusAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            // Read after the base initialization so the value is set before any search call uses
            // it.
            type = getArguments().getInt(ID, 0);
        }
    }

    @Override
    public String getTitle() {
        return "故事延伸";
    }

    /**
     * Asks for a gold payment for the record first. Only a successful payment opens
     * RelevantActivity, keyed by the record id as a string; a failure just toasts the message from
     * the dialog.
     */
    private void routeToStoryAmbitus(final StoryAmbitus storyAmbitus) {
        new GoldCheckDialog.Builder(getChildFragmentManager()).setType(GoldBillItemType.STORY_AMBITUS)
                .setId(storyAmbitus.getId()).setArgument(new GoldCheckDialog.GoldMessageArgs(storyAmbitus.getTitle(), 0))
                .setPayCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        Router.newIntent(getActivity()).putString("ID", String.valueOf(storyAmbitus.getId())).to(RelevantActivity.class).launch();
                    }

                    @Override
                    public void payFail(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                }).show();
    }

    /**
     * Each call requests LIMIT rows starting at page * LIMIT. It subscribes on the io scheduler
     * and delivers results on the main thread, so the views can be touched directly.
     */
    public void searchData(String content, int page) {
        SoftKeyboardKit.hide(getActivity());
        disposable = NetStoryAmbitusHandler.getInstance().getStoryAmbitusByFuzzyName(content, type, page * LIMIT, LIMIT)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpBean<List<StoryAmbitus>>>() {
                    @Override
                    public void accept(HttpBean<List<StoryAmbitus>> bean) {
                        if (NetResponseKit.checkResultValid(bean)) {

                            // A count of zero shows the empty state and returns before the adapter
                            // or paging state is touched.
                            if (bean.getCount() == 0) {
                                mContent().showEmpty();
                                if (callback != null) {
                                    callback.loadFinish(FROM, 3);
                                }
                                return;
                            }

                            // Page 0 replaces the list, which is how a refresh or a new query
                            // clears older hits; any later page appends.
                            if (page == 0) {
                                getAdapter().setData(bean.getObj());
                            } else {
                                getAdapter().addData(bean.getObj());
                            }
                            mContent().setVisibility(View.VISIBLE);
                            // Re-registered on every successful page so refresh and load-more
                            // repeat the query for this content; onLoadMore gets its page number
                            // from the recycler view.
                            mContent().getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                                @Override
                                public void onRefresh() {
                                    searchData(content, 0);
                                }

                                @Override
                                public void onLoadMore(int page) {
                                    searchData(content, page);
                                }
                            });
                            // Tells the recycler view which page arrived and the total page count
                            // derived from the server total and LIMIT, which governs further
                            // load-more requests.
                            mContent().getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                            mContent().showContent();
                            if (callback != null) {
                                callback.loadFinish(FROM, 1);
                            }

                        } else {
                            // A failed later page keeps the rows already shown and sends no
                            // loadFinish report.
                            if (page == 0) {
                                mContent().showError();
                                if (callback != null) {
                                    callback.loadFinish(FROM, 2);
                                }

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors are logged and, on page 0, handled like an invalid
                        // response.
                        throwable.printStackTrace();
                        if (page == 0) {
                            mContent().showError();
                            if (callback != null) {
                                callback.loadFinish(FROM, 2);
                            }
                        }
                    }
                });
    }

    @Override
    public XRecyclerView.OnRefreshAndLoadMoreListener getRefreshAndLoadMoreListener() {
        return null;
    }

    @Override
    protected String loadingMsg() {
        return null;
    }

    @Override
    protected String errorMsg() {
        return "目前还没有相关的故事，搜搜别的吧~";
    }

    @Override
    public SearchStoryAmbitusAdapter getAdapter() {
        // Built once and cached, so the click callback is attached a single time and every search
        // reuses the same adapter.
        if (adapter == null) {
            adapter = new SearchStoryAmbitusAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<StoryAmbitus, SearchStoryAmbitusHolder>() {
                @Override
                public void onItemClick(int position, final StoryAmbitus model, int tag, final SearchStoryAmbitusHolder holder) {

                    // Tag 0 goes through the paid route for the record. Tag 1 opens the detail
                    // page of the story the record belongs to, using its story id rather than the
                    // record id. Other tags do nothing.
                    switch (tag) {
                        case 0:
                            routeToStoryAmbitus(model);
                            break;
                        case 1:
                            Router.newIntent(getActivity()).to(StoryDetailActivity.class).putString("ID", String.valueOf(model.getStoryid())).launch();
                            break;
                    }
                }
            });
        }
        return adapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if no search has been started.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
