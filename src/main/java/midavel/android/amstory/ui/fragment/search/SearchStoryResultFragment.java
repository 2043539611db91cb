/*
 * Shows story search results in a paged list fed by two queries: fuzzy text search through
 * searchData and second-level tag lookup through searchWithTags. Both page by offset in steps of
 * LIMIT rows and get a callback where result code 1 means success. They then fill or extend the
 * same adapter, update paging and report a status to the inherited callback. A successful page
 * installs refresh and load-more handlers that repeat whichever query produced it, so the latest
 * successful search decides what scrolling reloads. Tapping a story opens its detail page with an
 * analytics event, or starts the recording flow behind a payment and VIP check.
 */
package midavel.android.amstory.ui.fragment.search;

import midavel.android.amstory.adapter.BookShelfAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.holder.BookShelfItemHolder;
import midavel.android.amstory.net.search.NetSearchHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.RecordActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.VIPActivity;
import midavel.android.amstory.ui.fragment.recycler.SimpleRecyclerViewFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.view.View;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchStoryResultFragment extends SimpleRecyclerViewFragment<BookShelfAdapter> {

    /**
     * First argument of loadFinish; the status beside it is 1 for a loaded page, 2 for a failed
     * first page and 3 for no matches.
     */
    public final static int FROM = 1;
    /**
     * Rows per page and the multiplier from page number to offset: page 3 asks for rows 30 to 39.
     */
    private static final int LIMIT = 10;
    /**
     * Created lazily in getAdapter and shared by both search methods.
     */
    private BookShelfAdapter adapter;

    /**
     * Packs the current user id under key "0" into a JSON object whose text goes to RecordActivity
     * as "aligns". A JSON failure is only logged, which leaves the object empty.
     */
    private void routeToRecord(final Story model) {
        //aligns: Json{"0":settings.getUserId()}
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper shows the payment dialog for this story; a successful payment opens
        // RecordActivity with the story object and the aligns text.
        RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder().fm(getChildFragmentManager()).storyId(model.getId())
                .storyTitle(model.getTitle()).payCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        Router.newIntent(getActivity())
                                .to(RecordActivity.class)
                                .putSerializable(Story.TAG, model)
                                .putSerializable("aligns", jsonObject.toString())
                                .launch();
                    }

                    @Override
                    public void payFail(int code, String msg) {
                        // Code 3 also sends the user to VIPActivity after the toast; code -2 and
                        // all other codes only show the message.
                        switch (code) {
                            case 3:
                                ToastUtils.showToast(msg);
                                Router.newIntent(getActivity()).to(VIPActivity.class).launch();
                                break;
                            case -2:
                                ToastUtils.showToast(msg);
                                break;
                            default:
                                ToastUtils.showToast(msg);
                                break;
                        }
                    }
                }).vipRouter(v -> Router.newIntent(getActivity()).to(VIPActivity.class).launch()).build());
    }

    @Override
    public String getTitle() {
        return "故事";
    }

    /**
     * Fuzzy story search by text; page is zero-based and becomes the offset page * LIMIT.
     */
    public void searchData(final String content, final int page) {
        SoftKeyboardKit.hide(getActivity());

        NetSearchHandler.getInstance().getStoryByFuzzyQueryWithTotalCount(content, page * LIMIT, LIMIT, (resultCode, bean) -> {
            if (resultCode == 1) {

                // A total of zero means no matches: show the empty state, report 3 and skip the
                // adapter and paging updates.
                if (bean.getCount() == 0) {
                    mContent().showEmpty();
                    if (callback != null) {
                        callback.loadFinish(FROM, 3);
                    }
                    return false;
                }

                // Page 0 replaces the rows so a refresh or a new query starts clean; later pages
                // append.
                if (page == 0) {
                    getAdapter().setData(bean.getObj());
                } else {
                    getAdapter().addData(bean.getObj());
                }
                mContent().setVisibility(View.VISIBLE);
                // Installed again after each successful page. Refresh reruns this text from page 0
                // and load-more fetches the page the recycler view asks for, until a later tag
                // search replaces the listener.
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
                // The total page count comes from the server total and LIMIT and tells the list
                // when load-more should stop.
                mContent().getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                mContent().showContent();
                if (callback != null) {
                    callback.loadFinish(FROM, 1);
                }

            } else {
                // Failures on later pages keep the rows already shown and send no report.
                if (page == 0) {
                    mContent().showError();
                    if (callback != null) {
                        callback.loadFinish(FROM, 2);
                    }

                }
            }
            return false;
        });
    }

    /**
     * Same flow as searchData, but the query is the id of a second-level tag.
     */
    public void searchWithTags(final int secondTagId, final int page) {
        SoftKeyboardKit.hide(getActivity());

        NetStoryHandler.getInstance().getStoryIdListBySecondLevelTagIdWithTotalCount(secondTagId, page * LIMIT,
                LIMIT, (resultCode, bean) -> {
                    if (resultCode == 1) {
                        if (bean.getCount() == 0) {
                            mContent().showEmpty();
                            if (callback != null) {
                                callback.loadFinish(FROM, 3);
                            }
                            return false;
                        }

                        if (page == 0) {
                            getAdapter().setData(bean.getObj());
                        } else {
                            getAdapter().addData(bean.getObj());
                        }
                        mContent().setVisibility(View.VISIBLE);
                        // Reruns the tag query, so from here on pull and scroll no longer repeat a
                        // text search.
                        mContent().getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                            @Override
                            public void onRefresh() {
                                searchWithTags(secondTagId, 0);
                            }

                            @Override
                            public void onLoadMore(int page) {
                                searchWithTags(secondTagId, page);
                            }
                        });
                        mContent().getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                        mContent().showContent();
                        if (callback != null) {
                            callback.loadFinish(FROM, 1);
                        }

                    } else {
                        if (page == 0) {
                            mContent().showError();
                            if (callback != null) {
                                callback.loadFinish(FROM, 2);
                            }
                        }
                    }
                    return false;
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
    public BookShelfAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BookShelfAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<Story, BookShelfItemHolder>() {
                @Override
                public void onItemClick(int position, final Story model, int tag, final BookShelfItemHolder holder) {

                    // Tag 0 opens the story detail page and records an analytics event with the
                    // story id. Tag 1 starts the paid recording flow, and other tags do nothing.
                    switch (tag) {
                        case 0:
                            Router.newIntent(getActivity())
                                    .to(StoryDetailActivity.class)
                                    .putString("ID", String.valueOf(model.getId()))
                                    .launch();

                            //友盟统计
                            Map<String, String> map = new HashMap<>();
                            map.put("storyId", String.valueOf(model.getId()));
                            MobclickAgent.onEvent(getActivity(), TAG + "_searchStory", map);

                            break;
                        case 1:
                            routeToRecord(model);
                            break;
                    }
                }
            });
        }
        return adapter;

    }
}
