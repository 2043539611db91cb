/*
 * Shows the background music currently set on the host activity as a one-item list, with an add
 * panel shown when none is set. initData sets up the list and the add button and calls updateData,
 * which reads the current track from AudioEditService. handleUpdateBgmEvent refreshes the view
 * when an UpdateBgmEvent arrives on the main thread. Item clicks with tag 1 reset the track's id
 * and volume through the service, and clicks with tag 4 post the item's volume as a
 * VolumeChangeEvent.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.AudioEditService;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.CurrentBgmContentAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.event.UpdateBgmEvent;
import midavel.android.amstory.event.VolumeChangeEvent;
import midavel.android.amstory.holder.CurrentBgmContentHolder;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : bgm添加
 * </pre>
 */

public class BgmCurrentFragment extends BaseFragment {

    public static final String TAG = BgmCurrentFragment.class.getSimpleName();

    @BindView(R.id.func_add_pic)
    ImageView mFuncAddPic;
    @BindView(R.id.func_add)
    TextView mFuncAdd;
    @BindView(R.id.content)
    XRecyclerView mContent;
    @BindView(R.id.add_func_container)
    LinearLayout mAddFuncContainer;

    private ChooseBgmEntity bgmEntity;
    private CurrentBgmContentAdapter adapter;
    /**
     * Stays null when the host activity does not implement AudioEditService.
     */
    private AudioEditService audioEditService;

    @Override
    public void initData(Bundle savedInstanceState) {

        if (getActivity() instanceof AudioEditService) {
            audioEditService = (AudioEditService) getActivity();
        }

        mFuncAdd.setText("添加背景音乐");
        mFuncAddPic.setImageResource(R.drawable.ic_func_add_bgm);
        mContent.verticalLayoutManager(getContext());
        mContent.setAdapter(getAdapter());
        updateData();


        // The add panel opens the service's music dialog only when a service is present.
        mAddFuncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioEditService != null) {
                    audioEditService.showBgmDialog();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_current_bgm;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBgmEvent(UpdateBgmEvent updateBgmEvent) {

        ToastUtils.showDebugToast(String.valueOf(updateBgmEvent.getBgmEntity()));

        // updateData immediately replaces this value with the service's current track, so the list
        // shows what getBackMusic returns.
        bgmEntity = updateBgmEvent.getBgmEntity();
        updateData();
    }

    public void updateData() {

        Log.i(TAG, "updateData() called");

        // The service holds the current track; this field is only a local copy of it.
        bgmEntity = audioEditService.getBackMusic();

        // The add panel is visible only when no track is set.
        if (bgmEntity == null) {
            mAddFuncContainer.setVisibility(View.VISIBLE);
        } else {
            mAddFuncContainer.setVisibility(View.GONE);
        }
        // Each call rebuilds the list: it clears the items, appends the current entity, then
        // triggers a full refresh.
        getAdapter().clearData();
        getAdapter().addElement(bgmEntity);
        getAdapter().notifyDataSetChanged();

    }


    public CurrentBgmContentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CurrentBgmContentAdapter(getContext(),
                    CurrentVideoType.TYPE_BGM);
            adapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity,
                    CurrentBgmContentHolder>() {
                @Override
                public void onItemClick(int position, ChooseBaseEntity model, int tag,
                                        CurrentBgmContentHolder holder) {
                    // Tag 1 sets the effect id to 0 and the volume to 50 on the current track,
                    // saves it through the service and reloads; tag 4 posts the clicked item's
                    // volume; any other tag is ignored.
                    switch (tag) {
                        case 1:
                            bgmEntity.setEffectId(0);
                            bgmEntity.setVolumeProgress(50);
                            audioEditService.updateBackMusic(bgmEntity);
                            updateData();
                            break;
                        case 4:
                            EventBus.getDefault().post(new VolumeChangeEvent
                                    (model.getVolumeProgress()));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return adapter;
    }

}
