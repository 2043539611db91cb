/*
 * Fills a story section from a FoundHotStoryEntity: a fixed header and "more" link, then up to
 * getCustomSize() cards in the flexbox. Each card branches on story.getIsSet(). When it is 0, the
 * card opens the detail page and the button runs the record pre-show dialog with payment
 * callbacks. For any other value, both the card and the button open the story set screen. An empty
 * list adds a bare empty-state view, and no bottom margin is applied to the grid.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.entity.found.FoundBaseEntity;
import midavel.android.amstory.entity.found.FoundHotStoryEntity;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.MoreStoryListActivity;
import midavel.android.amstory.ui.activity.RecordActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.StorySetActivity;
import midavel.android.amstory.ui.activity.VIPActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.WindowKit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;

public class FoundHotStoryHolder extends FoundCustomSizeHolder {

    public FoundHotStoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(FoundBaseEntity baseEntity) {
        if (!(baseEntity instanceof FoundHotStoryEntity)) {
            return;
        }

        FoundHotStoryEntity hotEntity = (FoundHotStoryEntity) baseEntity;
        initNormalView();

        if (hotEntity.getStoryList() != null) {
            // Clearing happens only for a non-null list, so a null list keeps whatever cards a
            // recycled holder was already showing.
            mFlex.removeAllViews();
            if (hotEntity.getStoryList().size() > 0) {

                // Both values cap the card count: a custom size of 4 with 3 stories adds 3 cards.
                for (int i = 0; i < Math.min(hotEntity.getCustomSize(), hotEntity.getStoryList().size()); i++) {
                    Story story = hotEntity.getStoryList().get(i);

                    View view = initViewLayoutParams();

                    FoundItemHolder holder = initHolderAndSetData(story, view);

                    setClickListener(story, holder);

                    mFlex.addView(view);
                }
            }else {

                // The empty view's texts are left as inflated, and its click handler goes on the
                // whole view instead of a button.
                View view = LayoutInflater.from(context.get()).inflate(R.layout.view_tell_collection_empty, null, false);
                view.setOnClickListener(v -> {
                    ToastUtils.showToast("空状态页面");
                });

                mFlex.addView(view);

            }
        }
    }

    private void initNormalView() {
        mTitle.setText("限免故事");
        mSubTitle.setText("海量精品故事限时免费中");
        // The listener is replaced on each bind. It opens the more-story list with the popular
        // type and passes the header title as an extra.
        mFuncMore.setOnClickListener(v -> {
            Router.newIntent(((Activity)context.get()))
                    .to(MoreStoryListActivity.class)
                    .putInt("type", MoreStoryListActivity.TYPE_POPULAR_STORY)
                    .putString("title", "限免故事")
                    .launch();
        });
    }

    private void setClickListener(Story story,FoundItemHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // An isSet of 0 opens the detail screen; any non-zero value opens StorySetActivity
            // with the story stored under that activity's TAG key.
            if (story.getIsSet() == 0){
                Router.newIntent(((Activity)context.get()))
                        .to(StoryDetailActivity.class)
                        .putSerializable(Story.TAG, story)
                        .launch();
            }else {
                Router.newIntent(((Activity)context.get()))
                        .to(StorySetActivity.class)
                        .putSerializable(StorySetActivity.TAG, story)
                        .launch();
            }
        });

        // The button shows the record dialog only for an isSet of 0; otherwise it goes to the set
        // screen, the same as the card.
        holder.mFunc.setOnClickListener(v -> {
            if (story.getIsSet() == 0){
                // Casting the context to BaseActivity for its fragment manager requires this
                // holder to be inflated from such an activity.
                RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                        .fm(((BaseActivity) context.get()).getSupportFragmentManager())
                        .storyId(story.getId())
                        .storyTitle(story.getTitle())
                        .payCallback(new GoldCheckDialog.PayCallback() {
                            @Override
                            public void paySuccess() {
                                // The align map (key "0" to the current user id) is built only
                                // after payment succeeds, so the user id is read at that moment.
                                JSONObject aligns = new JSONObject();
                                aligns.put(String.valueOf(0), SpUtils.getInstance().getUserId());

                                Router.newIntent((Activity) context.get())
                                        .to(RecordActivity.class)
                                        .putSerializable(Story.TAG, story)
                                        .putSerializable("aligns", aligns.toString())
                                        .launch();
                            }

                            @Override
                            public void payFail(int status, String message) {
                                // Status 3 shows the message and opens the VIP screen; every other
                                // status, -2 included, only shows the message.
                                if (status == 3){
                                    ToastUtils.showToast(message);

                                    Router.newIntent(((Activity)context.get())).to(VIPActivity.class).launch();
                                }else if (status == -2){
                                    ToastUtils.showToast(message);
                                }else {
                                    ToastUtils.showToast(message);
                                }
                            }
                        })
                        .vipRouter( v1 -> Router.newIntent(((Activity)context.get())).to(VIPActivity.class).launch())
                        .build());
            }else {
                Router.newIntent((Activity) context.get())
                        .to(StorySetActivity.class)
                        .putSerializable(StorySetActivity.TAG, story)
                        .launch();
            }

        });
    }

    @NonNull
    private FoundItemHolder initHolderAndSetData(Story story, View view) {
        // The button text is left as inflated, with no label set per story.
        FoundItemHolder holder = new FoundItemHolder(view);
        holder.mTitle.setText(story.getTitle());
        holder.mIntroduction.setText(story.getDisplayIntroduction());

        PictureLoadKit.loadImage(context.get(), story.getCoverUrl(), holder.mCover);
        return holder;
    }

    @NonNull
    private View initViewLayoutParams() {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.item_found_hot, null, false);
        // Each card is half of (screen width minus 52 dp) wide. If 52 dp is 156 px on a 1080 px
        // screen, that gives 462 px per card before its 5 dp margins.
        FlexboxLayout.LayoutParams lp1 = new FlexboxLayout.LayoutParams((WindowKit.getScreenWidth() - DensityUtil.dip2px(52)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5));
        view.setLayoutParams(lp1);
        return view;
    }
}
