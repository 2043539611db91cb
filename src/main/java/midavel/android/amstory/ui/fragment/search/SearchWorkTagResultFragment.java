/*
 * Searches work tags page by page and shows them in a recycler list that supports refresh and
 * load-more; tapping a tag opens the tag screen and logs an analytics event. searchData fetches
 * one page on an IO thread and handles the result on the main thread. Page 0 replaces the
 * adapter's data and later pages append to it. Each success reinstalls a refresh/load-more
 * listener that calls searchData again with the same query, then passes status 1, 2 or 3 to
 * callback under FROM. getAdapter builds the adapter and its click handler once and reuses them.
 */
package midavel.android.amstory.ui.fragment.search;

import midavel.android.amstory.adapter.WorkTagAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.WorkTagItemHolder;
import midavel.android.amstory.net.search.NetSearchHandler;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.ui.activity.TagActivityV4;
import midavel.android.amstory.ui.fragment.recycler.SimpleRecyclerViewFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SoftKeyboardKit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SearchWorkTagResultFragment extends SimpleRecyclerViewFragment<WorkTagAdapter> {
    /**
     * Source id passed as the first argument of every loadFinish call from this fragment.
     */
    public final static int FROM = 1;

    private WorkTagAdapter adapter;
    /**
     * Page size sent with each request and used with the total count to derive the page total.
     */
    private static final int LIMIT = 10;

    @SuppressLint("CheckResult")
    public void searchData(final String searchContent, final int page) {
        SoftKeyboardKit.hide(getActivity());
        // bindUntilEvent(DESTROY) drops the subscription when the fragment is destroyed, so a late
        // response does not touch views that are gone.
        NetSearchHandler.getInstance()
                .getWorkTagByPage(page, LIMIT, searchContent)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        // A zero count reports 3 and shows the empty view.
                        if (bean.getCount() == 0) {
                            mContent().showEmpty();
                            if (callback != null)
                                callback.loadFinish(FROM, 3);
                            return;
                        }
                        // A refresh asks for page 0, so it clears old results instead of appending
                        // to them.
                        if (page == 0) {
                            getAdapter().setData(bean.getObj());
                        } else {
                            getAdapter().addData(bean.getObj());
                        }
                        mContent().setVisibility(View.VISIBLE);
                        // Reset after every successful page; the listener captures searchContent,
                        // so refresh and load-more repeat the current query, and refresh restarts
                        // at page 0.
                        mContent().getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                            @Override
                            public void onRefresh() {
                                searchData(searchContent, 0);
                            }

                            @Override
                            public void onLoadMore(int page) {
                                searchData(searchContent, page);
                            }
                        });
                        // Gives the recycler the current page and the page total computed from the
                        // result count and LIMIT.
                        mContent().getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                        mContent().showContent();
                        if (callback != null) {
                            callback.loadFinish(FROM, 1);
                        }
                    } else {
                        // A failed later page is silent and keeps the items already shown; only a
                        // first-page failure shows the error view.
                        if (page == 0) {
                            mContent().showError();
                            if (callback != null)
                                callback.loadFinish(FROM, 2);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Thrown errors follow the same rule: an error view and status 2 only for page
                    // 0.
                    if (page == 0) {
                        mContent().showError();
                        if (callback != null)
                            callback.loadFinish(FROM, 2);
                    }
                });
    }

    @Override
    public String getTitle() {
        return "标签";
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
    public XRecyclerView.OnRefreshAndLoadMoreListener getRefreshAndLoadMoreListener() {
        // No listener is supplied up front; searchData installs one after the first successful
        // load.
        return null;
    }

    @Override
    public WorkTagAdapter getAdapter() {
        // Created lazily, so the click handler is attached only once.
        if (adapter == null) {
            adapter = new WorkTagAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<TagRelation, WorkTagItemHolder>() {
                @Override
                public void onItemClick(int position, TagRelation model, int tag, WorkTagItemHolder holder) {
                    // Assumes the fragment's context is an Activity, and passes the tapped tag's
                    // id to TagActivityV4.
                    Router.newIntent((Activity) getContext())
                            .to(TagActivityV4.class)
                            .putInt(TagActivityV4.STATIC_TAG, model.getId())
                            .launch();
                    // Analytics event named TAG + "_searchTag", carrying the tag id as a string.
                    Map<String, String> data = new HashMap<>();
                    data.put("tagId", String.valueOf(model.getId()));
                    MobclickAgent.onEvent(getActivity(), TAG + "_searchTag", data);
                }
            });
        }
        return adapter;
    }
}
