/*
 * Shows the user's work collections (play lists) in a list view. The adapter reads playLists
 * directly, so every change to that list is followed by notifyDataSetChanged. Tapping an item
 * opens PlayListActivity with that list. Long-pressing asks whether to delete it. The new-list row
 * opens a text dialog whose input is submitted to create a list. After each successful delete or
 * create, and on any PlayListEvent, the list is reloaded through NetPlayListHandler; a LogoutEvent
 * empties it.
 */
package midavel.android.amstory.ui.fragment;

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
import midavel.android.amstory.ui.activity.PlayListActivity;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @des 作品集界面
 */
public class WorkListFragment extends BaseFragment {

  public static final String TAG = WorkListFragment.class.getSimpleName();
  @BindView(R.id.item_story_list_cover)
  ImageView mItemStoryListCover;
  @BindView(R.id.item_story_list_title)
  TextView mItemStoryListTitle;
  @BindView(R.id.play_list_menu)
  ListView mStoryListContent;
  @BindView(R.id.story_list_func_new)
  View mStoryListFuncNew;
  @BindView(R.id.titleTv)
  TextView mTitleTv;
  private List<PlayList> playLists;
  private PlayListAdapter playListAdapter;
  private InputTextDialog newPlayListDialog;

  @Override
  public void initData(Bundle savedInstanceState) {
    mTitleTv.setText("作品集");
    mItemStoryListCover.setImageResource(R.drawable.ic_func_new_story_list);
    // setPadding takes raw pixels; the padding shrinks the new-list icon inside the cover slot.
    mItemStoryListCover.setPadding(24, 24, 24, 24);
    mItemStoryListTitle.setText("新建作品集");
    // The adapter keeps this same list object, so it is only ever cleared and refilled, never
    // replaced.
    playLists = new ArrayList<>();
    playListAdapter = new PlayListAdapter(getContext(), playLists);
    mStoryListContent.setAdapter(playListAdapter);
    // position indexes playLists directly, since that is the list the adapter shows; the item goes
    // to PlayListActivity as a Serializable extra under PlayList.TAG.
    mStoryListContent.setOnItemClickListener((parent, view, position, id) ->
        Router.newIntent(getActivity())
            .putSerializable(PlayList.TAG, playLists.get(position))
            .to(PlayListActivity.class).launch());
    mStoryListContent.setOnItemLongClickListener((parent, view, position, id) -> {
      // The name in the message and, on confirm, the id sent for removal are both read from
      // playLists at the long-pressed position.
      new CustomAlertDialog.Builder(getChildFragmentManager())
          .setCancelable(true)
          .setMessage(String.format("确认要删除作品集 %s 吗？", playLists.get(position).getName()))
          .setDangerActionButton("确认删除", v ->
              NetPlayListHandler.getInstance().removePlayList((status, data) -> {
                    // Deletion counts as done only when status is 1 and the returned flag is true.
                    // Any other answer just shows a failure toast and leaves the list unchanged.
                    if (status == 1 && data) {
                      // The item is dropped locally first so the list updates at once;
                      // loadPlayList then replaces the contents with the fetched copy.
                      playLists.remove(position);
                      playListAdapter.notifyDataSetChanged();
                      ToastUtils.showToast("删除成功");
                      loadPlayList();
                    } else {
                      ToastUtils.showToast("删除失败");
                    }
                    return false;
                  }, playLists.get(position).getId())
          )
          .setNormalActionButton("取消", null)
          .show();
      // Returning true consumes the long press, so the normal item click does not also fire.
      return true;
    });
    // Initial load; the list stays empty until this call answers with status 1.
    loadPlayList();
  }

  /**
   * Runs when EventBus delivers a PlayListEvent to this fragment as a subscriber, and refetches
   * the lists.
   */
  @Subscribe
  public void handlePlayListEvent(PlayListEvent playListEvent) {
    loadPlayList();
  }

  @Subscribe
  public void handleLogoutEvent(LogoutEvent logoutEvent) {
    // Clears local data without any network call, so the previous user's lists stop showing.
    playLists.clear();
    playListAdapter.notifyDataSetChanged();
  }

  private void loadPlayList() {
    // Passes 0 and 20 as the paging arguments. On status 1 the list is replaced wholesale by data
    // rather than appended to, so repeated reloads never duplicate entries.
    NetPlayListHandler.getInstance().getPlayListsByPage((status, data) -> {
      if (status == 1) {
        playLists.clear();
        playLists.addAll(data);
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
  void onNewStoryList(View view) {
    newPlayList();
  }

  private void newPlayList() {
    // The dialog is built once and reused, so later taps show the same instance.
    if (newPlayListDialog == null) {
      newPlayListDialog = new InputTextDialog(getContext())
          .setLeftBt("取消", v -> {
            MobclickAgent.onEvent(getContext(), TAG + "_quit_newPlayListDialog");
            hideNewPlayList();
          })
          .setRightBt("提交", this::submitNewPlayList);
    }
    newPlayListDialog.show();
  }

  private void hideNewPlayList() {
    // The checks make this do nothing when the dialog was never built or is already hidden.
    if (newPlayListDialog != null && newPlayListDialog.isShowing()) {
      newPlayListDialog.dismiss();
    }
  }

  private void submitNewPlayList(View view) {
    MobclickAgent.onEvent(getContext(), TAG + "_submitNewPlayList");
    // Sends the dialog's current input. The dialog is closed only on success, so after a failure
    // it stays open for another try.
    NetPlayListHandler.getInstance().newPlayList((status, data) -> {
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
