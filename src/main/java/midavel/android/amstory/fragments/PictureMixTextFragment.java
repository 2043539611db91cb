/*
 * Shows story text from the fragment's arguments as a list of text and picture items. initData
 * reads the string stored under TAG. getData parses it as a JSON list of Sentence and turns each
 * sentence into a text item followed by a picture item. When the content is not such a list, it
 * falls back to a single text item holding the raw string. initView fills the adapter only when at
 * least one item results.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.PictureMixTextAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.data.CustomReadGuideBean;
import midavel.android.amstory.net.story.bean.Sentence;

import android.os.Bundle;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PictureMixTextFragment extends BaseFragment {

    public static final String TAG = PictureMixTextFragment.class.getSimpleName();

    @BindView(R.id.content) XRecyclerView mContent;

    private PictureMixTextAdapter adapter;
    private String content;
    private List<CustomReadGuideBean> customReadGuideBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getArguments must not be null here. A null string skips all setup, leaving the list with
        // no adapter.
        content = getArguments().getString(TAG);
        if (content != null) {
            initView();
        }
    }

    private void initView() {
        getData();
        // Nested scrolling is turned off, so this list moves with its scrolling parent.
        mContent.setNestedScrollingEnabled(false);
        if (customReadGuideBean != null && customReadGuideBean.size() > 0) {
            // Items are set only after the layout manager and adapter are attached.
            mContent.verticalLayoutManager(getContext());
            mContent.setAdapter(getAdapter());
            getAdapter().setData(customReadGuideBean);
        }
    }

    private void getData() {
        Gson gson = new Gson();
        List<Sentence> sentences;
        try {
             sentences = gson.fromJson(content, new TypeToken<List<Sentence>>() {}.getType());
            // Gson returns null for empty input, so null is sent to the same fallback as malformed
            // JSON.
            if (sentences == null) {
                throw new JsonSyntaxException("No sentences in content");
            }
            customReadGuideBean = new ArrayList<>();
            // Each sentence gives two items that both carry its order: type 0 with its text, then
            // type 1 with its cover URL. Example: sentences with orders 1 and 2 give four items,
            // (1,0), (1,1), (2,0), (2,1).
            for (Sentence sentence : sentences) {
                customReadGuideBean.add(new CustomReadGuideBean(sentence.getOrder(), 0, sentence.getContent()));
                customReadGuideBean.add(new CustomReadGuideBean(sentence.getOrder(), 1, sentence.getCoverUrl()));
            }
        } catch (JsonSyntaxException e) {
            // The fallback shows the whole content string as one text item with order 0.
            customReadGuideBean = new ArrayList<>();
            customReadGuideBean.add(new CustomReadGuideBean(0, 0, content));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_xrecyclerview;
    }

    public PictureMixTextAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PictureMixTextAdapter(getContext());
        }
        return adapter;
    }
}
