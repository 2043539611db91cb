/*
 * Binds the discovery page's hot-listening section into a flex grid of work cards. bindData sets
 * the fixed header and more button, clears the grid, then inflates as many cards as the entity's
 * custom size allows. Each card is sized to half the remaining screen width and gets its own
 * FoundItemHolder. A card click checks that the work's story exists before opening
 * WorkDetailActivity. The listen button goes through a work check dialog whose callback opens
 * MPlayerActivity, and an empty list shows a placeholder view instead.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.found.FoundBaseEntity;
import midavel.android.amstory.entity.found.FoundHotWorkEntity;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.activity.MoreWorkListActivity;
import midavel.android.amstory.ui.activity.WorkDetailActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.WindowKit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;

/**
 * 发现页面热门收听
 *
 */
public class FoundHotWorkHolder extends FoundCustomSizeHolder {

    public FoundHotWorkHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(FoundBaseEntity t) {

        if (!(t instanceof FoundHotWorkEntity)) return;
        FoundHotWorkEntity workEntity = (FoundHotWorkEntity) t;
        // The header is set before the null check, so the title and more button appear even when
        // there is no list.
        initNormalView();
        if (workEntity.getWorksList() == null) return;
        // Clearing first keeps repeated binds from stacking new cards onto the previous ones.
        mFlex.removeAllViews();
        if (workEntity.getWorksList().size() > 0) {
            // Shows only as many cards as both limits allow: a custom size of 4 with 6 works shows
            // 4 cards, and with 2 works it shows 2.
            for (int i = 0; i < Math.min(workEntity.getCustomSize(), workEntity.getWorksList().size()); i++) {
                Works w = workEntity.getWorksList().get(i);
                View item = initViewLayoutParams();
                FoundItemHolder holder = initHolderAndSetData(w, item);
                setClickListener(w, holder);
                mFlex.addView(item);
            }
        } else {
            // An empty list inflates the placeholder layout, and clicking it only shows a toast.
            View view = LayoutInflater.from(context.get()).inflate(R.layout.view_tell_collection_empty, null, false);
            view.setOnClickListener(v -> ToastUtils.showToast("空状态页面"));
            mFlex.addView(view);
        }
    }

    private void initNormalView() {
        mTitle.setText("热门收听");
        mSubTitle.setText("听听其他人都在听什么吧");
        mFuncMore.setOnClickListener(v -> {
            // Opens the more list in hot-story mode with its title passed as an extra; the cast
            // requires an Activity context.
            Router.newIntent((Activity) context.get())
                    .to(MoreWorkListActivity.class)
                    .putInt("type", MoreWorkListActivity.TYPE_HOT_STORY)
                    .putString("title", "热门作品")
                    .launch();
        });
    }

    private void setClickListener(Works w, FoundItemHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // The detail page opens only when the request succeeds with code 1 and returns a
            // story. Otherwise a toast says the story seems to be missing.
            NetStoryHandler.getInstance().getStoryById(w.getStoryId(), (b, s) -> {
                if (b == 1 && s != null) {
                    Router.newIntent((Activity) context.get())
                            .putSerializable(Works.TAG, w)
                            .to(WorkDetailActivity.class)
                            .launch();
                } else ToastUtils.showToast("作品对应的故事似乎不存在呢...");
                return false;
            });
        });
        holder.mFunc.setOnClickListener(v -> {
                    // The player is launched from the callback passed to showWorkCheckDialog, so
                    // it opens only when that helper invokes it. The context must be a
                    // BaseActivity to supply the fragment manager.
                    PaymentDialogHelper.showWorkCheckDialog(((BaseActivity) context.get()).getSupportFragmentManager(), w.getId(), w.getStoryTitle(), () -> Router.newIntent((Activity) context.get())
                            .to(MPlayerActivity.class)
                            .putSerializable(Works.TAG, w)
                            .launch());
                }
        );
    }

    @NonNull
    private FoundItemHolder initHolderAndSetData(Works w, View item) {
        // These holders are created directly, not through a RecyclerView adapter, one per inflated
        // card.
        FoundItemHolder holder = new FoundItemHolder(item);
        holder.mTitle.setText(w.getStoryTitle());
        holder.mFunc.setText("收听");
        holder.mIntroduction.setText(w.getUsername());
        PictureLoadKit.loadImage(context.get(), w.getCoverUrl(), holder.mCover);
        return holder;
    }

    @NonNull
    private View initViewLayoutParams() {
        View item = LayoutInflater.from(context.get()).inflate(R.layout.item_found_hot, null, false);
        // Each card's width is half of the screen width left after subtracting dip2px(52). For
        // example, a width of 1080 and a dip2px(52) of 156 give (1080 - 156) / 2 = 462 per card.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((WindowKit.getScreenWidth() - DensityUtil.dip2px(52)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
        item.setLayoutParams(layoutParams);
        return item;
    }


}
