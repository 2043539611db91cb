/*
 * Builds a recommended-stories header: it inflates its own layout into itself, binds the child
 * views, and setData fills a large top card from the first story and up to four smaller cards in a
 * flex container from the stories after it. Each card routes a tap by the story's isSet flag, to a
 * detail screen when it is 0 and to a set screen otherwise. Each read button first checks login,
 * then either opens the set screen or shows a pay-check dialog whose success opens the recording
 * screen. The click handlers cast getContext() to Activity or BaseActivity, so the view must sit
 * directly in a BaseActivity.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.holder.found.FoundItemHolder;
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
import midavel.android.amstory.view.RatioImageView;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class RecommendStoryView extends LinearLayout {

    public static final String TAG = "RecommendStoryView";
    @BindView(com.cjj.R.id.title)
    TextView mTitle;
    /**
     * The literal id here must match the one used for mItemTitle in
     * RecommendStoryView_ViewBinding; both must change together.
     */
    @BindView(2131297101)
    TextView mItemTitle;
    @BindView(R.id.func_more)
    TextView mFuncMore;
    /**
     * Holds the smaller story cards, or the empty-state view; setData clears it before each
     * refill.
     */
    @BindView(R.id.flex)
    FlexboxLayout mFlex;
    @BindView(R.id.cover)
    RatioImageView mCover;
    @BindView(R.id.introduction)
    TextView mIntroduction;
    @BindView(R.id.func)
    TextView mFunc;
    /**
     * Clickable container of the top card, filled from the first story by initTopView.
     */
    @BindView(R.id.topItem)
    CardView mTopItem;
    @BindView(R.id.subTitle)
    TextView mSubTitle;

    /**
     * Every constructor ends in init, so the layout is inflated and bound whether the view is
     * created in code or from XML.
     */
    public RecommendStoryView(Context context) {
        super(context);
        init(context);
    }

    public RecommendStoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendStoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, which the annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecommendStoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * attachToRoot is true, so the layout's views become children of this LinearLayout;
     * ButterKnife.bind must come after inflation because it finds the ids among those children.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_recommend_story, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null list leaves the view as it was; an empty list clears the cards and shows an
     * empty-state item while the top card keeps whatever it showed last; otherwise index 0 feeds
     * the top card and later indices become small cards.
     */
    public void setData(List<Story> data) {
        if (data == null) {
            return;
        }
        initNormalView();
        // Clearing first keeps repeated setData calls from stacking duplicate cards.
        mFlex.removeAllViews();
        if (data.size() > 0) {
            initTopView(data);
            // The loop covers indices 1 up to four cards: with 7 stories it builds cards for
            // indices 1 to 4 and ignores 5 and 6; with 3 stories it builds cards for 1 and 2.
            for (int i = 1; i < Math.min(5, data.size()); i++) {
                Story s = data.get(i);

                View view = initViewLayoutParams();
                FoundItemHolder holder = initHolderAndSetData(s, view);

                setClickListener(s, holder);
                mFlex.addView(view);
            }
        } else {
            // Inflated with a null parent, so the root's layout_ attributes from XML are not
            // applied; the flex container supplies default params when it is added.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tell_collection_empty, null, false);
            view.setOnClickListener(v -> ToastUtils.showToast("空状态页面"));
            mFlex.addView(view);
        }
    }

    /**
     * The size check returns early on an empty list; setData only calls this when the list is
     * non-empty. Listeners are replaced on each call and capture the current first story.
     */
    private void initTopView(List<Story> data) {
        if (data.size() < 1) {
            return;
        }
        Story story = data.get(0);
        mItemTitle.setText(story.getTitle());
        mIntroduction.setText(story.getDisplayIntroduction());
        mFunc.setText("我要读");
        // Stories with isSet 0 show preCoverUrl, all others coverUrl.
        if (story.getIsSet() == 0) {
            PictureLoadKit.loadImage(getContext(), story.getPreCoverUrl(), mCover);
        } else {
            PictureLoadKit.loadImage(getContext(), story.getCoverUrl(), mCover);
        }
        // The detail screen gets only the id, as a string under "ID", while the small cards pass
        // the whole Story under Story.TAG.
        mTopItem.setOnClickListener(v -> {
            if (story.getIsSet() == 0) {
                Router.newIntent((Activity) getContext())
                    .to(StoryDetailActivity.class)
                    .putString("ID", String.valueOf(story.getId()))
                    .launch();
            } else {
                Router.newIntent((Activity) getContext())
                    .to(StorySetActivity.class)
                    .putSerializable(StorySetActivity.TAG, story)
                    .launch();
            }
        });

        mFunc.setOnClickListener(v -> {
            // When showLoginDelegate returns true, the tap ends here with no navigation or dialog.
            if (((BaseActivity) getContext()).showLoginDelegate()) {
                return;
            }

            // aligns holds a single entry, the current user id under key "0"; it reaches
            // RecordActivity as a JSON string only after a successful payment.
            JSONObject aligns = new JSONObject();
            aligns.put(String.valueOf(0), SpUtils.getInstance().getUserId());

            if (story.getIsSet() == 0) {
                showGoldCheckDialog(story, aligns);
            } else {
                Router.newIntent((Activity) getContext())
                    .to(StorySetActivity.class)
                    .putSerializable(StorySetActivity.TAG, story)
                    .launch();
            }
        });
    }

    /**
     * Runs on every non-null setData; the more button opens MoreStoryListActivity with
     * TYPE_RECOMMEND_STORY and the same heading text as its title.
     */
    private void initNormalView() {
        mTitle.setText("今日推荐");
        mSubTitle.setText("今天读些什么好？来看看这里吧");
        mFuncMore.setOnClickListener(v -> Router.newIntent((Activity) getContext())
            .to(MoreStoryListActivity.class)
            .putInt("type", MoreStoryListActivity.TYPE_RECOMMEND_STORY)
            .putString("title", "今日推荐")
            .launch());
    }

    /**
     * Same routing as the top card, except that StoryDetailActivity receives the Story object
     * under Story.TAG instead of an id string.
     */
    private void setClickListener(Story story, FoundItemHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (story.getIsSet() == 0) {
                Router.newIntent((Activity) getContext())
                    .to(StoryDetailActivity.class)
                    .putSerializable(Story.TAG, story)
                    .launch();
            } else {
                Router.newIntent((Activity) getContext())
                    .to(StorySetActivity.class)
                    .putSerializable(StorySetActivity.TAG, story)
                    .launch();
            }
        });
        holder.mFunc.setOnClickListener(view -> {
            if (((BaseActivity) getContext()).showLoginDelegate()) {
                return;
            }

            JSONObject aligns = new JSONObject();
            aligns.put(String.valueOf(0), SpUtils.getInstance().getUserId());

            if (story.getIsSet() == 0) {
                showGoldCheckDialog(story, aligns);
            } else {
                Router.newIntent((Activity) getContext())
                    .to(StorySetActivity.class)
                    .putSerializable(StorySetActivity.TAG, story)
                    .launch();
            }
        });
    }

    /**
     * Hands the host's support fragment manager, the story id and the title to
     * RecordDialogPreShowHelper. paySuccess opens RecordActivity with the story and aligns.
     * payFail with state 3 shows the message and opens VIPActivity; every other state only shows
     * the message. vipRouter gives the dialog its own route to VIPActivity.
     */
    private void showGoldCheckDialog(Story story, JSONObject aligns) {
        RecordDialogPreShowHelper.showDialog(
            RecordDialogPreShowHelper.Argument.builder()
                .fm(((BaseActivity) getContext()).getSupportFragmentManager())
                .storyId(story.getId())
                .storyTitle(story.getTitle())
                .payCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        Router.newIntent((Activity) getContext())
                            .to(RecordActivity.class)
                            .putSerializable(Story.TAG, story)
                            .putSerializable("aligns", aligns.toString())
                            .launch();
                    }

                    @Override
                    public void payFail(int state, String msg) {
                        if (state == 3) {
                            ToastUtils.showToast(msg);
                            Router.newIntent((Activity) getContext())
                                .to(VIPActivity.class)
                                .launch();
                        } else if (state == -2) {
                            ToastUtils.showToast(msg);
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }

                })
                .vipRouter(view -> Router.newIntent((Activity) getContext()).to(VIPActivity.class).launch())
                .build()
        );
    }

    /**
     * Wraps the inflated card in FoundItemHolder to reach its child views; unlike the top card it
     * always loads coverUrl, whatever isSet is.
     */
    @NonNull
    private FoundItemHolder initHolderAndSetData(Story s, View view) {
        FoundItemHolder holder = new FoundItemHolder(view);
        holder.mTitle.setText(s.getTitle());
        holder.mIntroduction.setText(s.getDisplayIntroduction());
        holder.mFunc.setText("我要读");
        PictureLoadKit.loadImage(getContext(), s.getCoverUrl(), holder.mCover);
        return holder;
    }

    /**
     * Width is half of screen width minus 52dp, which with the 5dp margins on each side lays the
     * cards out two per row. For example, on a 1080px screen where dip2px(52) returns 156, each
     * card is (1080-156)/2 = 462px wide.
     */
    @NonNull
    private View initViewLayoutParams() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_found_hot, null, false);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams((WindowKit.getScreenWidth() - DensityUtil.dip2px(52)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
        view.setLayoutParams(lp);
        return view;
    }

}
