/*
 * Lists the background music or sound effect entries attached to a video, one row per
 * ChooseBaseEntity. Row actions go to the item click listener together with a FUNC_ code. Every
 * position gets the view type taken from the CurrentVideoType passed to the constructor, so the
 * whole list is treated either as music or as effects. Type 1 casts items to ChooseBgmEntity and
 * hides and disables the locate button. Type 2 casts items to ChooseEffectEntity and shows and
 * enables it.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.holder.CurrentBgmContentHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class CurrentBgmContentAdapter extends RecyclerAdapter<ChooseBaseEntity, CurrentBgmContentHolder> {

    /**
     * These codes are passed as the third argument of onItemClick to say which control was used:
     * the delete button, the locate button, the whole row, or release of the volume slider.
     */
    public static final int FUNC_DEL = 1;
    public static final int FUNC_LOCATE = 2;
    public static final int FUNC_ALL = 3;
    public static final int FUNC_SEEK = 4;

    private CurrentVideoType type;

    public CurrentBgmContentAdapter(Context context, CurrentVideoType type) {
        super(context);
        this.type = type;
    }

    @Override
    public CurrentBgmContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_edit_fx, parent, false);
        return new CurrentBgmContentHolder(v);
    }

    @Override
    public void onBindViewHolder(CurrentBgmContentHolder holder, int position) {
        ChooseBaseEntity t = data.get(position);
        // The casts require every item to match the constructor's type. For any type other than 1
        // or 2, the name and locate button keep whatever state the recycled row had.
        switch (getItemViewType(position)) {
            // background music
            case 1:
                ChooseBgmEntity item = (ChooseBgmEntity) t;
                holder.mItemName.setText(item.getName());
                holder.mItemLocate.setVisibility(View.INVISIBLE);
                holder.mItemLocate.setClickable(false);
                holder.mItemLocate.setEnabled(false);
                break;
            // sound effect
            case 2:
                ChooseEffectEntity effectItem = (ChooseEffectEntity) t;
                holder.mItemName.setText(effectItem.getName());
                holder.mItemLocate.setVisibility(View.VISIBLE);
                holder.mItemLocate.setClickable(true);
                holder.mItemLocate.setEnabled(true);
                break;
        }

        // Listeners are attached only if an item click listener exists at bind time.
        // getAdapterPosition is read at click time, so the reported position follows later inserts
        // and removals.
        if (null != getRecItemClick()) {
            holder.mItemDelete.setOnClickListener(v -> getRecItemClick().onItemClick(holder.getAdapterPosition(), t, FUNC_DEL, holder));
            holder.mItemLocate.setOnClickListener(v -> getRecItemClick().onItemClick(holder.getAdapterPosition(), t, FUNC_LOCATE, holder));
            holder.itemView.setOnClickListener(v -> getRecItemClick().onItemClick(holder.getAdapterPosition(), t, FUNC_ALL, holder));
            holder.mItemSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The volume is saved on the entity and reported only when the user lifts off
                    // the slider, giving one FUNC_SEEK call per drag instead of one per progress
                    // step.
                    t.setVolumeProgress(seekBar.getProgress());
                    getRecItemClick().onItemClick(holder.getAdapterPosition(), t, FUNC_SEEK, holder);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return type.getTypeData();
    }

}
