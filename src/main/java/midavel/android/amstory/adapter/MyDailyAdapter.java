/*
 * Shows Daily entries as rows with title, content, update time, read count and a grid of pictures,
 * and routes row taps, long presses and the delete button to the item-click listener. The delete
 * button reports TAG_DEL while row taps and long presses use 0, and constructing with hideDelete
 * hides that button. Pictures come from the JSON array in picUrls, or from the single picUrl when
 * that array parses to null. Each thumbnail opens PictureDetailActivity with the full list and its
 * own index.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.DailyHolder;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.ui.activity.PictureDetailActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyDailyAdapter extends RecyclerAdapter<Daily, DailyHolder> {


    /**
     * Type code sent with clicks on the delete button, kept apart from the 0 used for whole-row
     * clicks.
     */
    public final static int TAG_DEL = 1;

    /**
     * When true, binding hides the delete button on every row; set once in the constructor.
     */
    private boolean hideDelete = false;

    public MyDailyAdapter(Context mContext, boolean hideDelete) {
        super(mContext);
        this.hideDelete = hideDelete;
    }

    public MyDailyAdapter(Context mContext) {
        this(mContext, false);
    }

    @Override
    public DailyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyHolder(LayoutInflater.from(context).inflate(R.layout.item_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(DailyHolder holder, int position) {
        Daily item = data.get(position);

        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, 0, holder);
        });

        // Consumes the long press only when a listener exists; otherwise the event falls through.
        holder.itemView.setOnLongClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(holder.getLayoutPosition(), item, 0, holder);
                return true;
            }
            return false;
        });

        holder.mFuncDel.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, TAG_DEL, holder);
            }
        });


        loadPicsWithString(item,holder.mPicture);

        holder.mTitle.setText(item.getTitle());
        holder.mContent.setText(item.getContent());
        holder.mDate.setText(item.getUpdateTime());
        // Appending an empty string turns the numeric count into text.
        holder.mReadCount.setText(item.getReadCount()+"");

        // Only hides the button, and no branch shows it again; that is enough because hideDelete
        // never changes after construction.
        if (hideDelete) ViewUtil.gone(holder.mFuncDel);
    }


    /**
     * Rebuilds the picture grid from scratch on every bind.
     */
    private void loadPicsWithString(Daily item,FlexboxLayout layout) {
        // Clears thumbnails left over from whatever item this recycled layout showed before.
        layout.removeAllViews();

        // Parses picUrls as a JSON string array; Gson returns null for a null or empty input
        // string.
        List<String> picList = new Gson().fromJson(item.getPicUrls(), new TypeToken<List<String>>() {
        }.getType());

        // With no array, falls back to picUrl, so an item with neither value shows an empty grid.
        if (picList == null) {

            picList = new ArrayList<>();

            // fall back to the single picture url
            if(!TextUtils.isEmpty(item.getPicUrl()))
                picList.add(item.getPicUrl());

        }

        // Gives each 96dp square thumbnail a 3dp margin on all sides.
        int margin = DensityUtil.dip2px(3);
        for (int i = 0; i < picList.size(); i++) {
            String pic = picList.get(i);
            ImageView imageView=new ImageView(context);
            FlexboxLayout.LayoutParams layoutParams=new FlexboxLayout.LayoutParams(DensityUtil.dip2px(96),DensityUtil.dip2px(96));
            layoutParams.setMargins(margin,margin,margin,margin);

            PictureLoadKit.loadImage(context,pic,imageView,true);

            // Effectively final copies, needed so the click lambda can capture them.
            List<String> finalPicList = picList;
            int finalI = i;
            // Opens the detail screen with the whole list and this thumbnail's index, so tapping
            // the third picture passes 2. The ArrayList cast holds because Gson builds an
            // ArrayList for a List type and the fallback is an ArrayList; context is cast to
            // Activity.
            imageView.setOnClickListener(v -> Router.newIntent((Activity) context).to(PictureDetailActivity.class).putStringArrayList(PictureDetailActivity.TAG, (ArrayList<String>) finalPicList).putInt(PictureDetailActivity.POSITION, finalI).launch());

            layout.addView(imageView,layoutParams);
        }
    }
}
