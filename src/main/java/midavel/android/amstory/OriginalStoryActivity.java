/*
 * Displays one OriginalStory passed in the intent: its title above a vertical list of its
 * sentences, plus a floating button that opens RecordActivity for that story. Without the extra
 * the activity finishes and no view setup runs. initAdapter must run before initRecyclerView,
 * because initRecyclerView attaches the adapter and fills it from the sentences array.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.OriginalStoryContentAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginalStoryActivity extends BaseActivity {
	@BindView(R.id.title)
	TitleBar mTitle;
	@BindView(R.id.content)
	XRecyclerView mContent;
	@BindView(R.id.title_content)
	TextView mTitleContent;
	@BindView(R.id.func_record)
	FloatingActionButton mFuncRecord;
	/**
	 * Taken from the story once in initData.
	 */
	private Sentence[] sentences;
	private OriginalStory originalStory;

	private OriginalStoryContentAdapter adapter;
	@Override
	public void initData(Bundle savedInstanceState) {
		originalStory = (OriginalStory) getIntent()
				.getSerializableExtra(OriginalStory.TAG);

		if(originalStory == null) {
			finish();
		} else {
			sentences = originalStory.getSentences();
			initTitle();
			initAdapter();
			initRecyclerView();
			initClickListener();
			mTitleContent.setText(originalStory.getTitle());
		}


	}

	private void initClickListener() {
		// Built once, when the listener is set, mapping key "0" to the current user id. Its string
		// form is sent to RecordActivity under "aligns".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());

		} catch (JSONException e) {
			// If put fails, the object stays empty and its empty string form is still sent.
			e.printStackTrace();
		}
		mFuncRecord.setOnClickListener(v->{
			Router.newIntent(context)
					.to(RecordActivity.class)
					.putSerializable(Story.TAG, originalStory)
					.putSerializable("aligns", jsonObject.toString())
					.launch();
		});
	}

	private void initTitle() {
		mTitle.addLeftClickListener(v-> onBackPressed());
	}

	private void initAdapter() {
		adapter = new OriginalStoryContentAdapter(context);
	}

	private void initRecyclerView() {
		mContent.verticalLayoutManager(context);
		mContent.setAdapter(adapter);
		// Arrays.asList gives a fixed-size list backed by the sentences array.
		adapter.setData(Arrays.asList(sentences));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_original_story;
	}
}
