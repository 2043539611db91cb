/*
 * Binds a list of a user's babies: name, birthday, a boy or girl picture, and a check mark for the
 * selected baby. Taps and long presses go to the RecyclerAdapter's click handler with type 0 and
 * the holder.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.BabyItemHolder;
import midavel.android.amstory.net.baby.bean.Baby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * description:用户宝宝信息类
 */

public class UserBabyAdapter extends RecyclerAdapter<Baby, BabyItemHolder> {

    public UserBabyAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public BabyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BabyItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_baby, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BabyItemHolder holder, int position) {
        final Baby baby = data.get(position);
        holder.mItemBabyName.setText(baby.getBabyName());
        // Birthdays longer than 10 characters are cut to their first 10; shorter ones are shown
        // unchanged.
        holder.mItemBabyBirth.setText(baby.getBirthday().length() > 10 ? baby.getBirthday().substring(0, 10) : baby.getBirthday());
        // A sex value of "1" picks the boy picture; any other value picks the girl picture.
        holder.mItemBabyPic.setImageResource(baby.getSex().equals("1") ? R.drawable.pic_sex_boy_pressed : R.drawable.pic_sex_girl_pressed);
        // INVISIBLE rather than GONE keeps the check mark's space, so rows keep the same layout
        // whether selected or not.
        holder.mStatusChecked.setVisibility(baby.getSelected() == 1 ?
                View.VISIBLE : View.INVISIBLE);
        //使用RecyclerAdapter需要的方法
        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, baby, 0, holder);
            }
        });
        // The long press is consumed, by returning true, only when a handler is set. Otherwise
        // false lets normal handling go on.
        holder.itemView.setOnLongClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(position, baby, 0, holder);
                return true;
            }
            return false;
        });
    }
}
