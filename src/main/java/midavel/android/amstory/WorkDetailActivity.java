/*
 * Shows the detail screen for one Works item passed in the launching intent. It reads that item,
 * fetches the story the item belongs to, and only after that fetch succeeds fills the views, so
 * every view-filling step can rely on story being set. Filling the screen starts several separate
 * network requests: story tags, up to three other tellers' avatars with a total count, and related
 * content, each filling its own views when its callback returns. The like button toggles the
 * item's like state over the network and stays disabled while a request is pending. Playback is
 * handed to the player screen, and on each resume the title bar's right icon is set from the
 * shared media player's state.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.RelevantAdapter;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.entity.RelevantEntity;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler;
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.tag.NetTagHandler;
import midavel.android.amstory.net.tag.bean.StoryTag;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.TitleBar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkDetailActivity extends BaseActivity {

    /**
     * Taken from the intent; its like flag is changed locally only after the server confirms a
     * like or unlike, so the button icon and the next click's choice stay in agreement.
     */
    private Works works;
    /**
     * Stays null until getStoryById succeeds, so anything that reads story must run from
     * initViewData or later.
     */
    private Story story;


    @BindView(R.id.iv_asd_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_asd_title)
    TextView tv_title;
    @BindView(R.id.detail_author)
    TextView mDetailAuthor;
    @BindView(R.id.fl_item_allcates)
    FlowLayout mTags;

    @BindView(R.id.ll_userimgs)
    LinearLayout mUserImgs;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_story_works)
    TextView mStoryWorks;
    @BindView(R.id.story_detail_play_icon)
    ImageView mStoryDetailPlayIcon;
    @BindView(R.id.story_detail_func_add_story_list)
    ImageView mStoryDetailFuncAddStoryList;
    @BindView(R.id.func_tell)
    LinearLayout mFuncTell;
    @BindView(R.id.title)
    TitleBar mTitle;


    @BindView(R.id.story_detail_tab)
    TextView mStoryDetailTab;
    @BindView(R.id.story_detail_pager)
    TextView mStoryDetailPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RelevantAdapter relevantAdapter;
    private List<RelevantEntity> relevantEntities;

    /**
     * The add button chooses like or unlike from the current local flag, and the toast appears
     * before the request whatever its outcome. The works-list click does nothing while story is
     * still null.
     */
    @OnClick({R.id.story_detail_func_add_story_list, R.id.story_works})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.story_detail_func_add_story_list:
                ToastUtils.showToast("加入故事集");
                if (works.getLike()) {
                    dislike();
                } else {
                    like();
                }
                break;
            case R.id.story_works:
                if (story != null) {
                    Router.newIntent(context).to(StoryWorksActivity.class).putInt("storyId", story.getId()).launch();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the icon matches the player's current state after returning from
        // another screen, such as the player itself.
        reloadStatusIcon();
    }

    private void reloadStatusIcon() {
        boolean playing = MyMediaPlayerUtil.getInstance().isPlaying();
        if (playing) {
            // An AnimationDrawable only shows its first frame until start() is called, so it is
            // started after being placed in the title bar.
            AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_status_playing);
            mTitle.setRightImageDrawable(drawable);
            drawable.start();
        } else {
            mTitle.setRightImageResource(R.drawable.icon_play_gif_1);
        }
    }

    private void dislike() {
        // Disabling the button until the callback re-enables it keeps repeated taps from sending
        // overlapping requests. Status 1 with data false leaves the state unchanged and shows no
        // toast.
        mStoryDetailFuncAddStoryList.setClickable(false);
        mStoryDetailFuncAddStoryList.setEnabled(false);
        NetWorkHandler.getInstance().unlikeWorks(works.getId(), (status, data) -> {
            switch (status) {
                case 1:
                    if (data) {
                        works.setLike(false);
                        mStoryDetailFuncAddStoryList.setImageResource(works.getLike() ? R.drawable.ic_is_like_story : R.drawable.ic_not_like_story);
                    }
                    break;
                default:
                    ToastUtils.showToast("取消喜欢失败");
                    break;
            }
            mStoryDetailFuncAddStoryList.setClickable(true);
            mStoryDetailFuncAddStoryList.setEnabled(true);
            return false;
        });
    }

    private void like() {
        // Mirrors dislike: the button is blocked for the request, and only status 1 with data true
        // flips the local flag and the icon.
        mStoryDetailFuncAddStoryList.setClickable(false);
        mStoryDetailFuncAddStoryList.setEnabled(false);
        NetWorkHandler.getInstance().likeWorks(works.getId(), (status, data) -> {
            switch (status) {
                case 1:
                    if (data) {
                        works.setLike(true);
                        mStoryDetailFuncAddStoryList.setImageResource(works.getLike() ? R.drawable.ic_is_like_story : R.drawable.ic_not_like_story);
                    }
                    break;
                default:
                    ToastUtils.showToast("添加喜欢失败");
                    break;
            }
            mStoryDetailFuncAddStoryList.setClickable(true);
            mStoryDetailFuncAddStoryList.setEnabled(true);
            return false;
        });
    }


    private Works resolveDataFromIntent() {
        Bundle extras = getIntent().getExtras();
        // Returns null when there are no extras or nothing is stored under Works.TAG; initData
        // treats null as a failure and closes the screen.
        return extras == null ? null : (Works) extras.getSerializable(Works.TAG);
    }

    private void bindData() {
        tv_title.setText(story.getTitle());
        mDetailAuthor.setText(story.getAuthor());
        PictureLoadKit.loadImage(context, story.getPreCoverUrl(), iv_icon);
        setStoryTag();
        setUserImg();
        // A null or empty url hides the play icon; toPlay applies the same test before opening the
        // player.
        if (works.getUrl() == null || works.getUrl().equals("")) {
            mStoryDetailPlayIcon.setVisibility(View.GONE);
        } else {
            mStoryDetailPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initStoryLikeStatus() {
        int userId = SpUtils.getInstance().getUserId();
        story.setLike(false);
        NetStoryHandler.getInstance().isLikedStory(userId, story.getId(), (status, data) -> {
            switch (status) {
                case 1:
                    story.setLike((boolean) data);
                    break;
                default:
                    ToastUtils.showToast("获取喜欢状态失败");
                    break;
            }
            return false;
        });

    }

    private void setUserImg() {
        // Requests the first page (offset 0, up to 10 items) of works for the same story along
        // with the total count. Status 1 fills the avatars, status 2 shows a toast, and any other
        // status is ignored.
        NetWorkHandler.getInstance().getWorksListByStoryIdWithTotalCount(works.getStoryId(), 0, 10, (status, data) -> {
            List<Works> worksList;
            switch (status) {
                case 1:
                    worksList = ((HttpBean<List<Works>>) data).getObj();
                    if (worksList != null && worksList.size() > 0) {
                        mStoryWorks.setVisibility(View.VISIBLE);
                        // Clearing first keeps a repeated callback from stacking extra avatars;
                        // with 7 works returned len is 3, with 2 works it is 2.
                        mUserImgs.removeAllViews();
                        // show at most three avatars
                        int len = worksList.size() < 3 ? worksList.size() : 3;
                        for (int i = 0; i < len; i++) {
                            setUseImgsr(worksList, i);
                        }
                    }
                    // The count text is set even when the list is empty, for example a count of 0,
                    // but the label is made visible only when at least one work came back.
                    mStoryWorks.setText(String.format(Locale.CHINA, "共%1$d人讲过", ((HttpBean<List<Works>>) data).getCount()));
                    break;
                case 2:
                    ToastUtils.showToast("获取数据失败");
                    break;
            }
            return false;
        });
    }

    private void setUseImgsr(List<Works> data, int i) {
        CircleImageView imageView = new CircleImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        // Each avatar is a 30dp circle, and only avatars after the first get an 8dp left margin,
        // so gaps appear between avatars but not before the first.
        if (i != 0) {
            layoutParams.setMargins(DensityUtil.dip2px(8), 0, 0, 0);
        }
        imageView.setLayoutParams(layoutParams);
        mUserImgs.addView(imageView);
        PictureLoadKit.loadImage(context, data.get(i).getHeadImgUrl(), imageView);
    }


    private void setStoryTag() {
        // Each returned tag becomes a pill-styled 12sp TextView appended to the flow layout;
        // nothing is cleared first, so this is expected to run once per screen.
        mTags.setExpand(true);
        NetTagHandler.getInstance().getStoryTagListByStoryId(story.getId(), (status, data) -> {
            if (status == 1) {
                for (int i = 0; i < data.size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setBackgroundResource(R.drawable.button_bg);
                    String text = ((StoryTag) data.get(i)).getContent();
                    textView.setText(text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(DensityUtil.dip2px(7), DensityUtil.dip2px(4), DensityUtil.dip2px(7), DensityUtil.dip2px(4));
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mTags.addView(textView, layoutParams);
                }
            } else {
                showToast("获取故事标签失败");
            }
            return false;
        });
    }

    public void toPlay(View view) {
        // Without an audio url the player is not opened and only a toast explains why.
        if (works.getUrl() == null || works.getUrl().equals("")) {
            showToast("当前故事没有音频文件");
            return;
        }
        Router.newIntent(context).to(MPlayerActivity.class).putSerializable(Works.TAG, works).launch();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_work_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Everything else depends on works, so a missing item closes the screen and returns before
        // any request is made.
        this.works = resolveDataFromIntent();
        if (works == null) {
            showToast("数据解析失败");
            finish();
            return;
        }
        // The story is looked up by the item's story id; a failed status or null data closes the
        // screen, otherwise the views are filled.
        NetStoryHandler.getInstance().getStoryById(works.getStoryId(), (status, data) -> {
            if (status != 1 || data == null) {
                showToast("作品对应的故事似乎不存在呢...");
                finish();
            } else {
                story = (Story) data;
                initViewData();
            }
            return false;
        });
    }

    private void initViewData() {
        // These listeners are attached only after the story loads, so the title bar buttons do
        // nothing while the request is pending.
        mTitle.addLeftClickListener(v -> finish());
        mTitle.addRightClickListener(v -> Router.newIntent(context).to(MPlayerActivity.class).putSerializable(Works.TAG, works).launch());
        JSONObject jsonObject = new JSONObject();
        // Builds a JSON object whose single key "0" maps to the current user id, and passes its
        // string form to the popup as the "aligns" extra.
        jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        mFuncTell.setOnClickListener(v -> Router.newIntent(context).to(StoryDetailPopupActivity.class)
                .putSerializable(Story.TAG, story)
                .putSerializable("aligns", jsonObject.toString())
                .anim(R.anim.bottom_in, R.anim.bottom_out)
                .launch());

        // bindData needs both story and works; loadLikeStatus then sets the button icon from the
        // flag that arrived with the intent.
        bindData();
        loadLikeStatus();
        loadViewPager();
        loadRelevantContent();
    }

    private void loadRelevantContent() {
        // The adapter keeps the list it was given, so entries are appended to relevantEntities
        // later and notifyDataSetChanged makes the adapter redraw.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManage);
        relevantEntities = new ArrayList<>();
        relevantAdapter = new RelevantAdapter(this, relevantEntities);
        recyclerView.setAdapter(relevantAdapter);

        // The request runs on the io scheduler and results are delivered on the main thread, where
        // the list is changed and the adapter notified; on error the stack trace is printed and
        // the list stays empty.
        NetStoryAmbitusHandler.getInstance().getStoryAmbitusByStoryId(story.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(storyAmbituses -> {
            if (storyAmbituses != null) {
                for (StoryAmbitus storyAmbitus : storyAmbituses) {
                    // Each entry is an anonymous subclass whose click opens RelevantActivity with
                    // the matching ambitus captured from the loop.
                    RelevantEntity relevantStoryEntity = new RelevantEntity(storyAmbitus.getIcon(), storyAmbitus.getTitle()) {
                        @Override
                        public void onClick(View v) {
                            Router.newIntent(context)
                                    .putSerializable(StoryAmbitus.TAG, storyAmbitus)
                                    .to(RelevantActivity.class)
                                    .launch();
                        }
                    };
                    relevantEntities.add(relevantStoryEntity);
                }
                relevantAdapter.notifyDataSetChanged();
            }
        }, Throwable::printStackTrace);
    }

    private void loadViewPager() {
        mStoryDetailTab.setText("故事简介");
        mStoryDetailPager.setText(getDisplayText(), TextView.BufferType.NORMAL);
    }

    private String getDisplayText() {
        // With no introduction the full story text is shown. Otherwise every line is indented by
        // four tabs, so "a\nb" becomes "\t\t\t\ta\n\t\t\t\tb".
        if (story.getIntroduction() == null) {
            return story.getText();
        } else {
            return "\t\t\t\t" + story.getIntroduction().replace("\n", "\n\t\t\t\t");
        }
    }

    private void loadLikeStatus() {
        // Uses the same icon choice as the like and unlike callbacks, so the icon always follows
        // works.getLike().
        mStoryDetailFuncAddStoryList.setImageResource(works.getLike() ? R.drawable.ic_is_like_story : R.drawable.ic_not_like_story);
    }
}
