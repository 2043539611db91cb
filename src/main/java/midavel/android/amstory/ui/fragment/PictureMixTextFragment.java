/*
 * Shows a list that mixes text and pictures, built from a string passed in the fragment arguments
 * under the TAG key. initData reads the string, getData turns it into a flat list of
 * CustomReadGuideBean rows, and initView hands those rows to an adapter on the single
 * XRecyclerView. A string that does not parse as a JSON list of Sentence objects is shown as one
 * plain text row.
 */
package midavel.android.amstory.ui.fragment;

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
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class PictureMixTextFragment extends BaseFragment {
  /**
   * The class name is also the arguments key under which the content string is passed.
   */
  public static final String TAG = PictureMixTextFragment.class.getSimpleName();
  @BindView(R.id.content)
  XRecyclerView mContent;
  private PictureMixTextAdapter adapter;
  private String content;
  private List<CustomReadGuideBean> customReadGuideBean;

  @Override
  public void initData(Bundle savedInstanceState) {
    // If the key is missing, the method returns before the list is set up, so the recycler view
    // stays empty.
    content = getArguments().getString(TAG);
    if (content == null) {
      return;
    }
    initView();
  }

  private void initView() {
    getData();
    // This runs before the empty check, so nested scrolling is turned off even when no rows are
    // shown.
    mContent.setNestedScrollingEnabled(false);
    if (customReadGuideBean == null || customReadGuideBean.size() <= 0) {
      return;
    }
    mContent.verticalLayoutManager(getContext());
    mContent.setAdapter(getAdapter());
    getAdapter().setData(customReadGuideBean);
  }

  /**
   * Each Sentence becomes two rows with the same order value: a type 0 row with its text, then a
   * type 1 row with its cover URL. For example, two sentences give four rows in the order text,
   * image, text, image. A null parse result instead gives one text row holding the raw string.
   */
  private void getData() {
    Gson gson = new Gson();
    try {
      List<Sentence> list = gson.fromJson(content,
          new TypeToken<List<Sentence>>() {
          }.getType());
      customReadGuideBean = new ArrayList<>();
      if (list == null) {
        customReadGuideBean.add(new CustomReadGuideBean(0, 0, content));
        return;
      }
      for (Sentence sentence : list) {
        customReadGuideBean.add(new CustomReadGuideBean(sentence.getOrder(), 0, sentence.getContent()));
        customReadGuideBean.add(new CustomReadGuideBean(sentence.getOrder(), 1, sentence.getCoverUrl()));
      }
    } catch (JsonSyntaxException e) {
      customReadGuideBean = new ArrayList<>();
      customReadGuideBean.add(new CustomReadGuideBean(0, 0, content));
    }
  }

  /**
   * The adapter is created on first use and reused after that, so initView's two calls work on the
   * same instance.
   */
  public PictureMixTextAdapter getAdapter() {
    if (adapter == null) {
      adapter = new PictureMixTextAdapter(this.getContext());
    }
    return adapter;
  }

  @Override
  public int getLayoutId() {
    return midavel.android.amstory.R.layout.view_simple_xrecyclerview;
  }
}
