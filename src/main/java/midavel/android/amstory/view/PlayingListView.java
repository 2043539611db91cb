/*
 * Shows the player's current play queue in a bottom sheet. The user can play an entry, delete one
 * or clear all, and the player screen is closed through an event bus when the queue ends up empty.
 * The dialog keeps its own copy of the queue in worksList, which the adapter displays. After each
 * change it refreshes that copy from the player and notifies the adapter. Dragging the sheet fully
 * down dismisses it.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.PlayingAdapter;
import midavel.android.amstory.event.DismissPlayerActivityEvent;
import midavel.android.amstory.net.work.bean.Works;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayingListView extends BottomSheetDialog {

    @BindView(R.id.closeTv)
    TextView mCloseTv;
    @BindView(R.id.titleTv)
    TextView mTitleTv;
    @BindView(R.id.deleteLl)
    LinearLayout mDeleteLl;
    @BindView(R.id.listView)
    ListView mListView;

    private PlayingAdapter adapter;

    /**
     * The same list instance the adapter was given, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<Works> worksList;


    public PlayingListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayingListView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected PlayingListView(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    private void init(Context context) {
        // setContentView must come before resetBehavior, which needs the content's parent sheet
        // container.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_playing_list, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        resetBehavior(contentView);
        initView(contentView);
        initClickListener();
    }

    @SuppressLint("SetTextI18n")
    private void initView(View contentView) {
        worksList = new ArrayList<>();
        // The items are copied into a new list, so clearing worksList later leaves rawList
        // untouched.
        List<Works> rawList = MyMediaPlayerUtil.getInstance().getWorksList(true);
        worksList.addAll(rawList);
        adapter = new PlayingAdapter(getContext(), worksList);
        // The title count is set once here and does not change after a clear or a delete.
        mTitleTv.setText("播放列表 (" + worksList.size() + ")");
        mCloseTv.setOnClickListener(v -> dismiss());
        // The cast requires the view's context to be an AppCompatActivity. The confirm action
        // clears the player queue and the local copy, then posts DismissPlayerActivityEvent.
        mDeleteLl.setOnClickListener(v -> new CustomAlertDialog.Builder(((AppCompatActivity) contentView.getContext()).getSupportFragmentManager())
                .setMessage("确定要清空播放列表吗？")
                .setDangerActionButton("确定", button -> {
                    MyMediaPlayerUtil.getInstance().clearPlayList();
                    worksList.clear();
                    adapter.notifyDataSetChanged();
                    //播放器界面Activity关闭自己
                    EventBus.getDefault().post(new DismissPlayerActivityEvent());
                })
                .setNormalActionButton("取消", null)
                .show());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The list position is passed straight to the player, which relies on worksList being
            // in the same order as the player's queue.
            MyMediaPlayerUtil.getInstance().playNthMusic(position);
            dismiss();
        });
        adapter.setDeleteItemListener(index -> new CustomAlertDialog.Builder(((AppCompatActivity) contentView.getContext()).getSupportFragmentManager())
                .setMessage("确定要删除这个播放记录吗？")
                .setDangerActionButton("确定", button -> {
                    // After deleting at index, the local copy is rebuilt from the player instead
                    // of having one entry removed, so it matches the queue. An empty queue also
                    // posts DismissPlayerActivityEvent.
                    MyMediaPlayerUtil.getInstance().deleteNthMusic(index);
                    worksList.clear();
                    List<Works> tempData = MyMediaPlayerUtil.getInstance().getWorksList(true);
                    if (tempData.size() > 0) {
                        worksList.addAll(tempData);
                        adapter.notifyDataSetChanged();
                    } else {
                        worksList.clear();
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new DismissPlayerActivityEvent());
                    }
                })
                .setNormalActionButton("取消", null)
                .show());
    }

    private void initClickListener() {

    }

    private void resetBehavior(View view) {
        // Takes the behavior from the content's parent, the bottom sheet container that
        // setContentView set up.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the sheet is hidden, the dialog is dismissed and the state is put back to
                // collapsed, so showing it again does not start hidden.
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
}
