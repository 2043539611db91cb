/*
 * The search screen. It shows a list of hot tags loaded from NetTagHandler, and it runs keyword or
 * tag searches through a SearchContainerFragment hosted in the search_result frame. initData sets
 * things up in a fixed order: the intent flag is read first, the fragment is created before any
 * search can reach it, then the listeners and hot tags are set up. Visibility of the hot list,
 * input box, tag chip and result frame is switched by the text-change listener, by the chip
 * handlers, and by the state callback the fragment reports after each search. getAdapter lazily
 * builds a shelf adapter whose item clicks either open story details or start the record flow.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.BookShelfAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.holder.BookShelfItemHolder;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.tag.NetTagHandler;
import midavel.android.amstory.net.tag.bean.StoryTag;
import midavel.android.amstory.ui.fragment.search.SearchContainerFragment;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.flexbox.FlexboxLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @brief:搜索主页
 */
public class SearchActivity extends BaseActivity {

    public final static String TAG = SearchActivity.class.getSimpleName();

    @BindView(R.id.iv_search)
    ImageView              mIvSearch;
    @BindView(R.id.search_content)
    EditText               mSearchContent;
    @BindView(R.id.func_search)
    TextView               mFuncSearch;
    @BindView(R.id.search_result)
    FrameLayout            mSearchResult;
    @BindView(R.id.search_list)
    FlexboxLayout          mSearchList;
    @BindView(R.id.search_tag)
    FlexboxLayout          mSearchTag;
    @BindView(R.id.search_clear)
    ImageView              mSearchClear;
    private SearchContainerFragment searchContainerFragment;
    private BookShelfAdapter        adapter;
    /**
     * Read from the ONLY_SEARCH_STORY intent extra, defaulting to false. It is passed to the
     * fragment on keyword searches only, never on tag searches.
     */
    private boolean                 onlySearchStory = false;
    public static final String ONLY_SEARCH_STORY = "ONLY_SEARCH_STORY";


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }


    private void initRecyclerView() {
        // Only the IME search action triggers a search, using the trimmed text with no empty
        // check, so an empty key is passed on as "". Returning true consumes every editor action,
        // including ones that start no search.
        mSearchContent.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchData(mSearchContent.getText().toString().trim(), 0);
            }
            return true;

        });

        // Starting state: the tag chip area and the result frame are hidden, so only the hot tag
        // list shows.
        mSearchTag.setVisibility(View.INVISIBLE);
        mSearchResult.setVisibility(View.GONE);
        searchContainerFragment = new SearchContainerFragment();
        // searchData and searchWithTags both dereference searchContainerFragment, so this must run
        // before either one can be triggered.
        getSupportFragmentManager().beginTransaction().add(R.id.search_result, searchContainerFragment).commit();
    }

    /**
     * Hides the keyboard and shows the result frame over the hidden hot list, then hands the key
     * to the fragment. The callback registered here maps fragment state 1 to showing results and
     * state 2 to restoring the hot list and input box. Any other state is ignored.
     */
    private void searchData(String key, int page) {
        // 隐藏键盘
        SoftKeyboardKit.hide(this.context);
        mSearchResult.setVisibility(View.VISIBLE);
        mSearchList.setVisibility(View.INVISIBLE);
        searchContainerFragment.searchData(key, onlySearchStory);
        searchContainerFragment.setCallback((view, state) -> {
            switch (state) {
                case 1: {
                    mSearchResult.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    mSearchList.setVisibility(View.VISIBLE);
                    mSearchContent.setVisibility(View.VISIBLE);
                }
                break;
            }
        });
    }

    /**
     * 按照标签搜索
     *
     * @param tagId tagId
     */
    private void searchWithTags(int tagId, int page) {
        // The input box is hidden as well, because updateSearchTag puts the chosen tag chip in its
        // place. In state 2 the callback undoes this: it shows the list, input and function button
        // again and hides the chip.
        mSearchList.setVisibility(View.INVISIBLE);
        mSearchContent.setVisibility(View.INVISIBLE);
        mSearchResult.setVisibility(View.VISIBLE);
        searchContainerFragment.searchWithTags(tagId);
        searchContainerFragment.setCallback((view, state) -> {
            switch (state) {
                case 1: {
                    mSearchResult.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    mSearchList.setVisibility(View.VISIBLE);
                    mSearchContent.setVisibility(View.VISIBLE);
                    mFuncSearch.setVisibility(View.VISIBLE);
                    mSearchTag.setVisibility(View.INVISIBLE);
                }
                break;
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // initIntent must come first so onlySearchStory is set before any search. initRecyclerView
        // must come before anything that can call searchData.
        initIntent();
        initRecyclerView();
        initClickListener();
        initTextChangeListener();
        loadHotSearch();
    }

    private void initIntent() {
        onlySearchStory = getIntent().getBooleanExtra(ONLY_SEARCH_STORY, false);
    }

    /**
     * The tag list is fetched on the io scheduler, and the chips are added on the main thread,
     * where views may be changed. A null or empty list adds nothing, and errors are only printed.
     * Chips are appended without clearing, and this runs once from initData.
     */
    private void loadHotSearch() {
        NetTagHandler.getInstance().getHotTagList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tagList) -> {
                    if (tagList != null && tagList.size() > 0) {
                        for (StoryTag storyTag : tagList) {
                            mSearchList.addView(getTextView(storyTag.getContent(), storyTag.getId()));
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    private void initTextChangeListener() {
        // An empty box resets the screen to browsing: results and chip hidden, hot list and input
        // shown, and the button labelled "取消". Any text hides the hot list, shows the clear icon
        // and relabels the button "搜索".
        RxTextView.textChanges(mSearchContent)
                .subscribe((charSequence) -> {
                    if (charSequence.length() == 0) {
                        mSearchResult.setVisibility(View.INVISIBLE);
                        mSearchClear.setVisibility(View.INVISIBLE);
                        mSearchTag.setVisibility(View.INVISIBLE);
                        mSearchList.setVisibility(View.VISIBLE);
                        mSearchContent.setVisibility(View.VISIBLE);
                        mFuncSearch.setVisibility(View.VISIBLE);
                        mFuncSearch.setText("取消");
                    } else {
                        mSearchList.setVisibility(View.INVISIBLE);
                        mSearchClear.setVisibility(View.VISIBLE);
                        mFuncSearch.setText("搜索");
                    }
                }, Throwable::printStackTrace);

    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        // throttleFirst passes the first tap and drops further taps within 600 ms. The
        // subscription ends at DESTROY. Whatever its label, this button always calls
        // onBackPressed.
        RxView.clicks(mFuncSearch)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((v) -> onBackPressed(), Throwable::printStackTrace);

        // The text is cleared only when its trimmed content is non-empty, so text made only of
        // spaces is left as is. Setting "" fires the text-change listener, which restores the
        // browsing layout.
        RxView.clicks(mSearchClear)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    if (mSearchContent.getText().toString().trim().length() > 0) {
                        mSearchContent.setText("");
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * Builds one hot-tag chip. The TextView has 30 px right and bottom margins and 20/10 px
     * padding, and it is wrapped in a vertical LinearLayout that takes the click. A click runs the
     * tag search first, then shows the chosen tag as a removable chip.
     */
    private LinearLayout getTextView(String str, int tagId) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 30, 30);
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
        textView.setBackgroundResource(R.drawable.bg_normal_button);
        textView.setPadding(20, 10, 20, 10);
        textView.setLayoutParams(params);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);
        linearLayout.setOnClickListener((v) -> {
            searchWithTags(tagId, 0);
            updateSearchTag(str);
        });
        return linearLayout;

    }


    private void updateSearchTag(String str) {
        Drawable delTag = getResources().getDrawable(R.drawable.ic_tag_func_close);
        // setCompoundDrawables draws nothing without bounds, so the close icon is sized to 20×20
        // px here.
        delTag.setBounds(0, 0, 20, 20);
        TextView delTagView = new TextView(context);
        delTagView.setText(str);
        delTagView.setTextColor(getResources().getColor(R.color.normal_text_secondary));
        delTagView.setBackgroundResource(R.drawable.bg_search_tag_with_del);
        delTagView.setPadding(20, 0, 20, 0);
        delTagView.setTextSize(12);
        delTagView.setCompoundDrawables(null, null, delTag, null);
        delTagView.setCompoundDrawablePadding(10);
        // A click anywhere on the chip, not only on its icon, removes the tag.
        delTagView.setOnClickListener((v) -> removeSearchTag());
        // Clearing first keeps at most one chip in the area.
        mSearchTag.removeAllViews();
        mSearchTag.addView(delTagView);
        mSearchTag.setVisibility(View.VISIBLE);
        mSearchContent.setVisibility(View.INVISIBLE);
    }


    /**
     * Restores the browsing layout after a tag chip is dismissed. The result frame is made
     * INVISIBLE, not GONE.
     */
    private void removeSearchTag() {
        mSearchTag.removeAllViews();
        mSearchResult.setVisibility(View.INVISIBLE);
        mSearchTag.setVisibility(View.INVISIBLE);
        mSearchList.setVisibility(View.VISIBLE);
        mSearchContent.setVisibility(View.VISIBLE);
        mFuncSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the user id under the key "0" in a JSON object. If put throws, the error is only
     * printed and the object stays empty. It then shows the record dialog for this story. After a
     * successful payment it opens RecordActivity with the story and the JSON text under "aligns".
     */
    private void routeToRecord(Story model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                .fm(getSupportFragmentManager())
                .storyId(model.getId())
                .storyTitle(model.getTitle())
                .payCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        Router.newIntent(SearchActivity.this.context)
                                .to(RecordActivity.class)
                                .putSerializable(Story.TAG, model)
                                .putSerializable("aligns", jsonObject.toString())
                                .launch();
                    }

                    @Override
                    public void payFail(int errorCode, String error) {
                        // Error code 3 also opens VIPActivity after the toast. Every other code
                        // only shows the error text.
                        if (errorCode == 3) {
                            ToastUtils.showToast(error);
                            Router.newIntent(SearchActivity.this.context)
                                    .to(VIPActivity.class)
                                    .launch();
                        } else if (errorCode == -2) {
                            ToastUtils.showToast(error);
                        } else {
                            ToastUtils.showToast(error);
                        }
                    }
                })
                .vipRouter(v -> Router.newIntent(context).to(VIPActivity.class).launch())
                .build());
    }

    /**
     * The adapter is created once and reused. When showLogin returns true, the click is dropped.
     * Tag 0 opens StoryDetailActivity with the id as a string under "ID", tag 1 starts the record
     * flow, and other tags do nothing.
     */
    public BookShelfAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BookShelfAdapter(context);
            adapter.setRecItemClick(new RecyclerItemCallback<Story, BookShelfItemHolder>() {
                @Override
                public void onItemClick(int position, final Story model, int tag, BookShelfItemHolder holder) {

                    // onClick视为执行了登录逻辑,所以直接return
                    if (showLogin()) return;
                    switch (tag) {
                        case 0: {
                            Router.newIntent(context)
                                    .to(StoryDetailActivity.class)
                                    .putString("ID", String.valueOf(model.getId()))
                                    .launch();
                        }
                        break;
                        case 1: {
                            routeToRecord(model);
                        }
                        break;
                    }

                }
            });
        }

        return adapter;
    }

}
