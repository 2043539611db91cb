/*
 * Binds a ranked user list to two row layouts: positions 0 to 2 get a large "top 3" row and later
 * positions a compact row with a numeric rank. getItemViewType picks the layout by position,
 * onCreateViewHolder inflates it, and onBindViewHolder dispatches on the holder's class to one of
 * two bind methods. Both bind methods share the avatar, baby-info and follow-button logic. Top-3
 * rows also request a page of the user's works and, when the response arrives, fill a flow layout
 * with circular cover tiles, dropping the response if the row now shows another user. Taps reach
 * the item-click listener with FUNC_ITEM or FUNC_FOLLOW as the action code.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.holder.BaseRecyclerHolder;
import midavel.android.amstory.holder.HotUserListNormalHolder;
import midavel.android.amstory.holder.HotUserListTop3Holder;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 热门播主用户列表适配器
 */
public class HotUserListAdapter extends RecyclerAdapter<UserBaseFollowBabyVo, BaseRecyclerHolder> {
    /**
     * FUNC_ITEM and FUNC_FOLLOW are passed as the action argument of onItemClick, so the listener
     * can tell a whole-row tap from a tap on the follow button.
     */
    public static final int FUNC_ITEM = 4; //整个条目
    public static final int FUNC_FOLLOW = 8;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_TOP3 = 1;

    public HotUserListAdapter(Context context) {
        super(context);
    }


    /**
     * Any view type other than TYPE_TOP3 gets the normal row layout.
     */
    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP3) {
            return new HotUserListTop3Holder(LayoutInflater.from(context).inflate(R.layout.item_hot_user_list_top3, parent, false));
        } else {
            return new HotUserListNormalHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_user_list_normal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, final int position) {
        final UserBaseFollowBabyVo vo = data.get(position);
        // Dispatch is by holder class, not view type; onCreateViewHolder creates only these two
        // holder classes, so any holder that is not a normal holder is a top-3 holder.
        if (holder instanceof HotUserListNormalHolder) {
            bindNormalHolder(vo, (HotUserListNormalHolder) holder, position);
        } else {
            bindTop3Holder(vo, (HotUserListTop3Holder) holder, position);
        }
    }

    /**
     * Binds a top-3 row: rank badge, name with signature, gender icon, avatar over a blurred copy
     * of it, baby info, follow button, works strip and click listeners.
     */
    private void bindTop3Holder(final UserBaseFollowBabyVo vo, HotUserListTop3Holder holder, final int position) {
        int rankResId;
        switch (position) {
            case 0:
                rankResId = R.drawable.stub_1st;
                break;
            case 1:
                rankResId = R.drawable.stub_2nd;
                break;
            case 2:
                rankResId = R.drawable.stub_3rd;
                break;
            // getItemViewType gives TYPE_TOP3 only for positions 0 to 2, so the default is reached
            // only if a top-3 holder is bound at another position; resource id 0 clears the image.
            default:
                rankResId = 0;
                break;
        }
        holder.mRank.setImageResource(rankResId);
        // Builds "nickname-signature" with the signature drawn lighter and at 10dp; for nickname
        // "Ann" and signature "hi" the text is "Ann-hi" and both spans cover indices 4 to 6.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(vo.getNickname());
        if (vo.getSignature() != null) {
            spannableStringBuilder.append("-");
            // start is read after the dash is appended, so the dash keeps the nickname's styling.
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(vo.getSignature());
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.normal_text_less_dark)),
                    start,
                    spannableStringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(
                    new AbsoluteSizeSpan(10, true),
                    start,
                    spannableStringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mUserNameMix.setText(spannableStringBuilder);
        // Only the exact string "男" selects the boy icon; null or any other value shows the girl
        // icon.
        holder.mGender.setImageResource("男".equals(vo.getSex()) ? R.drawable.userboy : R.drawable.usergirl);
        PictureLoadKit.loadImage(context, vo.getHeadImgUrl(), holder.mAvatar);
        // The same head image is loaded a second time as a background blurred with radius 15; the
        // default work image is shown while it loads and if it fails.
        Glide.with(context)
                .load(vo.getHeadImgUrl())
                .apply(new RequestOptions()
                        .transform(new BlurTransformation(15))
                        .placeholder(R.drawable.default_work_back)
                        .error(R.drawable.default_work_back)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.mAvatarBlur);
        Baby baby = vo.getBaby();
        // The follower count is written only in the else branch, so it is set only when a baby is
        // present.
        if (baby == null) {
            ViewUtil.gone(holder.mBabyInfoContainer);
        } else {
            ViewUtil.visible(holder.mBabyInfoContainer);
            holder.mBabyAge.setText(baby.getBabyAge());
            holder.mFollowerCount.setText(String.format(Locale.CHINA, "%d粉丝", vo.getFollowerCount()));
            // Baby sex is compared with the code "1", unlike the user's sex above, which is
            // compared with "男".
            holder.mBabyGender.setImageResource("1".equals(baby.getSex()) ? R.drawable.babyboy : R.drawable.babygirl);
        }
        // The works request is asynchronous, so its result may arrive after this holder has been
        // recycled for another row.
        loadAndAddWorkInfo(vo.getId(), holder);
        setFunctionDisplay(vo.getStatus(), holder.mFuncFollow);
        // Listeners are attached only if a click listener exists at bind time, and the lambdas
        // keep this bind's position and vo.
        if (getRecItemClick() != null) {
            holder.mFuncFollow.setOnClickListener(v -> getRecItemClick().onItemClick(position, vo, FUNC_FOLLOW, null));
            holder.itemView.setOnClickListener(v -> getRecItemClick().onItemClick(position, vo, FUNC_ITEM, null));
        }
    }

    /**
     * The arguments 0 and 6 go to the works request as given; the callback decides whether the
     * works strip is shown.
     */
    private void loadAndAddWorkInfo(int uid, HotUserListTop3Holder holder) {
        NetWorkHandler.getInstance().getWorksByIdWithTotalCount(
                uid, 0, 6,
                (code, result) -> {
                    // Drops stale responses: the holder may be detached (position -1), the data
                    // may have shrunk, or the row may now hold another user. Example: a request
                    // for uid 42 made at position 1, after which the holder is rebound to uid 7,
                    // finds id 7 != 42 and returns without touching views.
                    int pos = holder.getAdapterPosition();
                    if (pos < 0 || pos >= data.size() || data.get(pos).getId() != uid) {
                        return false;
                    }
                    // Only code 1 with a non-empty list shows the strip; an empty list or any
                    // other code hides it.
                    if (code == 1) {
                        List<WorksWithTag> list = result.getObj();
                        if (list != null && list.size() > 0) {
                            ViewUtil.visible(holder.mWorkContainer);
                            addWork(list, holder.mWorkContainer);
                        } else {
                            ViewUtil.gone(holder.mWorkContainer);
                        }
                    } else {
                        ViewUtil.gone(holder.mWorkContainer);
                    }
                    return false;
                });
    }

    /**
     * Clears the flow layout first, so a holder reused from another user keeps no old tiles; each
     * tile is a FrameLayout holding a 38dp circular cover with a centered play icon.
     */
    private void addWork(List<WorksWithTag> list, FlowLayout container) {
        container.removeAllViews();
        for (WorksWithTag worksWithTag : list) {
            FrameLayout itemLayout = new FrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            CircleImageView cover = new CircleImageView(context);
            ImageView playIcon = new ImageView(context);
            playIcon.setImageResource(R.drawable.ic_work_play);
            // The cover is added before the play icon, so the icon draws on top of it.
            itemLayout.addView(cover, DensityUtil.dip2px(38.0F), DensityUtil.dip2px(38.0F));
            itemLayout.addView(playIcon, params);
            PictureLoadKit.loadImage(context, worksWithTag.getCoverUrl(), cover);
            // The tap shows the check dialog, whose callback opens the player with the work under
            // Works.TAG; context is cast to BaseActivity and Activity, so the adapter needs a
            // context that is a BaseActivity.
            itemLayout.setOnClickListener(v -> PaymentDialogHelper.showWorkCheckDialog(((BaseActivity) context).getSupportFragmentManager(),
                    worksWithTag.getId(), worksWithTag.getStoryTitle(),
                    () -> Router.newIntent((Activity) context).to(MPlayerActivity.class)
                            .putSerializable(Works.TAG, worksWithTag).launch()));
            container.addView(itemLayout);
        }
    }

    /**
     * The compact row shows a 1-based rank (position 3 shows "4") and has no signature, blur or
     * works strip; baby info, follow button and clicks match the top-3 row.
     */
    private void bindNormalHolder(final UserBaseFollowBabyVo vo, HotUserListNormalHolder holder, final int position) {
        holder.mRank.setText(String.valueOf(position + 1));
        holder.mUserName.setText(vo.getNickname());
        holder.mGender.setImageResource("男".equals(vo.getSex()) ? R.drawable.userboy : R.drawable.usergirl);
        PictureLoadKit.loadImage(context, vo.getHeadImgUrl(), holder.mAvatar);
        Baby baby = vo.getBaby();
        if (baby == null) {
            ViewUtil.gone(holder.mBabyInfoContainer);
        } else {
            ViewUtil.visible(holder.mBabyInfoContainer);
            holder.mBabyAge.setText(baby.getBabyAge());
            holder.mFollowerCount.setText(String.format(Locale.CHINA, "%d粉丝", vo.getFollowerCount()));
            holder.mBabyGender.setImageResource("1".equals(baby.getSex()) ? R.drawable.babyboy : R.drawable.babygirl);
        }
        setFunctionDisplay(vo.getStatus(), holder.mFuncFollow);
        if (getRecItemClick() != null) {
            holder.mFuncFollow.setOnClickListener(v -> getRecItemClick().onItemClick(position, vo, FUNC_FOLLOW, null));
            holder.itemView.setOnClickListener(v -> getRecItemClick().onItemClick(position, vo, FUNC_ITEM, null));
        }
    }

    /**
     * Statuses 1 and 3 show "已关注" in the muted stroke style, statuses 0 and 2 show "关注" in the
     * primary color, and status 4 hides the button. Any other value changes nothing on the view.
     */
    private void setFunctionDisplay(int status, TextView follow) {
        switch (status) {
            case 1:
            case 3:
                ViewUtil.visible(follow);
                follow.setText("已关注");
                follow.setTextColor(ContextCompat.getColor(context, R.color.normal_text_less_dark));
                follow.setBackgroundResource(R.drawable.bg_stroke);
                break;

            case 0:
            case 2:
                ViewUtil.visible(follow);
                follow.setText("关注");
                follow.setTextColor(ContextCompat.getColor(context, R.color.color_primary_v4));
                follow.setBackgroundResource(R.drawable.button_bg_with_stroke);
                break;

            case 4:
                // INVISIBLE keeps the button's space in the layout.
                ViewUtil.invisible(follow);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are top-3 rows; every later position is a normal row.
        return position <= 2 ? TYPE_TOP3 : TYPE_NORMAL;
    }
}
