/*
 * Shows a full-screen "add to playlist" sheet for one work. initView wires a fixed "new
 * collection" row, a ListView backed by PlayListAdapter, and a tap on the blank area that
 * dismisses. Each show reloads the user's playlists into the shared list. Tapping an entry sends
 * an add request for workId, shows a toast chosen by the playlist id and the response, and closes
 * the sheet when the server reports true.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.utils.ToastUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayListDialog extends FullScreenDialog {

    public static final String TAG = PlayListDialog.class.getSimpleName();
    View addPlayList;
    ListView listView;
    List<PlayList> playLists;
    PlayListAdapter adapter;
    /**
     * The work added to whichever playlist the user taps; fixed at construction.
     */
    private int workId;

    public PlayListDialog(@NonNull Context context,int workId) {
        super(context,true,false);
        this.workId = workId;
    }

    /**
     * addPlayList is only assigned in initView, so this must be called after initView has run.
     */
    public void setOnAddPlayListListener(View.OnClickListener listener){
        addPlayList.setOnClickListener(listener);
    }

    @Override
    protected void initView(View rootView) {
        ImageView newplaylist = rootView.findViewById(R.id.item_story_list_cover);
        newplaylist.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        newplaylist.setImageResource(R.drawable.newfile);
        TextView itemStoryListTitle = rootView.findViewById(R.id.item_story_list_title);
        itemStoryListTitle.setText("新建作品集");
        TextView title = rootView.findViewById(R.id.title);
        title.setText("添加到播放列表");

        addPlayList = rootView.findViewById(R.id.story_list_func_new);
        // The same list object is handed to the adapter. loadData refills it in place so the
        // adapter sees the new entries.
        playLists = new ArrayList<>();
        adapter = new PlayListAdapter(getContext(), playLists);
        listView = rootView.findViewById(R.id.play_list_menu);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, itemview, pos, id) -> {
            Integer playListId = playLists.get(pos).getId();
            NetPlayListHandler.getInstance().addWorksToPlayList(playListId,workId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result->{
                        int status = result.getStatus();
                        // The playlist id picks the failure text. A positive id gives a generic
                        // failure, -1 shows the server's error message, and 0 says the work is
                        // already in the list. Success requires status 1 and a true result object.
                        if(playListId>0){
                            ToastUtils.showToast((status==1 && result.getObj()) ? "添加成功":"添加失败");
                        }else if(playListId==-1){
                            ToastUtils.showToast((status==1 && result.getObj())?"添加成功": result.getErrorMes());
                        }else if(playListId==0){
                            ToastUtils.showToast((status==1 && result.getObj())? "添加成功":"该作品已经在播放列表中了哦~");
                        }
                        //添加成功则关闭
                        if(result.getObj()){
                            dismiss();
                        }
                    },e->{
                        // Request errors are only printed; no toast is shown and the sheet stays
                        // open.
                        e.printStackTrace();
                    });
        });

        rootView.findViewById(R.id.blackSpace).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Data is reloaded on every show, so reopening the sheet reflects playlists created since
        // the last time.
        loadData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    /**
     * Requests playlists with the arguments 0 and 20. A result of 1 replaces the list contents and
     * refreshes the rows, and any other result shows a failure toast while keeping the old
     * entries.
     */
    private void loadData() {
        Log.i(TAG, "loadMusic() called");
        NetPlayListHandler.getInstance().getPlayListsByPage((result,list)->{
            if(result==1) {
                playLists.clear();
                playLists.addAll(list);
                adapter.notifyDataSetChanged();
            }else{
                ToastUtils.showToast("播放列表获取失败");
            }
            return false;
        },0,20);
    }
}
