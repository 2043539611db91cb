/*
 * Runs a story search screen with two routes to results: free text typed into the search box,
 * submitted by the keyboard's search action or the search button, and hot tags fetched at startup
 * and shown as clickable chips. Both routes hide the keyboard, swap the hot-tag panel for the
 * result list and request one page of LIMIT stories. Page 0 replaces the shared adapter's data and
 * later pages append to it. After each successful page, refresh and load-more listeners are set
 * that call the same search again with the same query or tag, so paging follows the last search.
 * The text watcher, the tag chip's close action, the back key and the clear button return the
 * screen to its first panel by toggling visibility.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.StoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.search.NetSearchHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.tag.NetTagHandler;
import midavel.android.amstory.net.tag.bean.StoryTag;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.iv_search)
    ImageView mIvSearch;

    @BindView(R.id.search_content)
    EditText mSearchContent;

    @BindView(R.id.func_search)
    TextView mFuncSearch;

    @BindView(R.id.search_result)
    XRecyclerContentLayout mSearchResult;

    @BindView(R.id.search_list)
    FlexboxLayout mSearchList;

    @BindView(R.id.search_tag)
    FlexboxLayout mSearchTag;

    @BindView(R.id.search_clear)
    ImageView mSearchClear;
    /**
     * Created lazily by getAdapter and shared by text and tag searches, so whichever search ran
     * last decides the list contents.
     */
    private StoryAdapter adapter;
    public static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Must run before any search: it attaches the adapter and the empty-state message that
     * showEmpty displays, and wires the keyboard search action. The listener returns true for
     * every action id, so other IME actions are consumed too, and unlike the search button it does
     * not reject a blank query.
     */
    private void initRecyclerView() {
        XRecyclerView recyclerView = mSearchResult.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
        recyclerView.setAdapter(getAdapter());
        XRecyclerViewStateViewKit.setStateView(context, mSearchResult, null,
                "目前还没有相关的故事，搜搜别的吧~");
        mSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String roleSentences = mSearchContent.getText().toString().trim();
                int page = 0;
                searchData(roleSentences, page);
            }
            return true;
        });
        // The selected-tag bar stays hidden until a hot tag is tapped.
        mSearchTag.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches a zero-based page of stories matching the text; the offset is page * LIMIT, so page
     * 2 asks for 10 items starting at offset 20. Only page 0 shows the full loading state, so a
     * load-more keeps the current list on screen.
     */
    final void searchData(String roleSentences, int page) {
        Log.i(TAG, "searchData() called with: roleSentences = [" + roleSentences + "], page = [" + page + "]");
        SoftKeyboardKit.hide(context);
        mSearchResult.setVisibility(View.VISIBLE);
        mSearchList.setVisibility(View.INVISIBLE);
        if (page == 0) {
            mSearchResult.showLoading();
        }

        NetSearchHandler.getInstance().getStoryByFuzzyQueryWithTotalCount(roleSentences, page * LIMIT, LIMIT, (status, data) -> {
            // A status of 1 is treated as success and any other value as failure.
            if (status == 1) {
                // A zero total count shows the empty state, even when a later page was requested.
                if (data.getCount() == 0) {
                    mSearchResult.showEmpty();
                } else {
                    if (page == 0) {
                        getAdapter().setData(data.getObj());
                    } else {
                        getAdapter().addData(data.getObj());
                    }
                    mSearchResult.setVisibility(View.VISIBLE);
                    XRecyclerView recyclerView = mSearchResult.getRecyclerView();
                    // Replaced on every successful page so refresh and load-more reuse this query;
                    // refresh restarts at page 0.
                    recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                        @Override
                        public void onRefresh() {
                            searchData(roleSentences, 0);
                        }

                        @Override
                        public void onLoadMore(int page) {
                            searchData(roleSentences, page);
                        }
                    });
                    int limit = LIMIT;
                    // The total count of all matches, not the size of this page, feeds the page
                    // count, so the recycler can tell whether more pages remain.
                    recyclerView.setPage(page, DataPageUtil.getTotalPage(data.getCount(), limit));
                    mSearchResult.showContent();
                }
            } else {
                // A failed later page keeps the list already shown and only brings back the
                // hot-tag panel and search box.
                if (page == 0) {
                    mSearchResult.showError();
                }
                mSearchList.setVisibility(View.VISIBLE);
                mSearchContent.setVisibility(View.VISIBLE);
            }
            return false;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Page size for both searches, and also the factor that turns a page number into a request
     * offset.
     */
    private static final int LIMIT = 10;

    /**
     * Same paging flow as searchData but keyed by a second-level tag id; it also hides the search
     * box because the selected tag chip takes its place.
     */
    final void searchWithTags(int secondLevelTagId, int page) {
        SoftKeyboardKit.hide(context);
        mSearchResult.setVisibility(View.VISIBLE);
        if (page == 0) {
            mSearchResult.showLoading();
        }
        mSearchList.setVisibility(View.INVISIBLE);
        mSearchContent.setVisibility(View.INVISIBLE);
        NetStoryHandler.getInstance()
                .getStoryIdListBySecondLevelTagIdWithTotalCount(secondLevelTagId, page * LIMIT, LIMIT, (status, data) -> {
                    if (status == 1) {
                        if (data.getCount() == 0) {
                            mSearchResult.showEmpty();
                        } else {
                            // If the tag bar has been emptied, for example by removeSearchTag,
                            // before the reply arrives, the results are not loaded and the list is
                            // hidden.
                            if (mSearchTag.getChildCount() == 0) {
                                mSearchResult.setVisibility(View.INVISIBLE);
                            } else {
                                if (page == 0) {
                                    getAdapter().setData(data.getObj());
                                } else {
                                    getAdapter().addData(data.getObj());
                                }
                                mSearchResult.setVisibility(View.VISIBLE);
                                XRecyclerView recyclerView = mSearchResult.getRecyclerView();
                                recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                                    @Override
                                    public void onRefresh() {
                                        searchWithTags(secondLevelTagId, 0);
                                    }

                                    @Override
                                    public void onLoadMore(int page) {
                                        searchWithTags(secondLevelTagId, page);
                                    }
                                });
                                recyclerView.setPage(page, DataPageUtil.getTotalPage(data.getCount(), LIMIT));
                                mSearchResult.showContent();
                            }
                        }
                    } else {
                        if (page == 0) {
                            mSearchResult.showError();
                        }
                        // On failure the text-search controls return and the tag bar is hidden,
                        // though its chip is not removed.
                        mSearchList.setVisibility(View.VISIBLE);
                        mSearchContent.setVisibility(View.VISIBLE);
                        mFuncSearch.setVisibility(View.VISIBLE);
                        mSearchTag.setVisibility(View.INVISIBLE);
                    }
                    return false;
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets up the list and adapter first, then the listeners, then starts the asynchronous
        // hot-tag load.
        initRecyclerView();
        initClickListener();
        initTextChangeListener();
        loadHotSearch();
    }

    private void loadHotSearch() {
        // Fetches hot tags on an IO thread and adds chips on the main thread, where views may be
        // changed; an error is only printed and adds no chips.
        NetTagHandler.getInstance()
                .getHotTagList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(storyTags -> {
                    if (storyTags != null && storyTags.size() > 0) {
                        for (StoryTag storyTag : storyTags) {
                            // Each chip keeps the tag id as an int, which its click passes to
                            // searchWithTags.
                            mSearchList.addView(getTextView(storyTag.getContent(), storyTag.getId().intValue()));
                        }
                    }
                }, Throwable::printStackTrace);
    }

    private void initTextChangeListener() {
        // Emptying the box, by typing, the clear button or the back key, hides results and the tag
        // bar and shows the hot tags and search controls again; any non-empty text hides the hot
        // tags and shows the clear button.
        RxTextView.textChanges(mSearchContent).subscribe(charSequence -> {
            if (charSequence.length() == 0) {
                mSearchResult.setVisibility(View.INVISIBLE);
                mSearchClear.setVisibility(View.INVISIBLE);
                mSearchTag.setVisibility(View.INVISIBLE);
                mSearchList.setVisibility(View.VISIBLE);
                mSearchContent.setVisibility(View.VISIBLE);
                mFuncSearch.setVisibility(View.VISIBLE);

            } else {
                mSearchList.setVisibility(View.INVISIBLE);
                mSearchClear.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initClickListener() {
        // The search button, unlike the keyboard action, rejects a blank query with a toast.
        mFuncSearch.setOnClickListener(v -> {
            String roleSentences = mSearchContent.getText().toString().trim();
            if (roleSentences.length() > 0) {
                int page = 0;
                searchData(roleSentences, page);
            } else {
                showToast("请输入要查询的内容");
            }
        });

        mSearchClear.setOnClickListener(v -> {
            // Whitespace-only text is left as is; otherwise setting empty text sets off the text
            // watcher's reset.
            if (mSearchContent.getText().toString().trim().length() > 0) {
                mSearchContent.setText("");
            }
        });
    }

    /**
     * Builds a hot-tag chip: a wrap-content TextView, with margins and padding in pixels, inside a
     * vertical LinearLayout that takes the click.
     */
    private LinearLayout getTextView(String text, int secondLevelTag) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0, 30, 30);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
        textView.setBackgroundResource(R.drawable.bg_normal_button);
        textView.setPadding(20, 10, 20, 10);
        textView.setLayoutParams(params);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);
        linearLayout.setOnClickListener(v -> {
            int page = 0;
            searchWithTags(secondLevelTag, page);
            // Fills the tag bar, which the tag search's reply checks before it shows results.
            updateSearchTag(text);
        });
        return linearLayout;
    }

    /**
     * Shows the chosen tag as the only chip in the tag bar, with a close icon, replacing any
     * earlier one, and hides the text search controls.
     */
    private void updateSearchTag(String text) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_tag_func_close);
        // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
        // variant, so they are set here to 20 by 20 pixels.
        drawable.setBounds(0, 0, 20, 20);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.normal_text_secondary));
        textView.setBackgroundResource(R.drawable.bg_search_tag_with_del);
        textView.setPadding(20, 0, 20, 0);
        textView.setTextSize(12);
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(10);
        textView.setOnClickListener(v -> removeSearchTag());

        mSearchTag.removeAllViews();
        mSearchTag.addView(textView);
        mSearchTag.setVisibility(View.VISIBLE);
        mSearchContent.setVisibility(View.INVISIBLE);
        mFuncSearch.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes updateSearchTag and hides results; a tag reply still in flight then finds the bar
     * empty and keeps the results hidden.
     */
    private void removeSearchTag() {
        mSearchTag.removeAllViews();
        mSearchResult.setVisibility(View.INVISIBLE);
        mSearchTag.setVisibility(View.INVISIBLE);
        mSearchList.setVisibility(View.VISIBLE);
        mSearchContent.setVisibility(View.VISIBLE);
        mFuncSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty query, which resets the screen through the text watcher,
        // and leaves the screen only when the box is already empty.
        if (mSearchContent.getText().length() > 0) {
            mSearchContent.setText("");
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Creates the adapter on first use and returns that same instance afterwards, so
     * initRecyclerView and both searches share it.
     */
    public StoryAdapter getAdapter() {
        if (this.adapter != null) {
            return this.adapter;
        }
        this.adapter = new StoryAdapter(context);
        return this.adapter;
    }
}
