/*
 * Binds a list of WorksWithTag items to checkbox rows for picking several works to pay for,
 * keeping each row's checked state on the item itself rather than in the view. Tapping a row
 * toggles its box, and every change writes back to the item and reports to the item-click listener
 * with type NORMAL. The bulk helpers read or set that stored flag across all data, and
 * getAllCheckedData turns the checked items into id/price pairs.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.MultiWorksPaymentHolder;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MultiWorksPaymentAdapter extends RecyclerAdapter<WorksWithTag, MultiWorksPaymentHolder> {

    /**
     * Type code sent to the item-click listener on every checkbox change.
     */
    public final static int NORMAL = 0;

    public MultiWorksPaymentAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public MultiWorksPaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiWorksPaymentHolder(LayoutInflater.from(context).inflate(R.layout.item_multi_works_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(MultiWorksPaymentHolder holder, int position) {
        WorksWithTag item = data.get(position);

        // The whole row forwards taps to the checkbox, so both the row and the box go through the
        // one checked-change listener below.
        holder.itemView.setOnClickListener(v -> holder.mCheckBox.toggle());
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setChecked(isChecked);
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, NORMAL, null);
        });

        PictureLoadKit.loadRoundImage(context, item.getCoverUrl(), holder.mCover, DensityUtil.dip2px(8));

        holder.mTitle.setText(item.getStoryTitle());

        // A null duration or the string "0" shows a fixed placeholder text instead of the value.
        holder.mTime.setText((item.getDuration() == null || Objects.equals(item.getDuration(), "0")) ? "未知" : item.getDuration());

        holder.mCheckBox.setChecked(item.isChecked());

        holder.mPrice.setText(String.valueOf(item.getPrice()));

    }

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    public boolean isAllItemChecked() {
        for (WorksWithTag worksBean : data) {
            if (!worksBean.isChecked()) return false;
        }
        return true;
    }

    /**
     * Returns false for an empty list.
     */
    public boolean isAnyItemChecked() {
        for (WorksWithTag worksBean : data) {
            if (worksBean.isChecked()) return true;
        }
        return false;
    }

    /**
     * Writes the flag onto every item and then redraws all rows; rebinding sets each box from that
     * stored flag.
     */
    public void checkAll(boolean check) {
        for (WorksWithTag worksBean : data) {
            worksBean.setChecked(check);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects (id, price) for the checked items in list order; the list is empty if none is
     * checked.
     */
    public List<Pair<Integer, Integer>> getAllCheckedData() {
        List<Pair<Integer, Integer>> list = new ArrayList<>();
        for (WorksWithTag worksBean : data) {
            if (worksBean.isChecked()) {
                list.add(new Pair<>(worksBean.getId(), worksBean.getPrice()));
            }
        }
        return list;
    }
}
