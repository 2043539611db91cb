/*
 * Binds a user's liked or uploaded works as list rows with cover, user name, story title,
 * shortened update time, duration, listen and like counts, and up to two tags. The type passed at
 * construction changes only whether the user name is shown. Taps and long presses go to the
 * RecyclerAdapter click handler with type 0.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.LikeStoryHolder;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;
import java.util.Objects;

public class UserLikeStoryAdapter extends RecyclerAdapter<Works, LikeStoryHolder> {

    /**
     * When type is 1, the user name view is hidden on bind. Other values leave its visibility
     * untouched.
     */
    private int type;

    public UserLikeStoryAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public LikeStoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_like, parent, false);
        return new LikeStoryHolder(view);
    }

    @Override
    public void onBindViewHolder(LikeStoryHolder holder, int position) {
        final Works d = data.get(position);
        if (type == 1) {
            holder.mUserName.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                // The index sent is the holder's layout position at click time, not the position
                // captured when binding.
                getRecItemClick().onItemClick(holder.getLayoutPosition(),d,0, holder);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(holder.getLayoutPosition(),d,0, holder);
                return true;
            }
            return false;
        });

        PictureLoadKit.loadImage(context,d.getCoverUrl(), holder.mIcon);
        holder.mUserName.setText(d.getUsername());
        holder.mAuthorName.setText(d.getStoryTitle());
        // The update time loses its last three characters. The string needs at least three
        // characters, or substring throws.
        holder.mUploadTime.setText(d.getUpdateTime().substring(0, d.getUpdateTime().length() - 3));
        holder.mAuthorName.setText(d.getStoryTitle());
        // A null duration or the string "0" shows "未知" (unknown); anything else is shown as given.
        holder.mAuthorTime.setText((d.getDuration()==null||Objects.equals(d.getDuration(), "0"))
                ?"未知" : d.getDuration());
        holder.mAuthorHearNumber.setText(d.getListenCount() + "");
        holder.mAuthorLikeNumber.setText(d.getLikeCount() + "");
        final List<TagRelation> tagList = d.getTagList();
        // With no tags both tag views are hidden. With one tag, only the first shows. With two or
        // more, the first two show and the rest are ignored. INVISIBLE keeps the row height the
        // same.
        if (tagList == null || tagList.size() == 0) {
            holder.mAuthorTag1.setVisibility(View.INVISIBLE);
            holder.mAuthorTag2.setVisibility(View.INVISIBLE);
        } else if (tagList.size() >= 2) {
            holder.mAuthorTag1.setText(tagList.get(0).getContent());
            holder.mAuthorTag2.setText(tagList.get(1).getContent());
            holder.mAuthorTag1.setVisibility(View.VISIBLE);
            holder.mAuthorTag2.setVisibility(View.VISIBLE);
        } else if (tagList.size() == 1) {
            holder.mAuthorTag1.setText(tagList.get(0).getContent());
            holder.mAuthorTag1.setVisibility(View.VISIBLE);
            holder.mAuthorTag2.setVisibility(View.INVISIBLE);
        }
    }

}
