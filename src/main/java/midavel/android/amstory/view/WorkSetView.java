/*
 * Dialog that lists playlists and lets the caller react either to a row tap or to the fixed create
 * row above the list. initView hands the listener fields to the views at the moment it runs, so
 * listeners set afterwards don't reach them. The rows are refilled on each show from a request for
 * page 0 with 20 items, into the same list object that getPlayLists returns and the adapter is
 * built on.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.dialog.FullScreenDialog;
import midavel.android.amstory.dialog.PlayListAdapter;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.utils.ToastUtils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser of the user's work sets (playlists), with a row that creates a new one. The caller
 * decides what a chosen set is for; getPlayLists().get(position) is the set of a clicked row.
 */
public class WorkSetView extends FullScreenDialog {

    private final List<PlayList> playLists = new ArrayList<>();
    private PlayListAdapter adapter;
    private View.OnClickListener onAddPlayListListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    public WorkSetView(Context context) {
        super(context, true, false);
    }

    public void setOnAddPlayListListener(View.OnClickListener listener) {
        onAddPlayListListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<PlayList> getPlayLists() {
        // Returns the live list, not a copy; its contents change whenever a show completes a
        // successful load.
        return playLists;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    @Override
    protected void initView(View rootView) {
        ImageView newPlayList = rootView.findViewById(R.id.item_story_list_cover);
        newPlayList.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        newPlayList.setImageResource(R.drawable.newfile);
        ((TextView) rootView.findViewById(R.id.item_story_list_title)).setText("新建作品集");
        ((TextView) rootView.findViewById(R.id.title)).setText("添加到作品集");
        // Passes whatever listener is held at this moment; a null listener leaves the create row
        // without a click action.
        rootView.findViewById(R.id.story_list_func_new).setOnClickListener(onAddPlayListListener);
        // The adapter is given playLists, the list that show clears and refills.
        adapter = new PlayListAdapter(getContext(), playLists);
        ListView listView = rootView.findViewById(R.id.play_list_menu);
        listView.setAdapter(adapter);
        // Row positions passed to this listener index playLists directly.
        listView.setOnItemClickListener(onItemClickListener);
        // A tap on the blackSpace view closes the dialog.
        rootView.findViewById(R.id.blackSpace).setOnClickListener(v -> dismiss());
    }

    /**
     * Each showing reloads the first 20 sets.
     */
    @Override
    public void show() {
        super.show();
        // The request starts after super.show(), so the dialog first shows the rows from the last
        // successful load until the reply arrives.
        NetPlayListHandler.getInstance().getPlayListsByPage((result, list) -> {
            // Only result 1 replaces the rows. Any other result keeps the previous rows and shows
            // a toast.
            if (result == 1) {
                playLists.clear();
                playLists.addAll(list);
                // Relies on adapter having been assigned in initView before this reply arrives.
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast("作品集获取失败");
            }
            return false;
        }, 0, 20);
    }
}
