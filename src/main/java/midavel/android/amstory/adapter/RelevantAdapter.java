/*
 * Displays a horizontal run of related entries, each an icon and a name, and hands taps to the
 * entry's own onClick. The first row gets a wider leading margin than the rest. Icons come from a
 * local resource id when it is set, or else from a URL.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.entity.RelevantEntity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import lombok.NonNull;

public class RelevantAdapter extends RecyclerView.Adapter<RelevantAdapter.MyViewHolder> {

    private WeakReference<Context> weakReference;
    private List<RelevantEntity> relevantEntities;

    public RelevantAdapter(Context context, @NonNull List<RelevantEntity> relevantEntities) {
        weakReference = new WeakReference<>(context);
        this.relevantEntities = relevantEntities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_relevant, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RelevantEntity entity = relevantEntities.get(position);
        // Fresh layout params are set on every bind because holders are recycled between
        // positions. Position 0 gets a 21dp start margin and 16dp end margin; every other row gets
        // 0 start and 16dp end, so the gap between items comes from end margins only.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(DensityUtil.dip2px(21f));
            layoutParams.setMarginEnd(DensityUtil.dip2px(16f));
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(DensityUtil.dip2px(16f));
            holder.itemView.setLayoutParams(layoutParams);
        }

        holder.nameTv.setText(entity.getName());
        // Clears the image first so a recycled holder does not keep an old icon when the entry has
        // neither a resource id nor a URL.
        holder.iconIv.setImageResource(0);
        // A non-zero resource id wins over the URL; the URL is used only when no resource is given
        // and it is not empty.
        if (entity.getResId() != 0) {
            PictureLoadKit.loadImage(weakReference.get(), entity.getResId(), holder.iconIv);
        } else if (!TextUtils.isEmpty(entity.getIconUrl())) {
            PictureLoadKit.loadImage(weakReference.get(), entity.getIconUrl(), holder.iconIv);
        }
        holder.itemView.setOnClickListener(view -> entity.onClick(view));
    }

    @Override
    public int getItemCount() {
        return relevantEntities.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;
        TextView nameTv;

        MyViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iconIv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
