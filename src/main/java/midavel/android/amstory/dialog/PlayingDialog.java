/*
 * Shows the player's current queue in a full-screen dialog fragment, working from a local copy
 * taken from MyMediaPlayerUtil when the view is created. Tapping a row plays that position and
 * closes the dialog. Clearing the list or deleting a row asks for confirmation first, changes the
 * player's queue, and then brings the local copy back in line. When the queue ends up empty, an
 * event is posted so the player activity closes. Between onCreateView and onDestroyView the
 * fragment listens on EventBus for prepare events and marks the matching work as playing.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.audio.event.PrepareEvent;
import midavel.android.amstory.event.DismissPlayerActivityEvent;
import midavel.android.amstory.net.work.bean.Works;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingDialog extends DialogFragment {
    private List<Works> workses;
    private PlayingAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playing, null);
        initView(view);
        // Registers once per view creation; onDestroyView unregisters, so the subscriber lives
        // exactly as long as the view.
        EventBus.getDefault().register(this);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void initView(View view) {
        workses = new ArrayList<>();
        // A copy, not the player's list itself; positions only line up with the player's queue
        // because every change below rebuilds or clears it together with the player.
        workses.addAll(MyMediaPlayerUtil.getInstance().getWorksList(true));

        adapter = new PlayingAdapter(getContext(), workses);

        view.findViewById(R.id.blackSpace).setOnClickListener(v -> dismiss());
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        // The count is computed once here; later deletions do not update the title.
        titleTv.setText("播放列表(" + workses.size() + ")");
        view.findViewById(R.id.closeTv).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.deleteLl).setOnClickListener(v -> {
            new CustomAlertDialog.Builder(getFragmentManager()).setMessage("确定要清空播放列表吗？")
                    .setDangerActionButton("确定", view1 -> {
                        MyMediaPlayerUtil.getInstance().clearPlayList();
                        workses.clear();
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new DismissPlayerActivityEvent());
                    })
                    .setNormalActionButton("取消", null)
                    .show();
        });

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view12, position, id) -> {
            // The row position is passed straight to the player, which relies on the local copy
            // having the same order as the player's queue.
            MyMediaPlayerUtil.getInstance().playNthMusic(position);
            dismiss();
        });

        adapter.setDeleteItemListener(position -> {
            new CustomAlertDialog.Builder(getFragmentManager())
                    .setMessage("确定要删除这个播放记录吗？")
                    .setDangerActionButton("确定", view12 -> {
                        // After the player deletes, the local list is rebuilt from the player's
                        // queue instead of removing one entry, so the remaining positions stay
                        // aligned with the player.
                        MyMediaPlayerUtil.getInstance().deleteNthMusic(position);
                        workses.clear();
                        List<Works> worksList = MyMediaPlayerUtil.getInstance().getWorksList(true);
                        if (worksList.size() > 0) {
                            workses.addAll(worksList);
                            adapter.notifyDataSetChanged();
                        } else {
                            workses.clear();
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new DismissPlayerActivityEvent());
                        }
                    })
                    .setNormalActionButton("取消", null)
                    .show();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePrepareEvent(PrepareEvent event) {
        // Each work is compared by id with Objects.equals, so null ids do not throw; only works
        // sharing the prepared work's id are marked playing, and all others are cleared.
        for (Works works : workses) {
            works.setPlaying(Objects.equals(works.getId(), event.getWorks().getId()));
        }
        adapter.notifyDataSetChanged();
    }
}
