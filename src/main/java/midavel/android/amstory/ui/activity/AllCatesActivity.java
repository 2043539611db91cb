/*
 * Shows all first-level story tags in a list, each row filled with chips for its child tags, and
 * lets the user pick chips for a multi-tag search. Selected tags live in searchList, which each
 * chip click updates and which is pushed to SearchTagView after every change. Row views are
 * inflated again on each getView call, and each call requests that row's children, so selection is
 * restored from searchList when chips are redrawn. The search callback turns the selected tag ids
 * into a MoreStoryListActivity launch.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.net.tag.NetTagHandler;
import midavel.android.amstory.net.tag.bean.StoryTag;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.SearchTagView;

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

import androidx.core.util.Pair;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 */
public class AllCatesActivity extends BaseActivity {
    @BindView(R.id.rv_activity_allcates)
    ListView recyclerView;
    @BindView(R.id.searchTagView)
    SearchTagView mSearchTagView;

    /**
     * Selected tags in click order, each paired with a listener that replays a click on its
     * current chip; shown by SearchTagView and read by search.
     */
    private List<Pair<StoryTag, View.OnClickListener>> searchList = new ArrayList<>();

    /**
     * Backing list for the adapter; it stays empty until the first-level request succeeds.
     */
    List<StoryTag> mData;

    private void loadData() {
        mData = new ArrayList<>();

        // The adapter is set before the request, so the list first shows no rows and fills when
        // the data arrives.
        recyclerView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public Object getItem(int position) {
                return mData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused, so every call inflates a new row and starts a new
                // child-tag request for it.
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_allcates, null);
                StoryTag currentTag = mData.get(position);
                TextView tvItemAllcates = inflate.findViewById(R.id.tv_item_allcates);
                ImageView fenlei = inflate.findViewById(R.id.fenlei);
                FlowLayout fl_item_allcates = inflate.findViewById(R.id.fl_item_allcates);
                fl_item_allcates.setExpand(true);
                tvItemAllcates.setText(currentTag.getContent());
                Log.e("MAIN_TAG", "ChildTag:" + currentTag.getId() + "---" + currentTag.getContent());

                getChildTag(currentTag.getId(), fl_item_allcates);

                PictureLoadKit.loadImage(AllCatesActivity.this.context, currentTag.getIconUrl(), fenlei);
                return inflate;
            }
        });

        // Status 1 with a non-empty list replaces the rows; status 1 with an empty list shows a
        // toast; any other status leaves the list as it is.
        NetTagHandler.getInstance().getAllOneLevelTags((status, data) -> {

            if (status == 1) {
                Log.e("MAIN_TAG", "status:" + status + "data" + data);
                if (data != null && data.size() > 0) {
                    mData.clear();
                    mData.addAll(data);
                    ((BaseAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("数据为空");
                }

            }
            return false;
        });
    }

    public void getChildTag(int id, FlowLayout fl_item_allcates) {
        NetTagHandler.getInstance().getTagListByParentId(id, (status, data) -> {

            // A failed status or an empty child list shows the failure toast and adds no chips to
            // that row.
            if (status == 1 && data.size() > 0) {
                for (int j = 0; j < data.size(); j++) {
                    TextView textView = new TextView(this);
                    textView.setBackgroundResource(R.drawable.cate_bg_selector);

                    final StoryTag currentTag1 = data.get(j);
                    textView.setText(currentTag1.getContent());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                    int paddingH = DensityUtil.dip2px(7);
                    int paddingV = DensityUtil.dip2px(4);
                    textView.setPadding(paddingH, paddingV, paddingH, paddingV);
                    // The listener performs a click on this chip, so whatever holds the pair can
                    // toggle the chip as if the user tapped it.
                    Pair<StoryTag, View.OnClickListener> objectClickItemClickListenerPair = Pair
                            .create(currentTag1, (View.OnClickListener) v ->
                                    textView.performClick());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);
                    // A redrawn chip for an already selected tag shows as selected and takes over
                    // that tag's entry in the selection list.
                    for (int k = 0; k < searchList.size(); k++) {
                        if (searchList.get(k).first.getId() == currentTag1.getId()) {
                            // The stored pair is swapped for this chip's pair, so later clicks
                            // from the selection list act on the chip that is now on screen.
                            searchList.set(k, objectClickItemClickListenerPair);
                            textView.setSelected(true);
                            textView.setTextColor(0xffffffff);
                            mSearchTagView.updateData(searchList);
                        }
                    }
                    textView.setOnClickListener(v -> {
                        if (textView.isSelected()) {
                            textView.setSelected(false);
                            textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                            // Removal matches this chip's own pair, which is the entry placed in
                            // the list when it was selected or redrawn.
                            searchList.remove(objectClickItemClickListenerPair);
                        } else {
                            textView.setSelected(true);
                            textView.setTextColor(0xffffffff);
                            searchList.add(objectClickItemClickListenerPair);
                        }
                        // SearchTagView is refreshed after every toggle, so its display follows
                        // searchList.
                        mSearchTagView.updateData(searchList);

                    });
                    fl_item_allcates.addView(textView, layoutParams);
                }
            } else {
                ToastUtils.showToast("获取数据失败");
            }

            return false;
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_all_cates;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        loadData();
    }

    private void initView() {
        mSearchTagView.setCallback(new SearchTagView.Callback() {
            @Override
            public void onSearch() {
                search();
            }

            @Override
            public void onBack() {
                onBackPressed();
            }
        });
    }

    /**
     * 查找
     */
    private void search() {

        // An empty selection only shows a toast; otherwise the ids are sent in selection order as
        // an integer list with TYPE_MULTI_TAG and the title "搜索结果".
        if (searchList.size() == 0) {
            ToastUtils.showToast("请选择需要搜索的标签~");
        } else {
            ArrayList<Integer> ids = new ArrayList<>(searchList.size());
            for (Pair<StoryTag, View.OnClickListener> pair : searchList) {
                ids.add(pair.first.getId());
            }

            Router.newIntent(context)
                    .to(MoreStoryListActivity.class)
                    .putInt("type", MoreStoryListActivity.TYPE_MULTI_TAG)
                    .putString("title", "搜索结果")
                    .putIntegerArrayList("MULTI_TAG_MARK", ids)
                    .launch();
        }
    }
}
