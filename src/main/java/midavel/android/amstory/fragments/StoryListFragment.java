/*
 * Sets up a story-list screen whose first item acts as a create-new entry, with a fixed icon,
 * padding and title. Tapping the new-story area only shows a debug toast. The fields are filled by
 * the view binding before initData runs.
 */
package midavel.android.amstory.fragments;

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

public class StoryListFragment extends BaseFragment {
    @BindView(R.id.item_story_list_cover)
    ImageView mItemStoryListCover;
    @BindView(R.id.item_story_list_title)
    TextView mItemStoryListTitle;
    @BindView(R.id.story_list_content)
    XRecyclerView mStoryListContent;
    @BindView(R.id.story_list_func_new)
    View mStoryListFuncNew;

    @Override
    public void initData(Bundle savedInstanceState) {
        mItemStoryListCover.setImageResource(R.drawable.ic_func_new_story_list);
        // setPadding takes pixels, so the inset is 24 px on each side at any screen density.
        mItemStoryListCover.setPadding(24, 24, 24, 24);
        mItemStoryListTitle.setText("新建作品集");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_story_list;
    }

    /**
     * Wired to story_list_func_new by the view binding, which drops rapid repeat clicks.
     */
    @OnClick(R.id.story_list_func_new)
    void onNewStoryList() {
        ToastUtils.showDebugToast("新建故事集");
    }
}
