/*
 * Binds the current user's works into small cards for the horizontal strip in
 * ListenStoryListAdapter, showing duration, like count, title and cover. Tapping a card shows the
 * check dialog for that work; the dialog's callback opens the player with the work passed under
 * Works.TAG.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.listen.ListenStoryMyWorkHolder;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.Objects;

public class ListenStoryMyWorkAdapter extends RecyclerAdapter<Works, ListenStoryMyWorkHolder> {
    public ListenStoryMyWorkAdapter(Context context) {
        super(context);
    }

    @Override
    public ListenStoryMyWorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_listen_my_work, parent, false);
        return new ListenStoryMyWorkHolder(root);
    }

    @Override
    public void onBindViewHolder(ListenStoryMyWorkHolder holder, int position) {
        final Works works = data.get(position);

        // Duration and like count are shown as raw numbers; mItemListenCount receives
        // getLikeCount.
        holder.mItemDuration.setText(String.valueOf(works.getDuration()));
        holder.mItemListenCount.setText(String.valueOf(works.getLikeCount()));
        holder.mItemTitle.setText(works.getStoryTitle());
        // The cover loads only when the URL is neither null nor empty; otherwise a recycled card
        // keeps its previous image.
        if (works.getCoverUrl() != null)
            if (!Objects.equals(works.getCoverUrl(), "")) {
                PictureLoadKit.loadImage(context, works.getCoverUrl(), holder.mItemCover);
            }

        // context is cast to BaseActivity and Activity, so this adapter needs a context that is a
        // BaseActivity.
        holder.itemView.setOnClickListener(v ->
                PaymentDialogHelper.showWorkCheckDialog(((BaseActivity) context).getSupportFragmentManager(),
                        works.getId(),works.getStoryTitle(),
                        () ->
                        Router.newIntent((Activity) context)
                                .to(MPlayerActivity.class)
                                .putSerializable(Works.TAG, works)
                                .launch()));
    }
}
