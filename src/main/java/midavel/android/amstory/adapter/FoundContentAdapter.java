/*
 * Feeds the discovery list. Each FoundBaseEntity reports an item type, which is mapped onto the
 * Type enum to pick a holder and layout. Binding is handed entirely to the holder's bindData, so
 * each holder class reads its own entity. The original story, work and story types share one
 * layout but use different holders.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.entity.found.FoundBaseEntity;
import midavel.android.amstory.holder.found.FoundBaseHolder;
import midavel.android.amstory.holder.found.FoundDiscoveriesHolder;
import midavel.android.amstory.holder.found.FoundHotOriginalStoryHolder;
import midavel.android.amstory.holder.found.FoundHotStoryHolder;
import midavel.android.amstory.holder.found.FoundHotUserHolder;
import midavel.android.amstory.holder.found.FoundHotWorkHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class FoundContentAdapter extends RecyclerAdapter<FoundBaseEntity, FoundBaseHolder> {

    public FoundContentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FoundBaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the five types after NORMAL create a holder. For NORMAL, item type 0, this method
        // returns null.
        FoundBaseHolder holder = null;
        switch (Type.valueOf(viewType)) {
            case ORIGINAL_STORY:
                holder = new FoundHotOriginalStoryHolder(LayoutInflater.from(context).inflate(R.layout.item_found_hot_custom_number, viewGroup, false));
                break;
            case WORK:
                holder = new FoundHotWorkHolder(LayoutInflater.from(context).inflate(R.layout.item_found_hot_custom_number, viewGroup, false));
                break;
            case STORY:
                holder = new FoundHotStoryHolder(LayoutInflater.from(context).inflate(R.layout.item_found_hot_custom_number, viewGroup, false));
                break;
            case DISCOVERIES:
                holder = new FoundDiscoveriesHolder(LayoutInflater.from(context).inflate(R.layout.item_found_discoveries, viewGroup, false));
                break;
            case USER:
                holder = new FoundHotUserHolder(LayoutInflater.from(context).inflate(R.layout.item_found_hot_user, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FoundBaseHolder foundBaseHolder, int i) {
        // The holder was chosen from this same item's type, so bindData receives the entity kind
        // it expects.
        foundBaseHolder.bindData(data.get(i));
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    /**
     * A constant's ordinal is its item type value; for example, item type 3 means ORIGINAL_STORY.
     * Reordering the constants changes which holder each entity gets.
     */
    public enum Type {
        NORMAL,
        STORY,
        WORK,
        ORIGINAL_STORY,
        DISCOVERIES,
        USER;

        /**
         * Looks up a constant by ordinal, unlike the name-based valueOf. Any value outside 0 to 5
         * throws IndexOutOfBoundsException.
         */
        public static Type valueOf(int value) {
            if (value >= 0 && value < values().length) {
                return values()[value];
            } else {
                throw new IndexOutOfBoundsException("Out of bound");
            }
        }
    }
}
