/*
 * Shows sound-effect options as a cover image and a name, and highlights the one marked as
 * checked. Tapping a row reports it to the base adapter's item-click callback and then makes it
 * the only checked item before refreshing every row. The check flag on each SoundTouchItem is the
 * single source of the selection.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.data.SoundTouchItem;
import midavel.android.amstory.holder.SoundTouchHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class SoundTouchViewAdapter extends RecyclerAdapter<SoundTouchItem, SoundTouchHolder> {

    public SoundTouchViewAdapter(Context context) {
        super(context);
    }

    @Override
    public SoundTouchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SoundTouchHolder(LayoutInflater.from(context).inflate(R.layout.item_view_sound_touch,null,false));

    }

    @Override
    public void onBindViewHolder(SoundTouchHolder itemHolder, int position) {
        SoundTouchItem soundTouchItem = data.get(position);
        // getCoverId is used as a drawable resource id, so it must name a valid resource.
        itemHolder.mCover.setImageResource(soundTouchItem.getCoverId());
        itemHolder.mName.setText(soundTouchItem.getContent());
        // The check flag drives both the mark's visibility and the name colour, so a recycled row
        // always matches its current item.
        itemHolder.mCheck.setVisibility(soundTouchItem.isCheck() ? View.VISIBLE : View.INVISIBLE);
        itemHolder.mName.setTextColor(getColor(soundTouchItem.isCheck() ? R.color.app_normal_v3 : R.color.normal_text_less_dark));

        itemHolder.itemView.setOnClickListener(view -> {
            // Selection only changes when a callback is registered, so without one, taps do
            // nothing.
            if (getRecItemClick()!=null) {
                //点击事件回调
                getRecItemClick().onItemClick(position,soundTouchItem,0,itemHolder);
                // The callback runs before the flags change. Every item is then cleared and the
                // tapped one set, keeping exactly one selected, and the full refresh redraws the
                // old and new rows. The position used is the one captured at bind time.
                for (SoundTouchItem item : data) {
                    item.setCheck(false);
                }
                data.get(position).setCheck(true);
                notifyDataSetChanged();
            }
        });
    }
}
