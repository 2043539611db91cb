/*
 * Lists background-music or sound-effect choices, with the layout of every row fixed by the
 * CurrentVideoType passed in. getItemViewType returns type.getTypeData() for every position: 1
 * gives the music row and 2 the effect row. Each entity's playStatus drives its look: 0 is plain,
 * any other value is highlighted, and 1 also animates a playing indicator. updateCheckStatus moves
 * the highlight by resetting every status to 0, setting the new position's status, and redrawing
 * both the new and the previous row. Taps are throttled and passed to the item-click listener with
 * the type code as the area argument, plus the holder.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.holder.choose.ChooseBaseHolder;
import midavel.android.amstory.holder.choose.ChooseBgmHolder;
import midavel.android.amstory.holder.choose.ChooseEffectHolder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseBgmAdapter extends RecyclerAdapter<ChooseBaseEntity, ChooseBaseHolder> {
    /**
     * Last position given to updateCheckStatus, -1 before the first call; it is used to redraw the
     * row that lost its status.
     */
    private int prevPosition = -1;
    private CurrentVideoType type;

    public ChooseBgmAdapter(Context context, CurrentVideoType type) {
        super(context);
        this.type = type;
    }

    @Override
    public ChooseBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ChooseBgmHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose_bgm, parent, false));
        } else if (viewType == 2) {
            return new ChooseEffectHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose_effect, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ChooseBaseHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                bindBgmView((ChooseBgmHolder) holder, position);
                break;
            case 2:
                bindEffectView((ChooseEffectHolder) holder, position);
                break;
        }
    }

    @Override
    public void setData(List<ChooseBaseEntity> data) {
        super.setData(data);
    }

    private void bindBgmView(ChooseBgmHolder holder, int position) {
        ChooseBaseEntity data = this.data.get(position);
        holder.mItemBgmNameDetail.setText(data.getName());
        holder.mItemBgmNameDetail.setTextColor(context.getResources()
                .getColor(data.getPlayStatus() != 0 ? R.color.app_normal_v3 : R.color.normal_text_secondary));
        holder.mItemFuncDownload.setImageResource(getResIdByStatus(data.getPlayStatus()));
        holder.mItemSoundPlay.setVisibility(data.getPlayStatus() != 0 ? View.VISIBLE : View.INVISIBLE);
        if (data.getPlayStatus() == 1) {
            // The playing indicator is an AnimationDrawable, which animates only after start() is
            // called.
            AnimationDrawable drawable = (AnimationDrawable) getDrawable(R.drawable.play_status_playing);
            holder.mItemSoundPlay.setImageDrawable(drawable);
            holder.mItemSoundPlay.setVisibility(View.VISIBLE);
            drawable.start();
        } else if (data.getPlayStatus() == 0) {
            holder.mItemSoundPlay.setVisibility(View.GONE);
        } else {
            holder.mItemSoundPlay.setImageResource(R.drawable.icon_play_gif_1);
            holder.mItemSoundPlay.setVisibility(View.VISIBLE);
        }
        // Subscribes to clicks on each bind, capturing the position and entity as they are at bind
        // time. throttleFirst lets the first tap through and drops the rest within one second.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemClick(position, data, type.getTypeData(), holder);
                    }
                });
    }

    private void bindEffectView(ChooseEffectHolder holder, int position) {
        // The cast requires every entity to be a ChooseEffectEntity whenever the type code is 2.
        ChooseEffectEntity data = (ChooseEffectEntity) this.data.get(position);
        holder.mItemEffectName.setText(data.getName());
        holder.mItemEffectName.setTextColor(context.getResources()
                .getColor(data.getPlayStatus() != 0 ? R.color.app_normal_v3 : R.color.normal_text_secondary));
        // Highlighted effects tint their icon with the accent color; passing null removes the tint
        // so a recycled view does not keep it.
        if (data.getPlayStatus() != 0) {
            ImageViewCompat.setImageTintList(holder.mItemEffectPic
                    , ColorStateList.valueOf(ContextCompat.getColor(context, R.color.app_normal_v3)));
        } else {
            ImageViewCompat.setImageTintList(holder.mItemEffectPic, null);
        }
        Glide.with(context).load(data.getEffectPic()).apply(new RequestOptions().centerInside())
                .into(holder.mItemEffectPic);
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemClick(position, data, type.getTypeData(), holder);
                    }
                });
    }

    /**
     * Example: prevPosition is 2 and the call is (5, 1). All statuses become 0, item 5 gets 1,
     * rows 5 and 2 are redrawn, and prevPosition becomes 5. An out-of-range position still clears
     * every status, because only changeCheckStatus checks the range.
     */
    public void updateCheckStatus(int position, int state) {
        clearChoice();
        changeCheckStatus(position, state);
        notifyItemChanged(position);
        notifyItemChanged(prevPosition);
        prevPosition = position;
    }

    /**
     * Every row gets the same view type, so music and effect rows never mix in one list.
     */
    @Override
    public int getItemViewType(int position) {
        return type.getTypeData();
    }

    /**
     * Public, so callers can reset every status to 0 without selecting anything. It does not
     * notify the adapter, so redrawing is left to the caller.
     */
    public void clearChoice() {
        synchronized (this) {
            for (ChooseBaseEntity data : this.data) {
                data.setPlayStatus(0);
            }
        }
    }

    private void changeCheckStatus(int position, int state) {
        // Positions below 0 or past the last index are ignored.
        if (position < 0 || position > data.size() - 1) {
            return;
        }
        ChooseBaseEntity data = this.data.get(position);
        data.setPlayStatus(state);
    }

    /**
     * Status 1 shows the pause icon; 0 and any other value show the play icon.
     */
    private int getResIdByStatus(int playStatus) {
        if (playStatus == 0) {
            return R.drawable.ic_choose_bgm_play;
        } else if (playStatus == 1) {
            return R.drawable.ic_choose_bgm_pause;
        }
        return R.drawable.ic_choose_bgm_play;
    }
}
