/*
 * Shows the background music currently attached to the edit in a one-row list, with an add panel
 * shown when there is none. The current track is read from the hosting activity when it implements
 * AudioEditService; otherwise the last UpdateBgmEvent's entity is used. An UpdateBgmEvent
 * refreshes the list on the main thread, and row actions either post the row's volume or remove
 * the track through the service.
 */
package midavel.android.amstory.ui.fragment;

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

public class BgmCurrentFragment extends BaseFragment {
    public static final String TAG = "BgmCurrentFragment";
    @BindView(R.id.func_add)
    TextView mFuncAdd;
    @BindView(R.id.add_func_container)
    LinearLayout mAddFuncContainer;
    @BindView(R.id.content)
    XRecyclerView mContent;
    @BindView(R.id.func_add_pic)
    ImageView mFuncAddPic;
    /**
     * 当前加入的背景音乐
     */
    private ChooseBgmEntity bgmEntity;
    private CurrentBgmContentAdapter adapter;
    private AudioEditService audioEditService;

    @Override public int getLayoutId() {
        return R.layout.fragment_current_bgm;
    }

    @Override public void initData(Bundle bundle) {
        // Without an AudioEditService host the field stays null: the add panel does nothing and
        // updateData falls back to the event's entity.
        if (getActivity() instanceof AudioEditService) {
            audioEditService = (AudioEditService) getActivity();
        }
        mFuncAdd.setText("添加背景音乐");
        mFuncAddPic.setImageResource(R.drawable.ic_func_add_bgm);
        mContent.verticalLayoutManager(getContext());
        mContent.setAdapter(getAdapter());
        updateData();
        mAddFuncContainer.setOnClickListener(v -> {
            if (audioEditService != null) {
                audioEditService.showBgmDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void handleUpdateBgmEvent(UpdateBgmEvent event) {
        ToastUtils.showDebugToast(String.valueOf(event.getBgmEntity()));
        // updateData reloads bgmEntity from audioEditService when present, so the list shows what the
        // service holds, not the event's entity.
        bgmEntity = event.getBgmEntity();
        updateData();
    }

    public void updateData() {
        Log.i(TAG, "updateData() called");
        // The service's value wins whenever a service is present, which overwrites any entity set
        // from an event.
        bgmEntity = audioEditService != null ? audioEditService.getBackMusic() : bgmEntity;
        // The add panel is shown only when no track is attached.
        if (bgmEntity == null) {
            mAddFuncContainer.setVisibility(View.VISIBLE);
        } else {
            mAddFuncContainer.setVisibility(View.GONE);
        }
        // The list is rebuilt from scratch with the current entity as its only element.
        getAdapter().clearData();
        getAdapter().addElement(bgmEntity);
        getAdapter().notifyDataSetChanged();
    }

    public CurrentBgmContentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CurrentBgmContentAdapter(getContext(), CurrentVideoType.TYPE_BGM);
            adapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity, CurrentBgmContentHolder>() {
                @Override
                public void onItemClick(int position, ChooseBaseEntity model, int tag, CurrentBgmContentHolder holder) {
                    switch (tag) {
                        case CurrentBgmContentAdapter.FUNC_SEEK:
                            // Seeking posts the row's current volume progress for other
                            // subscribers to apply.
                            EventBus.getDefault().post(new VolumeChangeEvent(model.getVolumeProgress()));
                            break;
                        case CurrentBgmContentAdapter.FUNC_DEL:
                            // Removal does not null the entity; it resets effectId to 0 and volume
                            // to 50, passes it to the service and re-reads the list, so the shown
                            // state depends on what getBackMusic returns.
                            bgmEntity.setEffectId(0);
                            bgmEntity.setVolumeProgress(50);
                            audioEditService.updateBackMusic(bgmEntity);
                            updateData();
                            break;
                    }
                }
            });
        }
        return adapter;
    }
}
