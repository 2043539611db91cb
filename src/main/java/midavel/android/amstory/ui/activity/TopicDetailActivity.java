/*
 * Shows one story topic: a header with its cover, title and guide text above a grid of the topic's
 * stories, with a record action on each story. initData calls getDataFromIntent, which takes the
 * topic from a serialized extra or fetches it by a numeric id string, then calls initView.
 * initView builds the header and adapter and starts loadStories, which fills the shared storyList
 * in place. Grid clicks open a story's details, and the adapter's record callback opens a
 * payment-checked record dialog that leads to RecordActivity or VIPActivity.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.TopicDetailAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.data.CustomReadGuideBean;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.topic.NetStoryTopicHandler;
import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.HeaderGridView;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicDetailActivity extends BaseActivity
{
	/**
	 * Intent extra key for a topic id passed as a decimal string; it is read only when no
	 * serialized StoryTopic extra is present.
	 */
	public static final String ID = "ID";
	@BindView(R.id.gridView)
	HeaderGridView gridView;
	@BindView(R.id.titleLl)
	LinearLayout   titleLl;

	/**
	 * Header views, looked up in initView from the inflated head layout and filled from
	 * storyTopic.
	 */
	ImageView coverIv;
	TextView  titleTv;
	TextView  contentTv;

	/**
	 * storyTopic must be non-null before initView runs. storyList is the same list object handed
	 * to the adapter, so it is only ever changed in place.
	 */
	StoryTopic                   storyTopic;
	TopicDetailAdapter           topicDetailAdapter;
	List<Story> storyList;

	@Override
	public void initData(Bundle savedInstanceState)
	{
		getDataFromIntent();
	}

	HeaderGridView.ScrollCallback scrollCallback = new HeaderGridView.ScrollCallback()
	{
		@Override
		public void scrollOrientation(boolean isUp)
		{
			Log.i(TAG, "scrollOrientation() called with: isUp = [" + isUp + "]");
			// Scrolling up hides the title bar and scrolling down shows it again.
			titleLl.setVisibility(isUp ? View.GONE : View.VISIBLE);
		}
	};

	/**
	 * Requires storyTopic to be set, because the cover, title, story request and guide text all
	 * read from it.
	 */
	private void initView()
	{
		View headView = LayoutInflater.from(this).inflate(R.layout.head_topic_head, null, false);
		coverIv = headView.findViewById(R.id.coverIv);
		titleTv = headView.findViewById(R.id.titleTv);
		contentTv = headView.findViewById(R.id.contentTv);

		gridView.addHeaderView(headView);

		storyList = new ArrayList<>();

		PictureLoadKit.loadRoundImage(context, storyTopic.getCoverurl(), coverIv, 10);
		topicDetailAdapter = new TopicDetailAdapter(this, storyList);
		topicDetailAdapter.setRecordCallback(recordCallback);
		gridView.setAdapter(topicDetailAdapter);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setScrollCallback(scrollCallback);

		// The stories arrive asynchronously, so the grid stays empty until loadStories' subscriber
		// fills storyList.
		loadStories();

		titleTv.setText(storyTopic.getTitle());

		List<CustomReadGuideBean> customReadGuideBeans = storyTopic.getBeans();
		StringBuilder             builder              = new StringBuilder();
		// index lets the loop leave out the line break after the last guide entry.
		int index = 0;
		for (CustomReadGuideBean customReadGuideBean : customReadGuideBeans)
		{
			Log.i(TAG, "initData: cus " + customReadGuideBean.getContent());
			// Each entry is indented by six non-breaking spaces, and entries are joined by line
			// breaks. With two entries A and B the text is six spaces, A, a break, six spaces,
			// then B, which Html.fromHtml renders as two indented lines.
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").append(customReadGuideBean.getContent())
			       .append(index < customReadGuideBeans.size() - 1 ? "<br/>" : "");
			index++;
		}
		contentTv.setText(Html.fromHtml(builder.toString()));
	}

	private void getDataFromIntent()
	{
		// A serialized topic takes priority and is shown at once. An id extra needs a network
		// fetch. With neither extra the activity closes.
		if (getIntent().hasExtra(StoryTopic.TAG))
		{
			storyTopic = (StoryTopic) getIntent().getSerializableExtra(StoryTopic.TAG);
			initView();
		}
		else if (getIntent().hasExtra(ID))
		{
			String idStr = getIntent().getStringExtra(ID);
			// Only a digit-only id string is parsed. Anything else shows a toast and closes the
			// activity.
			if (preCheckDigitsOnly(idStr))
			{
				int id = Integer.parseInt(idStr);
				NetStoryTopicHandler.getInstance().getStoryTopicById(id)
				                    .subscribeOn(Schedulers.io())
				                    .observeOn(AndroidSchedulers.mainThread())
				                    .subscribe(storyTopicHttpBean -> {
					                    // initView runs only when the response passes
					                    // NetResponseKit's check. Otherwise the activity stays
					                    // open with empty views.
					                    if (NetResponseKit.checkResultValid(storyTopicHttpBean))
					                    {
						                    storyTopic = storyTopicHttpBean.getObj();
						                    initView();
					                    }
				                    }, throwable -> {
					                    // A failed request shows a toast and closes the activity.
					                    throwable.printStackTrace();
					                    ToastUtils.showToast("获取数据失败");
					                    finish();
				                    });
			}
			else
			{
				ToastUtils.showToast("获取数据失败");
				finish();
			}
		}
		else
		{
			finish();
		}

	}

	private void loadStories()
	{
		NetStoryTopicHandler.getInstance().getStorysByStoryTopic(storyTopic.getId()).subscribeOn(Schedulers.io())
		                    .observeOn(AndroidSchedulers.mainThread()).subscribe(stories -> {
			// Clearing and refilling the list, instead of assigning a new one, keeps the adapter's
			// reference valid before notifyDataSetChanged.
			storyList.clear();
			storyList.addAll(stories);
			topicDetailAdapter.notifyDataSetChanged();
		}, Throwable::printStackTrace);
	}

	AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
		// The row id, not the position, indexes storyList. A negative id returns without opening
		// anything.
		if (id < 0)
			return;

		Router.newIntent(context)
		      .putSerializable(Story.TAG, storyList.get(((int) id)))
		      .to(StoryDetailActivity.class)
		      .launch();
	};

	public void clickBack(View view)
	{
		onBackPressed();
	}

	TopicDetailAdapter.RecordCallback recordCallback = new TopicDetailAdapter.RecordCallback()
	{
		@Override
		public void position(int position)
		{
			// Builds a one-entry JSON object that maps the key "0" to the current user id. Its
			// string form is passed to RecordActivity under "aligns".
			JSONObject object = new JSONObject();
			try
			{
				object.put(String.valueOf(0), SpUtils.getInstance().getUserId());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// The position from the adapter indexes storyList directly.
			Story story = storyList.get(position);
			RecordDialogPreShowHelper.showDialog(
				RecordDialogPreShowHelper.Argument.builder()
				                                  .fm(getSupportFragmentManager())
				                                  .storyId(story.getId())
				                                  .storyTitle(story.getTitle())
				                                  .payCallback(new GoldCheckDialog.PayCallback()
				                                  {
					                                  @Override
					                                  public void paySuccess()
					                                  {
						                                  // Only a successful payment check opens
						                                  // RecordActivity, with the chosen story and the JSON
						                                  // string.
						                                  Router.newIntent(context)
						                                        .to(RecordActivity.class)
						                                        .putSerializable(Story.TAG, story)
						                                        .putSerializable("aligns", object.toString())
						                                        .launch();
					                                  }

					                                  @Override
					                                  public void payFail(int code, String msg)
					                                  {
						                                  // Code 3 shows the message and also opens
						                                  // VIPActivity. Every other code only shows the
						                                  // message.
						                                  if (code == 3)
						                                  {
							                                  ToastUtils.showToast(msg);
							                                  Router.newIntent(context).to(VIPActivity.class).launch();
						                                  }
						                                  else if (code == -2)
						                                  {
							                                  ToastUtils.showToast(msg);
						                                  }
						                                  else
						                                  {
							                                  ToastUtils.showToast(msg);
						                                  }
					                                  }
				                                  })
				                                  .vipRouter(v -> Router.newIntent(context)
				                                                        .to(VIPActivity.class)
				                                                        .launch())
				                                  .build()
			);
		}
	};

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_topic_detail;
	}
}
