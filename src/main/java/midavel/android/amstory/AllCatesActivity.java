/*
 * Lists first-level story tags, each row showing its child tags as toggle chips, and lets the user
 * gather chosen tags into a search. initData wires the search bar callbacks, then loadData sets an
 * adapter over an empty list before requesting the first-level tags; the callback fills mData and
 * refreshes the list. Each rendered row calls getChildTag, which fetches that tag's children and
 * adds one chip per child to the row's FlowLayout. Chips toggle entries in searchList, the shared
 * selection that findSelected queries, the search bar shows, and search turns into an id list for
 * the result screen.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.tag.NetTagHandler;
import midavel.android.amstory.net.tag.bean.StoryTag;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.SearchTagView;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

public class AllCatesActivity extends BaseActivity {

  @BindView(R.id.rv_activity_allcates) ListView recyclerView;
  @BindView(R.id.searchTagView) SearchTagView mSearchTagView;

  /**
   * First-level tags shown by the list, one row each. It is created in loadData and refilled in
   * place when the network result arrives.
   */
  List<StoryTag> mData;

  private void loadData() {
    // The adapter reads mData directly, so the list must exist before setAdapter. Later results
    // are copied into this same list rather than assigned as a new one.
    mData = new ArrayList<>();
    recyclerView.setAdapter(new BaseAdapter() {
      @Override public int getCount() {
        return mData.size();
      }

      @Override public Object getItem(int position) {
        return mData.get(position);
      }

      @Override public long getItemId(int position) {
        return position;
      }

      @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and starts a new child-tag request for it, so a row's
        // chips appear only after that request returns.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_allcates, null);
        StoryTag cates = mData.get(position);
        TextView tvcate = (TextView) inflate.findViewById(R.id.tv_item_allcates);
        ImageView fenlei = (ImageView) inflate.findViewById(R.id.fenlei);
        FlowLayout flowLayout = (FlowLayout) inflate.findViewById(R.id.fl_item_allcates);
        flowLayout.setExpand(true);
        tvcate.setText(cates.getContent());
        Log.e("TAG", ("ChildTag:" + cates.getId() + "---" + cates.getContent()));
        getChildTag(cates.getId(), flowLayout);
        PictureLoadKit.loadImage(context, cates.getIconUrl(), fenlei);
        return inflate;
      }
    });

    NetTagHandler.getInstance().getAllOneLevelTags(new BaseCallback() {
      @Override public boolean result(int status, Object data) {
        List<StoryTag> list = (List<StoryTag>) data;
        // Only status 1 is handled; any other status leaves the list unchanged and shows no
        // message. A null or empty list with status 1 shows a toast and keeps the previous rows.
        if (status == 1) {
          Log.e("TAG", "status:" + status + "data" + list);
          if (list != null && list.size() > 0) {
            mData.clear();
            mData.addAll(list);
            BaseAdapter adapter = (BaseAdapter) recyclerView.getAdapter();
            adapter.notifyDataSetChanged();
          } else {
            ToastUtils.showToast("数据为空");
          }
        }
        return false;
      }
    });
  }

  /**
   * Requests the children of one parent tag and, on success, adds one clickable chip per child to
   * the given flow layout, in result order.
   */
  public void getChildTag(final int parentId, final FlowLayout flowLayout) {
    NetTagHandler.getInstance().getTagListByParentId(parentId, new BaseCallback() {
      @Override public boolean result(int status, Object data) {

        List<StoryTag> list = (List<StoryTag>) data;
        if (status == 1 && list.size() > 0) {
          // 执行子文本列表的显示
          for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(AllCatesActivity.this);
            textView.setBackgroundResource(R.drawable.cate_bg_selector);
            final StoryTag storyTag = list.get(i);
            String text = storyTag.getContent();
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
            textView.setPadding(DensityUtil.dip2px(7), DensityUtil.dip2px(4), DensityUtil.dip2px(7),
                DensityUtil.dip2px(4));
            // The chip's view tag holds the child tag's id.
            textView.setTag(storyTag.getId());
            // A chip starts selected when its id is already in searchList, so a row rebuilt for
            // the same parent shows the user's earlier picks.
            if (findSelected(storyTag.getId()) != null) {
              textView.setSelected(true);
              textView.setTextColor(Color.WHITE);
            }
            ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                // A click toggles the chip. A selected chip returns to the normal color and its
                // matching entry leaves searchList; an unselected chip turns white and its
                // StoryTag is added. For example, with tags 3 and 5 selected, clicking chip 5
                // leaves only tag 3, and that list is then passed to the search bar.
                if (textView.isSelected()) {
                  textView.setSelected(false);
                  textView.setTextColor(
                      getResources().getColor(R.color.button_normal_text_v4));
                  // Removes the selected entry that has this tag's id.
                  searchList.remove(findSelected(storyTag.getId()));
                } else {
                  textView.setSelected(true);
                  textView.setTextColor(Color.WHITE);
                  searchList.add(storyTag);
                }
                mSearchTagView.updateData(searchList);
              }
            });

            flowLayout.addView(textView, layoutParams);
          }
        } else {
          // Also reached when status is 1 but the child list is empty, so a parent with no
          // children shows this toast too.
          ToastUtils.showToast("获取数据失败");
        }
        return false;
      }
    });
  }

  /**
   * Child tags currently picked through the chips. findSelected, the chip click handler, the
   * search bar and search all read this same list.
   */
  private List<StoryTag> searchList = new ArrayList<>();

  /**
   * Linear scan by id; returns the first matching entry, or null when no selected tag has that id.
   */
  private StoryTag findSelected(int id) {
    for (StoryTag tag : searchList) {
      if (tag.getId() == id) {
        return tag;
      }
    }
    return null;
  }

  @Override public void initData(Bundle savedInstanceState) {
    initView();
    loadData();
  }

  private void initView() {
    mSearchTagView.setCallback(new SearchTagView.Callback() {
      @Override public void onDelete(int id) {

      }

      @Override public void onSearch() {
        AllCatesActivity.this.search();
      }

      @Override public void onBack() {
        AllCatesActivity.this.onBackPressed();
      }
    });
  }

  private void search() {
    // With nothing selected, only a toast is shown and no screen is opened.
    if (searchList.size() == 0) {
      ToastUtils.showToast("请选择需要搜索的标签~");
    } else {
      // Only the ids are passed on, in selection order. MoreStoryListActivity receives type 6, a
      // title and this id list under MULTI_TAG_MARK.
      ArrayList<Integer> searchListContent = new ArrayList<>();
      for (StoryTag tag : searchList) {
        searchListContent.add(tag.getId());
      }
      Router.newIntent(context)
          .to(MoreStoryListActivity.class)
          .putInt("type", 6)
          .putString("title", "搜索结果")
          .putIntegerArrayList("MULTI_TAG_MARK", searchListContent)
          .launch();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.activity_all_cates;
  }
}
