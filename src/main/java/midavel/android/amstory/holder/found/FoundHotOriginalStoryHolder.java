/*
 * Fills the hot original-story section. bindData sets the fixed header and the "more" link, then
 * rebuilds the flexbox with up to getCustomSize() story cards. Each card is inflated, sized to
 * half the usable screen width, and wired either to open the detail page or to start the record
 * flow. An empty list shows an empty-state view instead, and a null list leaves the flexbox
 * untouched. Every action routes through the Activity held in the weak context.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.entity.found.FoundBaseEntity;
import midavel.android.amstory.entity.found.FoundHotOriginalStoryEntity;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.MoreOriginalStoryListActivity;
import midavel.android.amstory.ui.activity.RecordActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 热门原创故事的列表
 */
public class FoundHotOriginalStoryHolder extends FoundCustomSizeHolder {

    public FoundHotOriginalStoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData (FoundBaseEntity baseEntity) {
        if (! (baseEntity instanceof FoundHotOriginalStoryEntity)){
            return;
        }

        FoundHotOriginalStoryEntity hotEntity = (FoundHotOriginalStoryEntity) baseEntity;
        // The header is filled before the list check, so it is set even when the story list is
        // null.
        initNormalView();

        if (hotEntity.getStoryList() != null){
            mFlex.removeAllViews();
            if (hotEntity.getStoryList().size() > 0){

                // Both values cap the card count: a custom size of 4 with 6 stories adds 4 cards,
                // and a custom size of 4 with 2 stories adds 2.
                for (int i = 0; i < Math.min(hotEntity.getCustomSize(), hotEntity.getStoryList().size()); i++){
                    OriginalStory story = hotEntity.getStoryList().get(i);

                    View view = initViewLayoutParams();

                    FoundItemHolder holder = initHolderAndSetData(story, view);

                    setClickListener(story, holder);

                    mFlex.addView(view);
                }

                // Only the bottom margin of the grid changes, to 50 dp. The cast requires that the
                // flexbox's parent gives it margin layout params.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFlex.getLayoutParams();
                layoutParams.setMargins(
                        layoutParams.leftMargin,
                        layoutParams.topMargin,
                        layoutParams.rightMargin,
                        DensityUtil.dip2px(50)
                );

                mFlex.setLayoutParams(layoutParams);

            }else {
                // The view is inflated without a parent, so mFlex gives it default layout params
                // when it is added.
                View view = LayoutInflater.from(context.get()).inflate(R.layout.view_tell_collection_empty, null, false);
                TextView emptyTitle = view.findViewById(R.id.empty_title);
                TextView emptyMessage = view.findViewById(R.id.empty_message);
                TextView emptyFunc = view.findViewById(R.id.empty_func);

                emptyTitle.setText("还没有原创故事哦");
                emptyMessage.setText("赶紧去创作原创故事吧");
                emptyFunc.setText("创作");

                emptyFunc.setOnClickListener(v -> {
                    ToastUtils.showToast("空状态页面");
                });

                mFlex.addView(view);
            }
        }

    }

    private void initNormalView() {
        mTitle.setText("热门原创");
        mSubTitle.setText("用画笔勾勒出你心中的故事世界");
        // The listener is replaced on each bind. It opens the more-list screen with the new-story
        // type and passes the header title as an extra.
        mFuncMore.setOnClickListener(v -> {
            Router.newIntent(((Activity)context.get()))
                    .to(MoreOriginalStoryListActivity.class)
                    .putInt("type", MoreOriginalStoryListActivity.TYPE_NEW_STORY)
                    .putString("title", "热门原创")
                    .launch();
        });
    }

    /**
     * Each card gets two listeners: the whole card opens the story detail, and its button goes
     * through the record pre-show dialog.
     */
    private void setClickListener(OriginalStory story,FoundItemHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            Router.newIntent(((Activity)context.get()))
                    .to(StoryDetailActivity.class)
                    .putSerializable(Story.TAG, story)
                    .launch();
        });

        holder.mFunc.setOnClickListener(v -> {
            // The align map pairs key "0" with the current user id. It is built when the button is
            // tapped and sent as a JSON string to the record screen once payment succeeds.
            JSONObject object = new JSONObject();
            object.put(String.valueOf(0), SpUtils.getInstance().getUserId());

            // The fragment manager comes from casting the context to BaseActivity, so this holder
            // has to be inflated from such an activity.
            RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                    .fm(((BaseActivity) context.get()).getSupportFragmentManager())
                    .storyId(story.getId())
                    .storyTitle(story.getTitle())
                    .payCallback(new GoldCheckDialog.PayCallback() {
                        @Override
                        public void paySuccess() {
                            Router.newIntent(((Activity)context.get()))
                                    .to(RecordActivity.class)
                                    .putSerializable(Story.TAG, story)
                                    .putSerializable("aligns", object.toString())
                                    .launch();
                        }

                        @Override
                        public void payFail(int status, String message) {
                            // Status 3 shows the message and then opens the VIP screen; every
                            // other status, including -2, only shows the message.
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
        });

    }

    @NonNull
    private FoundItemHolder initHolderAndSetData(Story story, View view) {
        // A new FoundItemHolder is made per card to reach its title, introduction, button and
        // cover views, and the button label is fixed here.
        FoundItemHolder holder = new FoundItemHolder(view);
        holder.mTitle.setText(story.getTitle());
        holder.mIntroduction.setText(story.getDisplayIntroduction());
        holder.mFunc.setText("我要读");


        PictureLoadKit.loadImage(context.get(), story.getCoverUrl(), holder.mCover);
        return holder;
    }

    @NonNull
    private View initViewLayoutParams() {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.item_found_hot, null, false);
        // Each card is half of (screen width minus 52 dp) wide. If the screen is 1080 px and 52 dp
        // is 156 px, each card is (1080 - 156) / 2 = 462 px, plus its 5 dp margins on each side.
        FlexboxLayout.LayoutParams lp1 = new FlexboxLayout.LayoutParams((WindowKit.getScreenWidth() - DensityUtil.dip2px(52)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5));
        view.setLayoutParams(lp1);
        return view;
    }
}
