/*
 * Shows one story's detail screen. It fetches the story by id, taken from either a serialized
 * Story extra or an int extra, and once mStory is set, reloadData starts several independent
 * requests. Their callbacks fill the header picture pager, tag chips, reader avatars, like button,
 * quick-entry row, content fragment and the row of other stories. The quick-entry row is one list,
 * relevantEntities, with one RelevantAdapter; it is created in loadRelevantContent and appended to
 * by the other loaders' callbacks. The like button is disabled while a like request is pending and
 * re-enabled in its callback.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.OthersAdapter;
import midavel.android.amstory.adapter.RelevantAdapter;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.entity.RelevantEntity;
import midavel.android.amstory.fragments.PictureMixTextFragment;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler;
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus;
import midavel.android.amstory.net.babyRead.NetBabyReadHandler;
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo;
import midavel.android.amstory.net.role.NetStoryRoleHandler;
import midavel.android.amstory.net.role.bean.StoryRole;
import midavel.android.amstory.net.script.NetScriptHandler;
import midavel.android.amstory.net.script.bean.StoryScript;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.tag.NetTagHandler;
import midavel.android.amstory.net.tag.bean.StoryTag;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.AutoViewPager;
import midavel.android.amstory.view.TitleBar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class OriginalStoryDetailActivity extends BaseActivity {


    /**
     * Intent extra key for a bare story id; initStoryData treats a value of -1 as no id.
     */
    private static final String ID = "id";

    @BindView(R.id.title)
    TitleBar mTitle;

    /**
     * 其他也听
     */
    private OthersAdapter othersAdapter;
    /**
     * Backing list of othersAdapter; loadOthers creates it and refills it in place so the adapter
     * keeps the same list.
     */
    private List<Story> othersList;

    @BindView(R.id.othersRecyclerView)
    RecyclerView othersRecyclerView;
    /**
     * 相关内容
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.otherLl)
    LinearLayout otherLl;

    /**
     * 快速入口
     */
    private List<RelevantEntity> relevantEntities;
    private RelevantAdapter relevantAdapter;


    @BindView(R.id.pictureContainer)
    AutoViewPager mPictureContainer;
    @BindView(R.id.detailTitle)
    TextView mDetailTitle;
    @BindView(R.id.detail_author)
    TextView mDetailAuthor;
    @BindView(R.id.fl_item_allcates)
    FlowLayout mTags;

    /*微说内容头像*/
    @BindView(R.id.ll_userimgs)
    LinearLayout mUserImgs;

    @BindView(R.id.story_detail_tab)
    TextView mStoryDetailTab;

    @BindView(R.id.story_detail_func_add_story_list)
    ImageView mStoryDetailFuncAddStoryList;

    /**
     * The story on display; it stays null until a fetch in initStoryData succeeds, so click
     * handlers that read it return early on null.
     */
    Story mStory;

    /**
     * 大家都在谈
     */
    @BindView(R.id.tv_story_works)
    TextView mStoryWorks;
    @BindView(R.id.otherTalkLl)
    LinearLayout otherTalkLl;


    @OnClick({R.id.story_detail_func_add_story_list/*收藏 */
             , R.id.otherTalkLl})
    public void onClick(View view) {
        // Both branches need a loaded story; the like branch also returns without doing anything
        // when showLogin() returns true.
        switch (view.getId()) {
            case R.id.story_detail_func_add_story_list: {
                if (showLogin()) {
                    return;
                }

                if (mStory == null) {
                    return;
                }
                // Disabling the button before the request stops repeat taps from sending
                // overlapping requests; like() and dislike() re-enable it in their callbacks. The
                // current isLike flag picks which request to send.
                mStoryDetailFuncAddStoryList.setClickable(false);
                mStoryDetailFuncAddStoryList.setEnabled(false);
                if (mStory.isLike()) {
                    dislike();
                } else {
                    like();
                }
                break;
            }
            case R.id.otherTalkLl://大家都在谈

                if (mStory == null) {
                    return;
                }
                Router.newIntent(context).to(StoryWorksActivity.class).putInt("storyId", mStory
                        .getId()).launch();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadStatusIcon();
    }

    /**
     * Called from onResume, so the title bar's right icon is rechecked each time the screen
     * returns to the foreground. It shows the animated drawable while the shared player is playing
     * and the static first frame otherwise.
     */
    private void reloadStatusIcon() {
        boolean isPlaying = MyMediaPlayerUtil.getInstance().isPlaying();
        if (isPlaying) {
            // An AnimationDrawable does not run on its own once set; start() must be called after
            // it is attached.
            AnimationDrawable playAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.play_status_playing);
            mTitle.setRightImageDrawable(playAnim);
            playAnim.start();
        } else {
            mTitle.setRightImageResource(R.drawable.icon_play_gif_1);
        }
    }

    /**
     * Status 1 means the request went through; the icon and the like flag change only when the
     * Boolean payload is also true. On any status the button is re-enabled at the end, so a failed
     * request lets the user try again.
     */
    private void dislike() {
        NetStoryHandler.getInstance().dislikeStory(mStory.getId(), (status, o) -> {
            Boolean httpBean = (Boolean) o;
            if (status == 1) {
                if (httpBean) {
                    mStoryDetailFuncAddStoryList.setImageResource(R.drawable.ic_not_like_story);
                    mStory.setLike(false);
                    ToastUtils.showToast("已取消收藏");
                }
            } else {
                ToastUtils.showToast("取消收藏失败");
            }

            mStoryDetailFuncAddStoryList.setClickable(true);
            mStoryDetailFuncAddStoryList.setEnabled(true);
            return false;
        });
    }

    /**
     * Mirror of dislike(): on status 1 with a true payload it marks the story liked and swaps in
     * the filled icon; the button is re-enabled in every case.
     */
    private void like() {
        NetStoryHandler.getInstance().likeStory(mStory.getId(), (status, o) -> {
            Boolean httpBean = (Boolean) o;
            if (status == 1) {
                if (httpBean) {
                    mStoryDetailFuncAddStoryList.setImageResource(R.drawable.ic_is_like_story);
                    mStory.setLike(true);
                    ToastUtils.showToast("已收藏");
                }
            } else {
                ToastUtils.showToast("添加收藏失败");
            }
            mStoryDetailFuncAddStoryList.setClickable(true);
            mStoryDetailFuncAddStoryList.setEnabled(true);
            return false;
        });
    }

    /**
     * Title and author are set straight away; setStoryTag and setUserImg fill their views later
     * from network callbacks, and the header pager is built synchronously.
     */
    private void bindData() {
        mDetailTitle.setText(mStory.getTitle());
        mDetailAuthor.setText(mStory.getAuthor());

        setHeaderImages();
        setStoryTag();
        setUserImg();
    }

    /**
     * Collects the cover URLs of sentences that are selected and have a non-empty URL. If none
     * qualify it falls back to one picture: preCoverUrl, or coverUrl when preCoverUrl is empty.
     * Example: 3 sentences, 2 selected with URLs, gives 2 pages; 0 qualifying gives 1 page.
     */
    private void setHeaderImages() {
        Sentence[] sentences = mStory.getSentences();

        final List<String> pictureList = new ArrayList<>();
        for (int i = 0; i < sentences.length; i++) {
            String coverUrl = sentences[i].getCoverUrl();
            if (!TextUtils.isEmpty(coverUrl) && sentences[i].isSelected()) {
                pictureList.add(coverUrl);
            }
        }

        if (pictureList.size() == 0) {
            pictureList.add(TextUtils.isEmpty(mStory.getPreCoverUrl())?mStory.getCoverUrl():mStory
                    .getPreCoverUrl());
        }
        // Auto-scroll is turned on only when there is more than one page, e.g. 2 pictures scroll
        // and a single fallback picture stays still.
        mPictureContainer.autoScroll(pictureList.size() > 1);
        mPictureContainer.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pictureList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);

                PictureLoadKit.loadImage(context, pictureList.get(position),imageView);

                // position is captured per page so the picture viewer opens on the tapped image.
                // The cast to ArrayList holds because pictureList was created as an ArrayList.
                imageView.setOnClickListener(v -> Router.newIntent(context)
                        .to(PictureDetailActivity.class)
                        .putStringArrayList(PictureDetailActivity.TAG, (ArrayList<String>)
                                pictureList)
                        .putInt(PictureDetailActivity.POSITION, position)
                        .launch());
                container.addView(imageView);
                // The ImageView itself is the page key, which is why isViewFromObject compares by
                // identity and destroyItem can cast the key back to a View.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Passes 0 and 10 with the story id and reads both a list and a total count from the HttpBean.
     * Up to three avatars are shown, and otherTalkLl is made visible only when the list is
     * non-empty. Status 2 shows a failure toast; any other status besides 1 does nothing.
     */
    private void setUserImg() {
        NetWorkHandler.getInstance().getWorksListByStoryIdWithTotalCount(mStory.getId(), 0, 10, (integer, o) -> {
            HttpBean data = (HttpBean) o;
            if (integer == 1) {
                List<Works> worksList = (List<Works>) data.getObj();
                if (worksList!=null&&worksList.size()>0){
                    otherTalkLl.setVisibility(View.VISIBLE);
                    // Old avatars are cleared first so a repeat callback does not stack extra
                    // images.
                    mUserImgs.removeAllViews();
                    // max is the smaller of 3 and the list size: 5 works gives 3 avatars, 2 works
                    // gives 2.
                    int max=3;
                    if (worksList.size()<3){
                        max=worksList.size();
                    }
                    for (int i = 0;i<max; i++) {
                        setUseImgsr(worksList, i);
                    }
                }

                // The count text uses the server's total count, not the list size, and is set
                // whenever status is 1, even when the list is empty.
                mStoryWorks.setText(String.format(Locale.CHINA,"共%1$d人讲过", data.getCount()));
            } else if (integer == 2) {
                ToastUtils.showToast("获取数据失败");
            }
            return false;
        });
    }

    /**
     * Each avatar is a 30dp circle. Every one except the first gets an 8dp left margin, so the
     * spacing falls only between avatars: three avatars take 3×30 + 2×8 = 106dp.
     */
    private void setUseImgsr(List<Works> data, int i) {
        CircleImageView imageView = new CircleImageView(this);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        if (i != 0) {
            params.setMargins(DensityUtil.dip2px(8), 0, 0, 0);
        }
        imageView.setLayoutParams(params);

        PictureLoadKit.loadImage(context, data.get(i).getHeadImgUrl(),0,R.drawable.stub_avatar,imageView);
        mUserImgs.addView(imageView);
    }

    /**
     * Builds one clickable chip per tag returned for the story and adds it to the flow layout.
     * Each chip opens MoreStoryListActivity with type 1, the tag id and the tag text as the title.
     * Any status other than 1 shows a failure toast.
     */
    @SuppressWarnings("unchecked")
    private void setStoryTag() {
        NetTagHandler.getInstance().getStoryTagListByStoryId(mStory.getId(), (integer, o) -> {
            List<StoryTag> data = (List<StoryTag>) o;
            if (integer == 1) {
                for (int i = 0; i < data.size(); i++) {
                    TextView textView = new TextView(OriginalStoryDetailActivity.this);
                    textView.setBackgroundResource(R.drawable.button_bg);
                    final StoryTag storyTag = data.get(i);
                    // A tag with this id gets no chip; its TextView has already been made but is
                    // simply dropped without being added.
                    if (storyTag.getId()==100123){
                        continue;
                    }
                    final String text = storyTag.getContent();
                    textView.setText(text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
                    textView.setGravity(Gravity.CENTER);

                    textView.setPadding(DensityUtil.dip2px(7), DensityUtil
                                .dip2px(4), DensityUtil.dip2px(7),
                            DensityUtil.dip2px(4));
                    // storyTag and text are final per loop pass, so each listener captures its own
                    // tag rather than the last one.
                    textView.setOnClickListener(v -> {
                        Router.newIntent(context)
                                .to(MoreStoryListActivity.class)
                                .putInt("type", 1)
                                .putInt("tagId", storyTag.getId())
                                .putString("title", text)
                                .launch();
                    });

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup
                            .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mTags.addView(textView, params);
                }

            } else {
                ToastUtils.showToast("获取故事标签失败");
            }
            return false;
        });

    }

    /**
     * Returns early when showLogin() returns true. aligns maps key "0" to the current user's id
     * and is passed as a string. A story with no read guide goes straight to RecordActivity;
     * otherwise StoryDetailPopupActivity opens first. Both get the same extras and slide-in
     * animation.
     */
    public void toRecord(View view) {
        if (showLogin()) {
            return;
        }
        JSONObject aligns = new JSONObject();
        aligns.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        if (TextUtils.isEmpty(mStory.getReadGuide())) {
            Router.newIntent(context)
                    .to(RecordActivity.class)
                    .putSerializable(Story.TAG, mStory)
                    .putSerializable("aligns", aligns.toString())
                    .anim(R.anim.bottom_in, R.anim.bottom_out)
                    .launch();
        } else {
            Router.newIntent(context)
                    .to(StoryDetailPopupActivity.class)
                    .putSerializable(Story.TAG, mStory)
                    .putSerializable("aligns", aligns.toString())
                    .anim(R.anim.bottom_in, R.anim.bottom_out)
                    .launch();
        }
    }

    /**
     * Starts the story fetch, then wires the title bar. Left finishes the screen; right opens
     * EmptyPlayListActivity when the shared player's works list is empty and MPlayerActivity
     * otherwise.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initStoryData();

        mTitle.addLeftClickListener(v -> finish());
        mTitle.addRightClickListener(v -> {
            if (MyMediaPlayerUtil.getInstance().getWorksList().size() == 0) {
                Router.newIntent(context).anim(android.R.anim.fade_in, android.R.anim.fade_out)
                        .to(EmptyPlayListActivity.class).launch();
            } else {
                Router.newIntent(context).to(MPlayerActivity.class).launch();
            }
        });


        // The fetch callbacks in initStoryData are delivered on the main thread after this method
        // returns, so when mStory is set only by them it is still null here and reloadData runs
        // from those callbacks instead.
        if (mStory != null) {
            reloadData();
        }

    }

    /**
     * loadRelevantContent must run before loadScript, because it creates relevantEntities and
     * relevantAdapter, which loadScript's callback later appends to and refreshes.
     */
    private void reloadData() {
        bindData();

        loadLikeStatus();
        loadRelevantContent();
        loadScript();

        loadIntroduction();

        //还可以听（相关故事）
        loadOthers();
    }


    /**
     * 获取故事数据
     */
    private void initStoryData() {
        // The serialized Story is used only for its id; the full story is fetched again. The two
        // extras are checked separately, so an intent with both starts two fetches, and each
        // success calls reloadData.
        if (getIntent().hasExtra(Story.TAG)) {
            Story story = (Story) getIntent().getSerializableExtra(Story.TAG);
            // 根据故事ID获取故事
            NetStoryHandler.getInstance().getStoryById(story.getId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                                HttpBean httpBean = (HttpBean) o;
                                // Only status 1 with a non-null object updates the screen; other
                                // responses leave it unchanged, and stream errors are only
                                // printed.
                                if (httpBean.getStatus() == 1 && httpBean.getObj() != null) {
                                    mStory = (Story) httpBean.getObj();
                                    reloadData();
                                }
                            },
                            Throwable::printStackTrace);
        }

        if (getIntent().hasExtra(ID)) {
            int id = getIntent().getIntExtra(ID, -1);
            if (id != -1) {
                NetStoryHandler.getInstance().getStoryById(id)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                                    HttpBean httpBean = (HttpBean) o;
                                    if (httpBean.getStatus() == 1 && httpBean.getObj() != null) {
                                        mStory = (Story) httpBean.getObj();
                                        reloadData();
                                    }
                                },
                                Throwable::printStackTrace);
            }
        }

    }

    /**
     * Labels the tab and puts a PictureMixTextFragment into story_detail_pager, giving it the
     * story content as a string argument under the fragment's TAG key.
     */
    private void loadIntroduction() {
        mStoryDetailTab.setText("故事内容");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PictureMixTextFragment mixTextFragment = new PictureMixTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PictureMixTextFragment.TAG, mStory.getContent());
        mixTextFragment.setArguments(bundle);
        transaction.add(R.id.story_detail_pager, mixTextFragment);
        transaction.commit();
    }

    /**
     * Uses text when there is no introduction. Otherwise it indents every line of the introduction
     * by four tabs, e.g. "a\nb" becomes "\t\t\t\ta\n\t\t\t\tb".
     */
    private String getDisplayText() {
        return mStory.getIntroduction() == null ? mStory.getText() : "\t\t\t\t" + mStory
                .getIntroduction()
                .replace("\n", "\n\t\t\t\t");
    }

    /**
     * 相关内容 后台数据
     */
    private void loadRelevantContent() {
        // Sets up a horizontal list. The entry list and adapter are recreated here on each call,
        // before the request, so later loaders always append to the current list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManage);

        relevantEntities = new ArrayList<>();
        relevantAdapter = new RelevantAdapter(this, relevantEntities);
        recyclerView.setAdapter(relevantAdapter);

        NetStoryAmbitusHandler.getInstance().getStoryAmbitusByStoryId(mStory.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<StoryAmbitus> storyAmbituses = (List<StoryAmbitus>) o;
                    if(storyAmbituses != null) {
                        // Each StoryAmbitus becomes an entry showing its icon and title that opens
                        // RelevantActivity with that item. The adapter is notified once, after all
                        // entries are added.
                        for(final StoryAmbitus storyAmbitus : storyAmbituses) {
                            relevantEntities.add(
                                    new RelevantEntity(storyAmbitus.getIcon(), storyAmbitus.getTitle()) {
                                        @Override
                                        public void onClick(View v) {
                                            Router.newIntent(context)
                                                    .putSerializable(StoryAmbitus.TAG, storyAmbitus)
                                                    .to(RelevantActivity.class)
                                                    .launch();
                                        }
                                    });
                        }

                        relevantAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 宝宝阅读
     */
    private void loadBabyRead() {
        NetBabyReadHandler.getInstance().getBabyReadInfotByStoryId(mStory.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    final BabyReadInfo babyReadInfo = (BabyReadInfo) o;
                    if(babyReadInfo != null) {
                        relevantEntities.add(
                                new RelevantEntity(R.drawable.ic_baby_read, "宝宝读") {
                                    @Override
                                    public void onClick(View v) {
                                        if (showLogin()) {
                                            return;
                                        }
                                        Router.newIntent(context)
                                                .putSerializable(BabyReadInfo.TAG, babyReadInfo)
                                                .to(BabyReadActivity.class)
                                                .launch();
                                    }
                                });

                        relevantAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 快速入口 - 多角色匹配
     */
    private void loadScript() {
        NetStoryRoleHandler.getInstance().getStoryRoleListByStoryId((status, o) -> {
            List<StoryRole> storyRoles = (List<StoryRole>) o;
            if (storyRoles != null && storyRoles.size() > 1) {
                //只有一个角色时，不出现快速录制
                NetScriptHandler.getInstance().getStoryScriptByStoryId((i, o1) -> {
                    StoryScript storyScript = (StoryScript) o1;
                    if (storyScript != null) {
                        if (storyScript.getRoleid() > 0) {
                            final JSONObject aligns = new JSONObject();
                            // Every role is first assigned to the system user, and the next put
                            // then overwrites the script's own role with the current user.
                            // Example: roles 11 and 12 with script role 12 give {"11": system
                            // user, "12": current user}.
                            for (StoryRole storyRole : storyRoles) {
                                aligns.put(String.valueOf(storyRole.getId()), User.SYSTEM_USER_ID);
                            }
                            aligns.put(String.valueOf(storyScript.getRoleid()), SpUtils.getInstance()
                                    .getUserId());

                            // aligns and storyScript are captured here, so the entry records with
                            // the assignment built at load time, together with the story and
                            // script.
                            relevantEntities.add(new RelevantEntity(R.drawable.ic_muilty_record, "快速录制") {
                                @Override
                                public void onClick(View v) {
                                    if (showLogin()) {
                                        return;
                                    }
                                    Router.newIntent(context)
                                            .putSerializable(StoryScript.TAG, storyScript)
                                            .putSerializable(Story.TAG, mStory)
                                            .putSerializable("aligns", aligns.toString())
                                            .to(RecordActivity.class)
                                            .launch();
                                }
                            });

                            relevantAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast("多角色阅读剧本数据错误");
                    }
                    return false;
                }, mStory.getId());
            }
            return false;
        }, mStory.getId());
    }

    /**
     * The button stays disabled until the like state is known. On status 1 it sets the flag and
     * icon and enables the button; on failure it stays disabled and only a network toast is shown.
     */
    private void loadLikeStatus() {
        mStoryDetailFuncAddStoryList.setClickable(false);
        mStoryDetailFuncAddStoryList.setEnabled(false);
        NetStoryHandler.getInstance().isLikedStory(SpUtils.getInstance().getUserId(), mStory
                .getId(), (status, o) -> {
            Boolean isLiked = (Boolean) o;
            if (status == 1) {
                mStory.setLike(isLiked);
                mStoryDetailFuncAddStoryList.setImageResource(isLiked ? R.drawable
                        .ic_is_like_story : R.drawable.ic_not_like_story);
                mStoryDetailFuncAddStoryList.setClickable(true);
                mStoryDetailFuncAddStoryList.setEnabled(true);
            } else {
                ToastUtils.showToast("请检查您的网络连接");
            }
            return false;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_original_story_detail;
    }

    /**
     * 其他也在听
     */
    private void loadOthers() {
        othersList = new ArrayList<>();
        othersAdapter = new OthersAdapter(this, othersList);
        othersRecyclerView.setAdapter(othersAdapter);
        othersRecyclerView.setHasFixedSize(true);
        othersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        othersRecyclerView.setLayoutManager(linearLayoutManager);

        NetStoryHandler.getInstance().getStoryListByReadLog(mStory.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<Story> storyList = (List<Story>) o;
                    if (storyList != null && storyList.size() > 0) {
                        othersList.clear();
                        othersList.addAll(storyList);
                        othersAdapter.notifyDataSetChanged();
                        otherLl.setVisibility(View.VISIBLE);

                        // The callback reads othersList at tap time, so it uses the current
                        // contents. It opens another instance of this screen with the tapped
                        // Story, which then fetches that story again by its id.
                        othersAdapter.setOthersCallback(position -> Router.newIntent(context)
                                .putSerializable(Story.TAG, othersList.get(position))
                                .to(OriginalStoryDetailActivity.class)
                                .launch());
                    }
                }, Throwable::printStackTrace);

    }

}
