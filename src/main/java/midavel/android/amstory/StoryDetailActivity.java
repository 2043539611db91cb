/*
 * Shows the detail screen for one story. It reads a story reference from the launching intent,
 * fetches the full story from the server, and then fills the header image pager, title, author,
 * tags, recorder avatars, introduction, like state, related-content strip and a horizontal
 * "others" list, each from its own asynchronous request. Every loader reads the shared mStory
 * field, so none may run before a fetch has stored a story, and reloadData runs them all in a
 * fixed order. Taps route through Router to the recording, player, picture, tag and story screens.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.OthersAdapter;
import midavel.android.amstory.adapter.RelevantAdapter;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.entity.RelevantEntity;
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
import midavel.android.amstory.utils.IntentDataUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.AutoViewPager;
import midavel.android.amstory.view.TitleBar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class  StoryDetailActivity extends BaseActivity {

    /**
     * Intent extra key for a story id passed as a string; initStoryData parses it and fetches that
     * story.
     */
    public static final String ID = "ID";
    /**
     * The story currently shown. It is null until a fetch callback in initStoryData stores the
     * server copy, and every loader and click handler reads it afterwards.
     */
    Story mStory;
    /**
     * Fallback value handed to IntentDataUtil when parsing the ID extra; a parsed result equal to
     * it means no fetch is started.
     */
    private static final int DEFAULT_ID = -1;

    @BindView(R.id.title)
    TitleBar mTitle;

    @BindView(R.id.detailTitle)
    TextView mDetailTitle;

    @BindView(R.id.detail_author)
    TextView mDetailAuthor;

    @BindView(R.id.ll_userimgs)
    LinearLayout mUserImgs;

    @BindView(R.id.fl_item_allcates)
    FlowLayout mTags;

    @BindView(R.id.story_detail_pager)
    TextView mStoryDetailPager;

    @BindView(R.id.story_detail_tab)
    TextView mStoryDetailTab;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.otherLl)
    LinearLayout otherLl;

    @BindView(R.id.otherTalkLl)
    LinearLayout otherTalkLl;

    @BindView(R.id.othersRecyclerView)
    RecyclerView othersRecyclerView;

    private OthersAdapter othersAdapter;

    /**
     * Backing list owned by othersAdapter; it is cleared and refilled in place so the adapter sees
     * the new items after notifyDataSetChanged.
     */
    private List<Story> othersList;

    @BindView(R.id.tv_story_works)
    TextView mStoryWorks;

    @BindView(R.id.story_detail_func_add_story_list)
    ImageView mStoryDetailFuncAddStoryList;

    @BindView(R.id.funcExpand)
    ImageView mFuncExpand;

    @BindView(R.id.funcExpandTag)
    ImageView mFuncExpandTag;

    @BindView(R.id.pictureContainer)
    AutoViewPager mPictureContainer;

    private RelevantAdapter relevantAdapter;
    /**
     * Backing list for relevantAdapter. loadRelevantContent replaces it, while loadScript and
     * loadBabyRead append to whichever instance is current.
     */
    private List<RelevantEntity> relevantEntities;

    /**
     * Builds the horizontal list of other stories and fills it from getStoryListByReadLog for the
     * current story id.
     */
    private void loadOthers(){
        othersList = new ArrayList<>();
        othersAdapter = new OthersAdapter(this,othersList);
        othersRecyclerView.setAdapter(othersAdapter);
        othersRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        othersRecyclerView.setItemAnimator(animator);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        othersRecyclerView.setLayoutManager(mLayoutManage);

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the adapter and views are touched only on the UI thread.
        NetStoryHandler.getInstance().getStoryListByReadLog(mStory.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(data->{
                    List<Story> stories = (List<Story>) data;
                    // On a null or empty result nothing changes, so otherLl becomes visible only
                    // once at least one story has arrived.
                    if (stories != null && stories.size()>0){
                        othersList.clear();
                        othersList.addAll(stories);
                        othersAdapter.notifyDataSetChanged();
                        otherLl.setVisibility(View.VISIBLE);
                        // The callback reads othersList when the tap happens, so position indexes
                        // the list as last refilled; the opened screen receives the Story extra
                        // and re-fetches it by id.
                        othersAdapter.setOthersCallback(position -> {
                            Router.newIntent(context).putSerializable(Story.TAG,othersList.get(position)).to(StoryDetailActivity.class).launch();
                        });
                    }
                },onError->onError.printStackTrace());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story_detail;
    }

    @OnClick({R.id.story_detail_func_add_story_list,R.id.otherTalkLl})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.story_detail_func_add_story_list:
                // Proceeds only when showLogin() returns false and a story is loaded. The button
                // is disabled before the request so a second tap cannot start another like or
                // dislike call; both callbacks re-enable it.
                if(!showLogin() && mStory != null){
                    mStoryDetailFuncAddStoryList.setClickable(false);
                    mStoryDetailFuncAddStoryList.setEnabled(false);
                    // Chooses the action from the local flag set by loadLikeStatus or by the last
                    // successful like or dislike.
                    if (mStory.isLike()){
                        dislike();
                    }else{
                        like();
                    }
                }
                break;
            case R.id.otherTalkLl:
                if (mStory != null) {
                    Router.newIntent(context).to(StoryWorksActivity.class).putInt("storyId", mStory.getId()).launch();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front because playback may have started or stopped on
        // another screen.
        reloadStatusIcon();
    }

    private void reloadStatusIcon(){
        MyMediaPlayerUtil myMediaPlayerUtil = MyMediaPlayerUtil.getInstance();
        boolean playing = myMediaPlayerUtil.isPlaying();
        if (playing) {
            // While audio plays the drawable is cast to AnimationDrawable and started so the title
            // icon animates; otherwise a still image is set.
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_status_playing);
            mTitle.setRightImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            mTitle.setRightImageResource(R.drawable.icon_play_gif_1);
        }
    }

    private void dislike(){
        NetStoryHandler.getInstance().dislikeStory(
                mStory.getId(),
                (status,data)->{
                    // Status 1 with a true payload flips the icon and the local flag. Status 1
                    // with false changes nothing and shows no toast, and any other status shows a
                    // failure toast.
                    if (status == 1){
                        boolean success = (boolean) data;
                        if (success){
                            mStoryDetailFuncAddStoryList.setImageResource(R.drawable.ic_not_like_story);
                            mStory.setLike(false);
                            ToastUtils.showToast("已取消收藏");
                        }
                    }else{
                        ToastUtils.showToast("取消收藏失败");
                    }
                    // Re-enabled on every outcome, undoing the disabling done in onClick.
                    mStoryDetailFuncAddStoryList.setClickable(true);
                    mStoryDetailFuncAddStoryList.setEnabled(true);

                    return false;
                }
        );
    }

    private void like(){
        NetStoryHandler.getInstance().likeStory(
                mStory.getId(),
                (status,data)->{
                    // Same rules as dislike, but a success marks the story as liked.
                    if (status == 1){
                        boolean success = (boolean) data;
                        if (success) {
                            mStoryDetailFuncAddStoryList.setImageResource(R.drawable.ic_is_like_story);
                            mStory.setLike(true);
                            ToastUtils.showToast("已收藏");
                        }
                    }else{
                        ToastUtils.showToast("添加收藏失败");
                    }
                    mStoryDetailFuncAddStoryList.setClickable(true);
                    mStoryDetailFuncAddStoryList.setEnabled(true);
                    return false;
                });
    }

    /**
     * Sets the fields read straight from mStory, then starts the tag and recorder requests whose
     * results arrive later.
     */
    private void bindData() {
        mDetailTitle.setText(mStory.getTitle());
        mDetailAuthor.setText(mStory.getAuthor());

        setHeaderImages();
        setStoryTag();
        setUserImg();


    }

    private void setHeaderImages() {

        Sentence[] sentences = mStory.getSentences();
        ArrayList<String> pictureList = new ArrayList<>();
        // Only sentences that are selected and have a non-empty cover URL contribute. For example,
        // three selected sentences where one has an empty URL give two pages.
        for (Sentence sentence : sentences) {
            String imageRemoteUrl = sentence.getCoverUrl();
            if (!TextUtils.isEmpty(imageRemoteUrl) && sentence.isSelected()) {
                pictureList.add(imageRemoteUrl);
            }
        }
        // With no sentence picture the pager falls back to one page: the pre-cover URL when set,
        // otherwise the cover URL.
        if (pictureList.size() == 0) {
            pictureList.add(TextUtils.isEmpty(mStory.getPreCoverUrl()) ? mStory.getCoverUrl() : mStory.getPreCoverUrl());
        }
        // Auto scrolling is on only for two or more pages, so the single fallback page never
        // scrolls.
        mPictureContainer.autoScroll(pictureList.size() > 1);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pictureList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the ImageView itself, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a new ImageView that is added here and removed in destroyItem.
                ImageView imageView = new ImageView(context);
                PictureLoadKit.loadImage(context, pictureList.get(position), imageView, true);
                // Tapping a page opens the whole picture list with that page's index as the
                // starting position.
                imageView.setOnClickListener(v -> Router.newIntent(context).to(PictureDetailActivity.class).putStringArrayList(PictureDetailActivity.TAG, pictureList).putInt(PictureDetailActivity.POSITION, position).launch());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        mPictureContainer.setAdapter(adapter);
    }

    private void setUserImg() {
        // Requests the story's works with the arguments 0 and 10, shows recorder avatars and sets
        // the count text.
        NetWorkHandler.getInstance().getWorksListByStoryIdWithTotalCount(mStory.getId(),0,10,(status,data)->{
                    HttpBean httpBean = (HttpBean) data;
            if (status == 1){
                List<Works> worksList = (List<Works>) httpBean.getObj();
                if (worksList != null && worksList.size()>0){
                    otherTalkLl.setVisibility(View.VISIBLE);
                    // Old avatars are removed first so a repeated load does not stack them.
                    mUserImgs.removeAllViews();
                    // Caps the row at three avatars: five works give three, two works give two.
                    int total = worksList.size() < 3 ? worksList.size() : 3;

                    for (int i = 0; i < total; i++) {
                        setUseImgsr(worksList,i);
                    }
                }
                // The number comes from httpBean.getCount(), not from the size of the returned
                // list.
                mStoryWorks.setText(String.format(Locale.CHINA,"共%1$d人讲过",httpBean.getCount()));
            }else if (status == 2){
                ToastUtils.showToast("获取数据失败");
            }
            return false;
        });
    }

    /**
     * Adds a 30dp circular avatar for the work at index i. Every avatar after the first gets an
     * 8dp left margin so the row keeps its spacing.
     */
    private void setUseImgsr(List<Works> data,int i) {

        CircleImageView imageView = new CircleImageView(this);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        if (i != 0) {
            mParams.setMargins(DensityUtil.dip2px(8), 0, 0, 0);
        }
        imageView.setLayoutParams(mParams);
        PictureLoadKit.loadImage(context,data.get(i).getHeadImgUrl(), 0, R.drawable.stub_avatar, imageView);
        mUserImgs.addView(imageView);
    }

    private void setStoryTag() {
        NetTagHandler.getInstance()
                .getStoryTagListByStoryId(mStory.getId(),
                (status,data)->{
                    if (status == 1){
                        List<StoryTag> tags = (List<StoryTag>) data;
                        // One TextView is built per tag and added to the flow layout; tags are
                        // appended, and views already present are left in place.
                        for (int i=0;i<tags.size();i++){
                            TextView textView = new TextView(this);
                            textView.setBackgroundResource(R.drawable.story_tag_with_stroke);
                            StoryTag storyTag = tags.get(i);
                            // The tag with id 100123 gets no view.
                            if (storyTag.getId() != 100123){
                                String tagContent = storyTag.getContent();
                                textView.setText(tagContent);
                                textView.setTextSize(2, 12);
                                textView.setTextColor(getResources().getColor(R.color.normal_text_secondary));
                                textView.setGravity(17);
                                textView.setPadding(DensityUtil.dip2px(7), DensityUtil.dip2px(4), DensityUtil.dip2px(7), DensityUtil.dip2px(4));
                                // Tapping opens MoreStoryListActivity with type 1, the tag id and
                                // the tag text as title.
                                textView.setOnClickListener(v -> Router.newIntent(context).to(MoreStoryListActivity.class).putInt("type", 1).putInt("tagId", storyTag.getId()).putString("title", tagContent).launch());
                                ViewGroup.LayoutParams tagLayoutParams =
                                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mTags.addView(textView, tagLayoutParams);
                            }
                        }
                    }else{
                        // Any status other than 1 shows a failure toast and adds no tags.
                        ToastUtils.showToast("获取故事标签失败");
                    }
                    return false;
                });
    }

    public void toRecord(View view){
        // Requires that showLogin() returns false and a story is loaded.
        if(!showLogin() && mStory != null){
            JSONObject aligns = new JSONObject();
            // aligns maps the key "0" to the current user id and is passed on as a JSON string.
            aligns.put(String.valueOf(0), SpUtils.getInstance().getUserId());
            // Without a read guide it goes straight to RecordActivity. With one it opens
            // StoryDetailPopupActivity first. Both screens get the same extras and the bottom
            // slide animation.
            if (TextUtils.isEmpty(mStory.getReadGuide())) {
                Router.newIntent(context).to(RecordActivity.class)
                        .putSerializable(Story.TAG, mStory)
                        .putSerializable("aligns", aligns.toString())
                        .anim(R.anim.bottom_in, R.anim.bottom_out)
                        .launch();
            } else {
                Router.newIntent(context).to(StoryDetailPopupActivity.class)
                        .putSerializable(Story.TAG, mStory)
                        .putSerializable("aligns", aligns.toString())
                        .anim(R.anim.bottom_in, R.anim.bottom_out)
                        .launch();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Click handlers are attached once here, while the story fetch finishes later.
        initStoryData();
        initClick();
        // mStory is assigned only inside the callbacks started by initStoryData, which are
        // delivered later on the main thread, so loading normally starts from those callbacks.
        if(mStory != null){
            reloadData();
        }
    }

    private void initClick() {
        mTitle.addLeftClickListener(v -> finish());
        mTitle.addRightClickListener(v -> {
            // An empty work list in the shared player opens EmptyPlayListActivity with a fade;
            // otherwise the player screen opens.
            if (MyMediaPlayerUtil.getInstance().getWorksList().size() == 0) {
                Router.newIntent(context).anim(android.R.anim.fade_in, android.R.anim.fade_out).to(EmptyPlayListActivity.class).launch();
            } else {
                Router.newIntent(context).to(MPlayerActivity.class).launch();
            }
        });
        mFuncExpand.setOnClickListener(v -> {
            // The state is read back from getMaxLines: exactly 1 counts as collapsed. Expanding
            // rotates the arrow to -180 and collapsing turns it back to 0.
            if(mStoryDetailPager.getMaxLines() == 1){
                mStoryDetailPager.setMaxLines(Integer.MAX_VALUE);
                mFuncExpand.animate().rotation(-180).setDuration(200).start();
            }else{
                mStoryDetailPager.setMaxLines(1);
                mFuncExpand.animate().rotation(0).setDuration(200).start();
            }

        });

        mFuncExpandTag.setOnClickListener(v -> {
            // The same toggle for the tag flow layout, driven by its own expand flag.
            if(!mTags.isExpand()){
                mTags.setExpand(true);
                mFuncExpandTag.animate().rotation(-180).setDuration(200).start();
            }else{
                mTags.setExpand(false);
                mFuncExpandTag.animate().rotation(0).setDuration(200).start();
            }

        });
    }

    /**
     * loadRelevantContent must run before loadScript because loadScript appends to
     * relevantEntities and notifies relevantAdapter, both of which loadRelevantContent creates.
     */
    private void reloadData(){
        bindData();
        loadLikeStatus();
        loadRelevantContent();
        loadScript();
        loadIntroduction();
        loadOthers();
    }

    private void initStoryData() {
        // Only the id of the passed Story is used; the full story is fetched again from the
        // server.
        if (getIntent().hasExtra(Story.TAG)) {
            Story tempStory = (Story) getIntent().getSerializableExtra(Story.TAG);
            NetStoryHandler.getInstance().getStoryById(tempStory.getId()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(data -> {
                        HttpBean httpBean = (HttpBean) data;
                        // Requires status 1 and a non-null object. Otherwise the screen stays
                        // unfilled, and errors are only printed.
                        if (httpBean.getStatus() ==1 && httpBean.getObj() != null) {
                            mStory = (Story) httpBean.getObj();
                            reloadData();
                        }
                    }, throwable -> throwable.printStackTrace());
        }

        // Each extra is handled on its own. When both are present, two fetches run and each
        // success calls reloadData.
        if (getIntent().hasExtra(ID)) {
            String requestId = getIntent().getStringExtra(ID);
            int id = IntentDataUtil.getIdFromString(requestId, DEFAULT_ID);
            // A parsed id equal to DEFAULT_ID starts no request.
            if (id != DEFAULT_ID) {
                NetStoryHandler.getInstance().getStoryById(id).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(data -> {
                            HttpBean httpBean = (HttpBean) data;
                            if (httpBean.getStatus() ==1 && httpBean.getObj() != null) {
                                mStory = (Story) httpBean.getObj();
                                reloadData();
                            }
                        }, throwable -> throwable.printStackTrace());
            }
        }
    }

    private void loadIntroduction() {
        mStoryDetailTab.setText("故事简介");
        // The pager text shows the introduction under a fixed tab title.
        mStoryDetailPager.setText(this.getDisplayText(), TextView.BufferType.NORMAL);
    }

    private String getDisplayText() {
        // Only null falls back to the full text; an empty introduction is shown as it is.
        return mStory.getIntroduction() == null ? mStory.getText() : mStory.getIntroduction();
    }

    /**
     * Creates a fresh list and adapter on every call, so a second reloadData drops the earlier
     * entries before new ones are appended.
     */
    private void loadRelevantContent() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator =  new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        //LinearLayoutManager 通过 setOrientation 设置水平、垂直
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManage);

        relevantEntities = new ArrayList<>();

        relevantAdapter = new RelevantAdapter(this,relevantEntities);
        recyclerView.setAdapter(relevantAdapter);

        NetStoryAmbitusHandler.getInstance().getStoryAmbitusByStoryId(mStory.getId()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(data -> {
                    List<StoryAmbitus> storyAmbituses = (List<StoryAmbitus>) data;
                    // Each item becomes an entry that opens RelevantActivity with that item. A
                    // null result leaves the strip empty.
                    if (storyAmbituses != null) {
                        for (StoryAmbitus storyAmbitus : storyAmbituses){
                            relevantEntities.add(new RelevantEntity(storyAmbitus.getIcon(),storyAmbitus.getTitle()) {
                                @Override
                                public void onClick(View v) {
                                    Router.newIntent(context).putSerializable(StoryAmbitus.TAG,storyAmbitus).to(RelevantActivity.class).launch();
                                }
                            });
                        }
                        relevantAdapter.notifyDataSetChanged();
                    }
                }, throwable ->throwable.printStackTrace());

    }

    /**
     * Appends a baby-read entry when the server returns info for this story; opening it requires
     * showLogin() to return false.
     */
    private void loadBabyRead() {
        NetBabyReadHandler.getInstance().getBabyReadInfotByStoryId(mStory.getId()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(data -> {
                    BabyReadInfo babyReadInfo = (BabyReadInfo) data;
                    if (babyReadInfo != null) {
                        relevantEntities.add(new RelevantEntity(R.drawable.ic_baby_read,"宝宝读") {
                            @Override
                            public void onClick(View v) {
                                if(!showLogin()){
                                    Router.newIntent(context).putSerializable(BabyReadInfo.TAG,babyReadInfo).to(BabyReadActivity.class).launch();
                                }
                            }
                        });

                        relevantAdapter.notifyDataSetChanged();
                    }

                }, throwable -> throwable.printStackTrace());
    }

    private void loadScript() {

        // The callback is the first argument and the story id the second. Neither callback checks
        // its status; decisions rest on the payloads alone.
        NetStoryRoleHandler.getInstance().getStoryRoleListByStoryId((status,data)->{
            // Zero or one role stops here, so the script is never requested and no quick-record
            // entry appears.
            if (data == null || ((List<StoryRole>)data).size() <=1 ){return false;}
                    NetScriptHandler.getInstance().getStoryScriptByStoryId((status1,data1)->{
                        StoryScript tempScript = (StoryScript) data1;
                        if (tempScript != null) {
                            // Only a role id above 0 adds the entry; 0 or less adds nothing and
                            // shows no toast.
                            if (tempScript.getRoleid() > 0) {
                                // Every role is first mapped to SYSTEM_USER_ID, then the script's
                                // role is overwritten with the current user. For example, roles
                                // 11, 12 and 13 with script role 12 give 11 and 13 mapped to the
                                // system user and 12 to the current user.
                                JSONObject jsonObject = new JSONObject();
                                for (StoryRole storyRole : (List<StoryRole>) data){
                                    jsonObject.put(String.valueOf(storyRole.getId()), User.SYSTEM_USER_ID);
                                }
                                jsonObject.put(String.valueOf(tempScript.getRoleid()), SpUtils.getInstance().getUserId());
                                relevantEntities.add(new RelevantEntity(R.drawable.ic_muilty_record,"快速录制") {
                                    @Override
                                    public void onClick(View v) {
                                        if(!showLogin()){
                                            Router.newIntent(context).
                                                    putSerializable(StoryScript.TAG,tempScript).
                                                    putSerializable(Story.TAG,mStory).
                                                    putSerializable("aligns", jsonObject.toString()).
                                                    to(RecordActivity.class).launch();
                                        }
                                    }
                                });

                                relevantAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null script shows an error toast and adds no entry.
                            ToastUtils.showToast("多角色阅读剧本数据错误");
                        }

                        return false;
                    },mStory.getId());
            return false;
        },mStory.getId());
    }

    private void loadLikeStatus() {
        // The like button stays disabled until the server reports the current state.
        mStoryDetailFuncAddStoryList.setClickable(false);
        mStoryDetailFuncAddStoryList.setEnabled(false);
        NetStoryHandler.getInstance().isLikedStory(SpUtils.getInstance().getUserId(),
                mStory.getId(),
                (status,data)->{
                    // Only status 1 re-enables the button. After any other status the toggle stays
                    // disabled and a network toast is shown.
                    if (status == 1) {
                        Boolean isLike = (Boolean) data;
                        mStory.setLike(isLike);
                        // The Boolean payload sets both the local flag and the icon.
                        mStoryDetailFuncAddStoryList.setImageResource(isLike ? R.drawable.ic_is_like_story : R.drawable.ic_not_like_story);
                        mStoryDetailFuncAddStoryList.setClickable(true);
                        mStoryDetailFuncAddStoryList.setEnabled(true);
                    }else{
                        ToastUtils.showToast("请检查您的网络连接");
                    }
                    return false;
                }
        );
    }

}
