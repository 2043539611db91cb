/*
 * Shows the sound effects currently applied, read from the host activity when it implements
 * AudioEditService, and hides the add-effect prompt whenever that list has entries. Row actions
 * reach one adapter callback and are told apart by a tag. Delete resets the entity, tells the
 * service and reloads the list. Locate posts the row's order as a sentence position. Seek only
 * passes the entity to the service. initData needs the bound views, and it attaches the adapter
 * before the first updateData call.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.AudioEditService;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.CurrentBgmContentAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.DismissEffectChangeViewEvent;
import midavel.android.amstory.event.UpdateCurrentSentencePositionEvent;
import midavel.android.amstory.holder.CurrentBgmContentHolder;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EffectCurrentFragment extends BaseFragment {

    @BindView(R.id.func_add)
    TextView mFuncAdd;
    @BindView(R.id.add_func_container)
    LinearLayout mAddFuncContainer;
    @BindView(com.yalantis.ucrop.R.id.content)
    XRecyclerView mContent;
    @BindView(R.id.func_add_pic)
    ImageView mFuncAddPic;

    /**
     * Stays null when the host activity does not implement AudioEditService. updateData then
     * returns early, so the adapter never gets rows and no row click can reach the handlers that
     * call it.
     */
    private AudioEditService audioEditService;
    /**
     * Built lazily by getAdapter, so both initData and the click handlers get the same instance.
     */
    private CurrentBgmContentAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_current_bgm;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // instanceof is false for a null activity too, which leaves the service unset.
        if (getActivity() instanceof AudioEditService) {
            audioEditService = (AudioEditService) getActivity();
        }
        mFuncAdd.setText("添加特殊音效");
        mFuncAddPic.setImageResource(R.drawable.ic_func_add_effect);
        mContent.verticalLayoutManager(getContext());
        mContent.setAdapter(getAdapter());
        updateData();
    }

    /**
     * Called from initData and after a delete. It is synchronized on the fragment, so two calls
     * never interleave their setData and visibility changes.
     */
    public synchronized void updateData() {
        if (audioEditService == null) {
            return;
        }
        Log.i(TAG, "updateData() called");
        List<ChooseBaseEntity> data = audioEditService.getEffectMusic();
        getAdapter().setData(data);
        // A null or empty list shows the add prompt; a list with one or more effects hides it.
        if (data != null && data.size() > 0) {
            mAddFuncContainer.setVisibility(View.GONE);
        } else {
            mAddFuncContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click callback is registered only when the adapter is first created, so later calls
     * return the same adapter with the same listener.
     */
    public CurrentBgmContentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CurrentBgmContentAdapter(getContext(), CurrentVideoType.TYPE_EFFECT);
            adapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity, CurrentBgmContentHolder>() {
                @Override
                public void onItemClick(int position, ChooseBaseEntity model, int tag, CurrentBgmContentHolder holder) {
                    // The tag names which control in the row was used. Any tag other than these
                    // three is ignored.
                    switch (tag) {
                        case CurrentBgmContentAdapter.FUNC_DEL:
                            // reset the effect of this item
                            ChooseEffectEntity entity = (ChooseEffectEntity) model;
                            // Deleting does not remove the entity here: it sets effect id 0 and
                            // volume 50, and the service gets the updated entity.
                            entity.setEffectId(0);
                            entity.setVolumeProgress(50);
                            audioEditService.updateEffect(entity);
                            EventBus.getDefault().post(new DismissEffectChangeViewEvent());
                            // Reloads from the service so the list and the add prompt match its
                            // state after the update.
                            updateData();
                            break;
                        case CurrentBgmContentAdapter.FUNC_LOCATE:
                            // jump to the sentence of this item
                            int sentenceId = ((ChooseEffectEntity) getAdapter().getDataSource().get(position)).getOrder();
                            EventBus.getDefault().post(new UpdateCurrentSentencePositionEvent(sentenceId));
                            // The sentence jump is posted before the dismiss event.
                            EventBus.getDefault().post(new DismissEffectChangeViewEvent());
                            break;
                        case CurrentBgmContentAdapter.FUNC_SEEK:
                            // volume changed
                            // Only the service is told. The list is not reloaded, so the row keeps
                            // whatever the holder already shows.
                            audioEditService.updateEffect((ChooseEffectEntity) model);
                            break;
                    }
                }
            });
        }

        return adapter;
    }

}
