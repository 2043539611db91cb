/*
 * Shows the user's play lists in a ListView whose adapter reads one in-memory list, `playLists`,
 * loaded from `NetPlayListHandler`. A tap opens `PlayListActivity` with the chosen item, and a
 * long press asks for confirmation before deleting it. The "new" view opens an input dialog that
 * creates a list. Each successful create or delete, and each `PlayListEvent`, re-fetches through
 * `loadPlayList`, while a `LogoutEvent` only empties the local list. `initData` must run before
 * any click or event handler, because it creates the list and adapter those handlers use.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.PlayListActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.InputTextDialog;
import midavel.android.amstory.dialog.PlayListAdapter;
import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.net.playlist.bean.PlayListEvent;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WorkListFragment extends BaseFragment {
    public static final String TAG = WorkListFragment.class.getSimpleName();

    @BindView(R.id.play_list_menu)
    ListView mStoryListContent;

    @BindView(R.id.item_story_list_cover)
    ImageView mItemStoryListCover;

    @BindView(R.id.item_story_list_title)
    TextView mItemStoryListTitle;

    @BindView(R.id.story_list_func_new)
    View mStoryListFuncNew;
    @BindView(R.id.titleTv)
    TextView mTitleTv;
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll,
     * remove) and each change is followed by `notifyDataSetChanged`; reassigning the field would
     * leave the adapter showing a stale list.
     */
    private List<PlayList> playLists;
    private PlayListAdapter playListAdapter;
    private InputTextDialog newPlayListDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitleTv.setText("作品集");
        mItemStoryListCover.setImageResource(R.drawable.ic_func_new_story_list);
        // Padding values are in pixels, not dp, so the visible inset varies with screen density.
        mItemStoryListCover.setPadding(24, 24, 24, 24);
        mItemStoryListTitle.setText("新建作品集");

        playLists = new ArrayList<>();
        playListAdapter = new PlayListAdapter(getContext(), playLists);
        mStoryListContent.setAdapter(playListAdapter);
        // `position` indexes `playLists` directly, which holds because the adapter was built on
        // that exact list.
        mStoryListContent.setOnItemClickListener((parent, view, position, id) -> {
            Router.newIntent(getActivity())
                    .putSerializable(PlayList.TAG, playLists.get(position))
                    .to(PlayListActivity.class)
                    .launch();
        });
        mStoryListContent.setOnItemLongClickListener((parent, view, position, id) -> {
            // The item's name and id are read from `playLists` at the moment the dialog is built
            // and again when the delete is confirmed, so both reads depend on `position` still
            // pointing at the same item.
            new CustomAlertDialog.Builder(getChildFragmentManager())
                    .setCancelable(true)
                    .setMessage(String.format("确认要删除作品集 %s 吗？", playLists.get(position).getName()))
                    .setDangerActionButton("确认删除", (v) -> {
                        NetPlayListHandler.getInstance()
                                .removePlayList((status, data) -> {
                                    // Deletion counts as successful only when status is 1 and
                                    // `data`, cast to boolean, is true; any other result leaves
                                    // the list untouched and shows the failure toast.
                                    if (status == 1 && (boolean) data) {
                                        // Removing the row locally updates the screen at once; the
                                        // following `loadPlayList` then replaces the whole list
                                        // with the server's copy.
                                        playLists.remove(position);
                                        playListAdapter.notifyDataSetChanged();
                                        ToastUtils.showToast("删除成功");
                                        loadPlayList();
                                    } else {
                                        ToastUtils.showToast("删除失败");
                                    }
                                    return false;
                                }, playLists.get(position).getId());
                    })
                    .setNormalActionButton("取消", null)
                    .show();
            return true;
        });
        loadPlayList();
    }

    @Subscribe
    public void handlePlayListEvent(PlayListEvent playListEvent) {
        // Any `PlayListEvent` triggers a full reload, whatever the event carries.
        loadPlayList();
    }

    @Subscribe
    public void handleLogoutEvent(LogoutEvent logoutEvent) {
        // Logout clears the displayed lists without any network call; nothing is reloaded until a
        // later event or action calls `loadPlayList`.
        playLists.clear();
        playListAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches with the arguments 0 and 20 and, on status 1, swaps the entire contents of
     * `playLists` for the returned data. On failure the old contents stay on screen and a toast is
     * shown.
     */
    private void loadPlayList() {
        NetPlayListHandler.getInstance()
                .getPlayListsByPage((status, data) -> {
                    if (status == 1) {
                        playLists.clear();
                        // `data` is cast unchecked to `List<PlayList>`; a list holding another
                        // element type only fails later, when an element is read as a `PlayList`.
                        playLists.addAll((List<PlayList>) data);
                        playListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast("播放列表加载失败");
                    }
                    return false;
                }, 0, 20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_play_menu_list;
    }

    @OnClick(R.id.story_list_func_new)
    void onNewStoryList(View v) {
        newPlayList();
    }

    private void newPlayList() {
        // The dialog is created once and reused on later clicks, so its buttons are wired only the
        // first time.
        if (newPlayListDialog == null) {
            newPlayListDialog = new InputTextDialog(getContext())
                    .setLeftBt("取消", v -> {
                        MobclickAgent.onEvent(getContext(), TAG + "_quit_newPlayListDialog");
                        hideNewPlayList();
                    })
                    .setRightBt("提交", v -> submitNewPlayList(v));
        }
        newPlayListDialog.show();
    }

    private void hideNewPlayList() {
        // This guard makes the call a no-op when the dialog was never created or is already
        // hidden; it is reached both from the cancel button and after a successful create.
        if (newPlayListDialog != null && newPlayListDialog.isShowing()) {
            newPlayListDialog.dismiss();
        }
    }

    final void submitNewPlayList(View view) {
        MobclickAgent.onEvent(getContext(), TAG + "_submitNewPlayList");
        // The name is read from the dialog when the request is sent. On failure the dialog stays
        // open, so the user can retry with the same text.
        NetPlayListHandler.getInstance()
                .newPlayList((status, data) -> {
                    if (status == 1) {
                        ToastUtils.showToast("新建播放列表成功");
                        hideNewPlayList();
                        loadPlayList();
                    } else {
                        ToastUtils.showToast("新建播放列表失败");
                    }
                    return false;
                }, newPlayListDialog.getInput());
    }
}
