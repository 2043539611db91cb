/*
 * Shows a bottom sheet that adds one work, whose id is given at construction, to a playlist the
 * user picks from a list fetched from the network. The constructor inflates the layout, hooks the
 * sheet's behavior and wires the views. Each show() then reloads playlists into the list that
 * backs the adapter. Tapping a row sends an add request for that playlist and the stored work id
 * on an io thread, and reports the outcome by toast on the main thread. A successful add also
 * closes the sheet. The "new collection" row does nothing until setOnAddPlayListListener is
 * called.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ToastUtils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayListExtDialog extends BottomSheetDialog {
    public static final String TAG = PlayListExtDialog.class.getSimpleName();
    private View addPlayList;
    private int workId;
    private List<PlayList> playLists;
    private PlayListAdapter adapter;

    public PlayListExtDialog(@NonNull Context context, int workId) {
        super(context);
        this.workId = workId;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_playlist, null, false);
        setContentView(view);
        // Must run after setContentView: the view is inflated with no parent, so before it is
        // placed in the dialog's sheet container getParent() would be null and the behavior lookup
        // would fail.
        resetBehavior(view);
        initView(view);
    }

    /**
     * addPlayList is assigned in initView during construction, so this can be called any time
     * after the dialog is built.
     */
    public void setOnAddPlayListListener(View.OnClickListener listener) {
        addPlayList.setOnClickListener(listener);
    }

    protected void initView(View view) {
        ImageView cover_iv = (ImageView) view.findViewById(R.id.item_story_list_cover);
        TextView title = (TextView) view.findViewById(R.id.item_story_list_title);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        ListView listView = (ListView) view.findViewById(R.id.play_list_menu);
        cover_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cover_iv.setImageResource(R.drawable.newfile);
        title.setText("新建作品集");
        titleTv.setText("添加到播放列表");

        addPlayList = view.findViewById(R.id.story_list_func_new);

        // The adapter receives this exact list instance; loadData refills it in place and notifies
        // the adapter rather than assigning a new list.
        playLists = new ArrayList<>();
        adapter = new PlayListAdapter(getContext(), playLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // position indexes playLists directly, so row order has to match list order; the id is
            // captured here and reused in the response handler below.
            Integer playListId = playLists.get(position).getId();

            NetPlayListHandler.getInstance()
                    .addWorksToPlayList(playListId, workId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // On a rejected result the default message passed to
                        // getDisplayErrorMessage depends on the playlist id: positive ids get the
                        // "already in liked collection" text, -1 gets "add failed", 0 gets
                        // "already in the playlist". Any other negative id shows no toast at all,
                        // and in every failure case the sheet stays open.
                        if(NetResponseKit.checkResultValid(bean)) {
                            ToastUtils.showToast("添加成功");
                            dismiss();
                        } else if(playListId>0) {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean,"该作品已添加到我赞过的作品集"));
                        } else if(playListId==-1) {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean,"添加失败"));
                        } else if(playListId==0) {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean,"该作品已经在播放列表中了哦~"));
                        }
                    }, error -> {
                        // A request error only logs and toasts a generic failure; the sheet is not
                        // dismissed, so the user can pick again.
                        error.printStackTrace();
                        ToastUtils.showToast("添加失败");
                    });
        });
    }

    private void resetBehavior(View view) {
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the user swipes the sheet away it is dismissed, and its state is set back
                // to collapsed so it does not stay hidden if this dialog is shown again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The data loads after super.show(), so playlists are refetched on every show, not once
        // per dialog.
        loadData();
    }

    private void loadData() {
        Log.i(TAG, "loadMusic() called");
        // A what value of 1 means success and replaces the whole list; any other value keeps the
        // old rows and toasts a failure. Only this one page request is made, and later pages are
        // never fetched here.
        NetPlayListHandler.getInstance().getPlayListsByPage((what, list) -> {
            if (what == 1) {
                playLists.clear();
                playLists.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast("播放列表获取失败");
            }
            return false;
        }, 0, 20);
    }
}
