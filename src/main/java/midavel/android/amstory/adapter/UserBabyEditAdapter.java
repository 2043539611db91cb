/*
 * Supplies ViewPager pages, one UserBabyEditItem view per baby. Long presses on a page and taps on
 * its edit button go to the inherited viewPagerItemCallback with type 0. setData and removeElement
 * change the list and call notifyDataSetChanged.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.adapter.viewpager.BaseClickPagerAdapter;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.view.UserBabyEditItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

public class UserBabyEditAdapter extends BaseClickPagerAdapter<Baby> {

    private Context context;
    private List<Baby> babyList;

    public UserBabyEditAdapter(Context context) {
        this.context = context;
    }

    public UserBabyEditAdapter(Context context, List<Baby> list) {
        this.context = context;
        this.babyList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so an adapter built with the single-argument
        // constructor shows nothing until setData is called.
        return babyList == null ? 0 : babyList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key object, so the pager matches a
        // view to its page by identity.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Baby baby = babyList.get(position);
        UserBabyEditItem item = new UserBabyEditItem(context, baby);

        item.setOnLongClickListener(v -> {
            if (viewPagerItemCallback != null) {
                viewPagerItemCallback.onItemLongClick(position, 0, baby);
                return true;
            }
            return false;
        });

        item.mFuncEdit.setOnClickListener(v -> {
            if (viewPagerItemCallback != null) {
                viewPagerItemCallback.onItemClick(position, 0, baby);
            }
        });

        // The view must be added to the container here; destroyItem removes that same object when
        // the pager drops the page.
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setData(List<Baby> list) {
        babyList = list;
        notifyDataSetChanged();
    }

    /**
     * The list must already be set, and the position must be in range. List.remove shifts later
     * babies down one index.
     */
    public void removeElement(int position) {
        babyList.remove(position);
        notifyDataSetChanged();
    }
}
