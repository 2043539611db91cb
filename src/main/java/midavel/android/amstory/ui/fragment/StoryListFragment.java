/*
 * Page for the user's story lists, whose first entry is a fixed new-list tile. initData sets the
 * tile's icon, padding and caption, and tapping the tile shows a debug toast.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 作品集
 */
public class StoryListFragment extends BaseFragment {

    @BindView(R.id.item_story_list_cover)
    ImageView mItemStoryListCover;
    @BindView(R.id.item_story_list_title)
    TextView mItemStoryListTitle;
    @BindView(R.id.story_list_func_new)
    View mStoryListFuncNew;
    @BindView(R.id.story_list_content)
    XRecyclerView mStoryListContent;

    @Override
    public int getLayoutId() {
        return R.layout.view_story_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mItemStoryListCover.setImageResource(R.drawable.ic_func_new_story_list);
        // setPadding takes pixels, so this inset does not scale with screen density.
        mItemStoryListCover.setPadding(24, 24, 24, 24);
        mItemStoryListTitle.setText("新建作品集");
    }


    /**
     * Reached through the debounced click listener installed by the view binding.
     */
    @OnClick(R.id.story_list_func_new)
    void onNewStoryList() {
        ToastUtils.showDebugToast("新建故事集");
    }
}
