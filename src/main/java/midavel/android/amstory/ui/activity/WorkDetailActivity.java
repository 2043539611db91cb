/*
 * Shows the detail page of one recorded work, read from the intent in initData. initData fetches
 * the work's story by id, and initViewData runs only after that succeeds, so everything it calls
 * can use story. From there it fills title, author, cover, tags, avatars of up to three narrators,
 * the introduction, the like icon and a horizontal list of related entries. The like button
 * switches between like and dislike from works.getLike(). Playing and recording first require
 * login through showLogin, then pass a payment check dialog before opening MPlayerActivity or
 * RecordActivity.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.RelevantAdapter;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.entity.RelevantEntity;
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler;
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.tag.NetTagHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.TitleBar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作品详情
 */
public class WorkDetailActivity extends BaseActivity
{
	@BindView(R.id.title)
	TitleBar           mTitle;
	@BindView(R.id.recyclerView)
	RecyclerView       recyclerView;
	@BindView(R.id.tv_asd_title)
	TextView           tv_title;
	@BindView(R.id.tv_story_works)
	TextView           mStoryWorks;
	// 用户头像
	@BindView(R.id.ll_userimgs)
	LinearLayout mUserImgs;
	@BindView(R.id.iv_asd_icon)
	ImageView    iv_icon;
	@BindView(R.id.fl_item_allcates)
	FlowLayout         mTags;
	@BindView(R.id.story_detail_tab)
	TextView           mStoryDetailTab;
	@BindView(R.id.story_detail_pager)
	TextView           mStoryDetailPager;
	// 作者
	@BindView(R.id.tv_asd_anchor)
	TextView           mDetailAuthor;
	@BindView(R.id.story_detail_play_icon)
	ImageView          mStoryDetailPlayIcon;
	@BindView(R.id.story_detail_func_add_story_list)
	ImageView          mStoryDetailFuncAddStoryList;
	@BindView(R.id.scroll_view)
	NestedScrollView   mScrollView;
	/**
	 * Set in initData from the intent extras; if it is missing the activity finishes, so later
	 * methods use it without a null check.
	 */
	private Works                   works;
	/**
	 * Null until getStoryById returns code 1 with a result, which is why the story_works click and
	 * toRecord test it before use.
	 */
	private Story                   story;
	/**
	 * 相关
	 */
	private RelevantAdapter         relevantAdapter;
	/**
	 * The same list instance is handed to relevantAdapter, so appending to it and calling
	 * notifyDataSetChanged updates the list on screen.
	 */
	private List<RelevantEntity>    relevantEntities;
	
	@OnClick({ R.id.story_works, R.id.story_detail_func_add_story_list })
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.story_works:
				if (story == null) break;
				Router.newIntent(context)
						.to(StoryWorksActivity.class)
						.putInt(Story.TAG, story.getId())
						.launch();
				break;
			// 点赞
			case R.id.story_detail_func_add_story_list:
				ToastUtils.showToast("加入故事集");
				// The current like flag picks the call: liked works are disliked and unliked works
				// are liked, and each callback updates the flag and icon only when the server
				// succeeds.
				if (works.getLike()) {
					dislike();
				} else {
					like();
				}
				break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume so the title icon shows whether playback is running, including
		// playback started or stopped from another screen.
		reloadStatusIcon();
	}
	
	private void reloadStatusIcon()
	{
		if (MyMediaPlayerUtil.getInstance().isPlaying()) //如果正在播放，则头部播放图标状态变化，以提示
		{
			// While playing, the animated drawable is set on the title bar and started; otherwise
			// a static frame is shown.
			AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_status_playing);
			mTitle.setRightImageDrawable(drawable);
			drawable.start();
		}
		else
		{
			mTitle.setRightImageResource(R.drawable.icon_play_gif_1);
		}
	}
	
	/**
	 * 不喜欢此作品
	 */
	private void dislike()
	{
		// The button is disabled until the callback returns so repeated taps cannot send
		// overlapping requests; it is enabled again whatever the outcome.
		mStoryDetailFuncAddStoryList.setClickable(false);
		mStoryDetailFuncAddStoryList.setEnabled(false);
		NetWorkHandler.getInstance().unlikeWorks(works.getId(), (status, result) -> {
			if (status == 1) {
				// A status of 1 with a false result leaves the flag and icon unchanged and shows
				// no toast; only a status other than 1 shows the failure message.
				if (result) {
					works.setLike(false);
					mStoryDetailFuncAddStoryList.setImageResource(works.getLike() ? R.drawable.ic_is_like_story :
							R.drawable.ic_not_like_story);
				}
			} else {
				ToastUtils.showToast("取消喜欢失败");
			}
			mStoryDetailFuncAddStoryList.setClickable(true);
			mStoryDetailFuncAddStoryList.setEnabled(true);
			return false;
		});
	}
	
	/**
	 * 喜欢此作品
	 */
	private void like()
	{
		mStoryDetailFuncAddStoryList.setClickable(false);
		mStoryDetailFuncAddStoryList.setEnabled(false);
		NetWorkHandler.getInstance().likeWorks(works.getId(), (status, result) -> {
			if (status == 1) {
				// Same rule as dislike: the flag and icon change only when the status is 1 and the
				// result is true.
				if (result) {
					works.setLike(true);
					mStoryDetailFuncAddStoryList.setImageResource(works.getLike() ? R.drawable.ic_is_like_story :
							R.drawable.ic_not_like_story);
				}
			} else {
				ToastUtils.showToast("添加喜欢失败");
			}
			mStoryDetailFuncAddStoryList.setClickable(true);
			mStoryDetailFuncAddStoryList.setEnabled(true);
			return false;
		});
	}
	
	private Works resolveDataFromIntent()
	{
		Bundle bundle = getIntent().getExtras();
		
		// Returns null when the intent carries no extras, and initData then shows a toast and
		// finishes.
		if (bundle == null)
		{
			return null;
		}
		
		return (Works) bundle.getSerializable(Works.TAG);
	}
	
	//数据绑定
	private void bindData()
	{
		tv_title.setText(story.getTitle());
		mDetailAuthor.setText(story.getAuthor());
		
		PictureLoadKit.loadImage(context, story.getPreCoverUrl(), iv_icon);
		
		setStoryTag();
		
		setUserImg();
		
		// The play icon is hidden when the work has no audio URL, null or empty, matching the
		// check toPlay makes before playing.
		if (works.getUrl() == null || works.getUrl()
				.equals("")) {
			mStoryDetailPlayIcon.setVisibility(View.GONE);
		} else {
			mStoryDetailPlayIcon.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void initStoryLikeStatus()
	{
		int uId = SpUtils.getInstance()
				.getUserId();
		// The flag is reset to false first, so it stays false if the request fails, and only a
		// code-1 response replaces it with the server's answer.
		story.setLike(false);
		NetStoryHandler.getInstance().isLikedStory(uId, story.getId(), (code, result) -> {
			if (code == 1) {
				story.setLike(result);
			} else {
				ToastUtils.showToast("获取喜欢状态失败");
			}
			return false;
		});
	}
	
	@Override
	public void initData(Bundle savedInstanceState)
	{
		works = resolveDataFromIntent();
		
		if (works == null)
		{
			showToast("数据解析失败");
			finish();
			return;
		}
		
		// Views are bound only from this callback, once the story exists; a failed code or a null
		// result closes the screen instead.
		NetStoryHandler.getInstance().getStoryById(works.getStoryId(), (code, result) -> {
			if (code == 1 && result != null)
			{
				story = result;
				initViewData();
			}
			else
			{
				showToast("作品对应的故事似乎不存在呢...");
				finish();
			}
			return false;
		});
	}
	
	public void toPlay(View view) {
		
		// showLogin returning true ends the call here, so nothing below runs for a user who is not
		// logged in.
		if (showLogin()) return;
		
		if(works.getUrl() == null || works.getUrl()
				.equals("")){
			showToast("当前故事没有音频文件");
			return;
		}
		
		// The player opens only from the dialog's success callback, carrying the whole Works
		// object under Works.TAG.
		PaymentDialogHelper.showWorkCheckDialog(getSupportFragmentManager(),works.getId(),works.getStoryTitle(),() -> {
			Router.newIntent(context)
					.to(MPlayerActivity.class)
					.putSerializable(Works.TAG, works)
					.launch();
		});
	}
	
	/**
	 * 进入录制页面
	 */
	public void toRecord(View view)
	{
		
		if (showLogin()) return;
		if (story == null) return;
		// Builds a JSON object holding the current user id under the key "0"; its string form goes
		// to RecordActivity as the "aligns" extra.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(0+"",SpUtils.getInstance().getUserId());
		RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
				.fm(getSupportFragmentManager())
				.storyId(story.getId())
				.storyTitle(story.getTitle())
				.payCallback(new GoldCheckDialog.PayCallback()
				{
					@Override
					public void paySuccess()
					{
						Router.newIntent(context)
								.to(RecordActivity.class)
								.putSerializable(Story.TAG, story)
								.putSerializable("aligns",jsonObject.toString())
								.launch();
					}
					
					@Override
					public void payFail(int state, String stateMessage)
					{
						// State 3 shows the message and also opens VIPActivity; every other state,
						// -2 included, only shows the message.
						if (state == 3)
						{
							ToastUtils.showToast(stateMessage);
							Router.newIntent(context)
									.to(VIPActivity.class)
									.launch();
						}
						else if (state == -2)
						{
							ToastUtils.showToast(stateMessage);
						}
						else //其他错误
						{
							ToastUtils.showToast(stateMessage);
						}
					}
				})
				.vipRouter(v -> Router.newIntent(context)
						.to(VIPActivity.class)
						.launch())
				.build());
	}
	
	/**
	 * 初始化视图
	 */
	private void initViewData()
	{
		mTitle.addLeftClickListener(v -> finish());
		mTitle.addRightClickListener(view -> {
			// The right title button goes through the same payment check dialog as toPlay before
			// opening the player with this work.
			PaymentDialogHelper.showWorkCheckDialog(getSupportFragmentManager(),works.getId(), works.getStoryTitle(), () -> {
				Router.newIntent(context)
						.to(MPlayerActivity.class)
						.putSerializable(Works.TAG, works)
						.launch();
			});
		
		});
		// Each of these four methods reads story, so they must stay after story has been assigned
		// in the initData callback.
		bindData();
		loadLikeStatus();
		loadViewPager();
		loadRelevantContent();
	}
	
	private void loadRelevantContent()
	{
		// Called once per created page: it makes a fresh list and adapter, then fills them when
		// the ambitus request returns.
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(RecyclerView.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		
		relevantEntities = new ArrayList<>();
		
		relevantAdapter = new RelevantAdapter(this, relevantEntities);
		
		recyclerView.setAdapter(relevantAdapter);
		
		// The request runs on the IO scheduler and its result is handled on the main thread, so
		// changing the list and notifying the adapter happen on the UI thread.
		NetStoryAmbitusHandler.getInstance()
				.getStoryAmbitusByStoryId(story.getId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(list -> {
					// A null list leaves the related list empty; errors are only printed.
					if (list == null) {
						return;
					}
					for (StoryAmbitus ss : list) {
						relevantEntities.add(new RelevantStoryEntity(this,
								ss.getIcon(),
								ss.getTitle(),
								ss));
					}
					relevantAdapter.notifyDataSetChanged();
				}, Throwable::printStackTrace);
	}
	
	private void loadViewPager()
	{
		mStoryDetailTab.setText("故事简介");
		mStoryDetailPager.setText(getDisplayText(), TextView.BufferType.NORMAL);
		
	}
	
	private String getDisplayText()
	{
		// Falls back to the full story text when there is no introduction; otherwise every line is
		// indented by four tabs, so "A\nB" becomes "\t\t\t\tA\n\t\t\t\tB".
		if (story.getIntroduction() == null)
			return story.getText();
		else
			return "\t\t\t\t" + story.getIntroduction()
			.replace("\n", "\n\t\t\t\t");
	}
	
	private void loadLikeStatus()
	{
		// The icon comes from the like flag carried in the Works object, not from the story's like
		// state.
		mStoryDetailFuncAddStoryList.setImageResource(works.getLike() ? R.drawable.ic_is_like_story : R.drawable.ic_not_like_story);
	}
	
	/**
	 * Returns the content view layout id
	 *
	 * @return the content view layout id
	 */
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_work_detail;
	}
	
	private void setUserImg() {
		// Asks for works of the same story with arguments 0 and 10, and the callback receives the
		// list together with a total count.
		NetWorkHandler.getInstance().getWorksListByStoryIdWithTotalCount(works.getStoryId(), 0, 10, (status, obj)
				-> {
			if (status == 1) {
				List<Works> worksList = obj.getObj();
				if (worksList != null && worksList.size() > 0) {
					mStoryWorks.setVisibility(View.VISIBLE);
					mUserImgs.removeAllViews();
					// At most three avatars are shown: five works give 3 avatars, two works give
					// 2.
					int num = worksList.size() < 3 ? worksList.size() : 3;
					for (int i = 0; i < num; i++) {
						setUseImgsr(worksList, i);
					}
				}
				// The total count is written even when the returned list is empty; a status of 2
				// shows a failure toast, and other statuses change nothing.
				mStoryWorks.setText(String.format(Locale.CHINA, "共%1$d人讲过", obj.getCount()));
			} else if (status == 2) {
				ToastUtils.showToast("获取数据失败");
			}
			return false;
		});
	}
	
	private void setUseImgsr(List<Works> worksList, int i) {
		CircleImageView imageView = new CircleImageView(this);
		// Each avatar is a 30dp circle, and every one after the first gets an 8dp left margin to
		// space the row.
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(DensityUtil.dip2px(30),
						DensityUtil.dip2px(30));
		if (i != 0)
			layoutParams.setMargins(DensityUtil.dip2px(8), 0, 0, 0);
		imageView.setLayoutParams(layoutParams);
		mUserImgs.addView(imageView);
		PictureLoadKit.loadImage(context, worksList.get(i)
				.getHeadImgUrl(), imageView);
	}
	
	private void setStoryTag() {
		mTags.setExpand(true);
		// Each tag becomes a 12sp centered TextView with 7dp by 4dp padding and wrap-content size,
		// appended to the expanded flow layout in list order.
		NetTagHandler.getInstance()
				.getStoryTagListByStoryId(story.getId(), (status, list)
						-> {
					if (status == 1) {
						for (int i = 0; i < list.size(); i++) {
							TextView textView = new TextView(this);
							textView.setBackgroundResource(R.drawable.button_bg);
							textView.setText(list.get(i)
									.getContent());
							textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							textView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
							textView.setGravity(Gravity.CENTER);
							textView.setPadding(DensityUtil.dip2px(7),
									DensityUtil.dip2px(4),
									DensityUtil.dip2px(7),
									DensityUtil.dip2px(4));
							ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							mTags.addView(textView, layoutParams);
						}
					} else {
						showToast("获取故事标签失败");
					}
					return false;
				});
	}
}
