/*
 * Shows another user's badges as icons only. Each tap is reported to the item-click listener with
 * type 0 and the bound position.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.PersonalMedalHolder;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class OtherPersonalMedalAdapter extends RecyclerAdapter<Badge, PersonalMedalHolder> {
    public OtherPersonalMedalAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public PersonalMedalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalMedalHolder(LayoutInflater.from(context).inflate(R.layout.item_other_badge_content,parent,false));
    }

    @Override
    public void onBindViewHolder(PersonalMedalHolder holder, int position) {
        Badge item = data.get(position);

        PictureLoadKit.loadImage(context, item.getIcon(), holder.mIcon);

        // The name view is hidden rather than filled, unlike the list of the user's own badges.
        holder.mName.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> {
            if(getRecItemClick()!=null)
            {
                // Passes the position captured at bind rather than the holder's current position.
                getRecItemClick().onItemClick(position,item,0,null);
            }
        });
    }
}
