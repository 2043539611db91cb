/*
 * Card that shows one Baby in an editable list: its name, its birthday cut to the first ten
 * characters, a boy or girl picture chosen from the sex code, and a check mark when it is the
 * selected baby. The constructor stores the baby before inflating and binding, since init reads it
 * at once; the card is filled only in the constructor.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.net.baby.bean.Baby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 用户个人宝宝编辑列表
 */
@SuppressLint("ViewConstructor")
public class UserBabyEditItem extends CardView {

    @BindView(R.id.func_edit)
    public ImageView mFuncEdit;
    @BindView(R.id.item_baby_pic)
    public ImageView mItemBabyPic;
    @BindView(R.id.item_baby_name)
    public TextView mItemBabyName;
    @BindView(R.id.item_baby_birth)
    public TextView mItemBabyBirth;
    @BindView(R.id.infoContainer)
    public LinearLayout mInfoContainer;
    @BindView(R.id.status_checked)
    public ImageView mStatusChecked;

    private Baby baby;

    public UserBabyEditItem(@NonNull Context context, Baby baby) {
        super(context);
        this.baby = baby;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_list_edit_baby, this, true);
        ButterKnife.bind(this);
        mItemBabyName.setText(baby.getBabyName());
        // Keeps at most the first ten characters: a 19-character value shows characters 0 to 9,
        // and a value of ten or fewer is shown whole.
        mItemBabyBirth.setText(baby.getBirthday().length() > 10 ? baby.getBirthday().substring(0, 10) : baby.getBirthday());
        // Only the code "1" picks the boy picture; any other value picks the girl picture.
        mItemBabyPic.setImageResource(baby.getSex().equals("1") ? R.drawable.pic_sex_boy_pressed : R.drawable.pic_sex_girl_pressed);
        // INVISIBLE rather than GONE keeps the mark's space, so the layout does not shift between
        // selected and unselected cards.
        mStatusChecked.setVisibility(baby.getSelected()==1?VISIBLE:INVISIBLE);

    }
}
