/*
 * Shows one story topic: a header with its cover, title and guide text sits above a grid of the
 * topic's stories. The topic comes either as a serialized extra or is fetched by a numeric id
 * string, and initView runs only once storyTopic is set, because it reads the topic and
 * loadStories needs its id. storyList is shared with the adapter and refilled in place whenever
 * stories arrive. Tapping a story opens its detail screen, and the adapter's record callback opens
 * the recording screen with the same story.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.TopicDetailAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.data.CustomReadGuideBean;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.topic.NetStoryTopicHandler;
import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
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

public class TopicDetailActivity extends BaseActivity {


    public final static String ID = "ID";
    @BindView(R.id.gridView)
    HeaderGridView gridView;
    StoryTopic storyTopic;
    ImageView coverIv;
    TextView titleTv;
    TextView contentTv;
    @BindView(R.id.titleLl)
    LinearLayout titleLl;
    List<Story> storyList;

    TopicDetailAdapter topicDetailAdapter;


    HeaderGridView.ScrollCallback scrollCallback = new HeaderGridView.ScrollCallback() {
        @Override
        public void scrollOrientation(boolean isUp) {
            Log.i(TAG, "scrollOrientation() called with: isUp = [" + isUp + "]");
            // Scrolling up hides the title bar and scrolling down shows it again.
            titleLl.setVisibility(isUp ? View.GONE : View.VISIBLE);
        }
    };


    AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {

        // The row id doubles as the index into storyList, so only non-negative ids are used.
        if (id >= 0) {
            Router.newIntent(context)
                    .putSerializable(Story.TAG, storyList.get((int) id))
                    .to(StoryDetailActivity.class)
                    .launch();
        }

    };

    TopicDetailAdapter.RecordCallback recordCallback = new TopicDetailAdapter.RecordCallback() {
        @Override
        public void position(int position) {

            // Builds a JSON object with the key "0" mapped to the current user id, for example
            // {"0":42}, and passes it as the "aligns" string extra.
            JSONObject js = new JSONObject();
            try {
                js.put(String.valueOf(0), SpUtils.getInstance().getUserId());
            } catch (JSONException e) {
                // If put fails, the launch still goes ahead with whatever the object holds at that
                // point.
                e.printStackTrace();
            }
            Router.newIntent(context)
                    .putSerializable(Story.TAG, storyList.get(position))
                    .putSerializable("aligns", js.toString())
                    .to(RecordActivity.class)
                    .launch();


        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // View setup is left to getDataFromIntent, because the topic may only arrive after a
        // network call.
        getDataFromIntent();


    }

    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.head_topic_head, null, false);
        coverIv = view.findViewById(R.id.coverIv);
        titleTv = view.findViewById(R.id.titleTv);
        contentTv = view.findViewById(R.id.contentTv);
        gridView.addHeaderView(view);
        // The list is created before the adapter so that the adapter and loadStories share this
        // one instance.
        storyList = new ArrayList<>();


        PictureLoadKit.loadRoundImage(context, storyTopic.getCoverurl(), coverIv, 10);
        topicDetailAdapter = new TopicDetailAdapter(this, storyList);
        topicDetailAdapter.setRecordCallback(recordCallback);
        gridView.setAdapter(topicDetailAdapter);
        gridView.setOnItemClickListener(onItemClickListener);
        gridView.setScrollCallback(scrollCallback);
        // Stories load asynchronously, while the header text below is filled in at once.
        loadStories();

        titleTv.setText(storyTopic.getTitle());
        List<CustomReadGuideBean> beans = storyTopic.getBeans();
        // i tracks the position so that "<br/>" goes only between paragraphs; three beans give two
        // breaks.
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (CustomReadGuideBean cus : beans) {
            Log.i(TAG, "initData: cus " + cus.getContent());
            // Each paragraph is indented with six non-breaking space entities.
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append(cus.getContent()).append(i < beans.size() - 1 ? "<br/>" : "");
            i++;
        }


        // Html.fromHtml turns the entities and line breaks into styled text.
        contentTv.setText(Html.fromHtml(sb.toString()));

    }

    /**
     * A serialized topic takes priority over an ID string, and with neither extra the screen
     * closes.
     */
    private void getDataFromIntent() {
        if (getIntent().hasExtra(StoryTopic.TAG)) {
            storyTopic = (StoryTopic) getIntent().getSerializableExtra(StoryTopic.TAG);
            initView();
        } else if (getIntent().hasExtra(ID)) {
            String stringExtra = getIntent().getStringExtra(ID);
            // Only a string that preCheckDigitsOnly accepts is parsed and sent to the server; any
            // other string shows a failure toast and closes the screen.
            if (preCheckDigitsOnly(stringExtra)) {
                int id = Integer.parseInt(stringExtra);
                NetStoryTopicHandler.getInstance().getStoryTopicById(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                                    // Only a valid result sets storyTopic and builds the view.
                                    if (NetResponseKit.checkResultValid(bean)) {
                                        storyTopic = (StoryTopic) bean.getObj();
                                        initView();
                                    }
                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                    ToastUtils.showToast("获取数据失败");
                                    finish();
                                });

            } else {
                ToastUtils.showToast("获取数据失败");
                finish();
            }

        } else {
            finish();
        }
    }

    private void loadStories() {
        NetStoryTopicHandler.getInstance().getStorysByStoryTopic(storyTopic.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stories -> {
                    // The list is replaced in place, so the adapter keeps its reference and
                    // notifyDataSetChanged is enough to redraw.
                    storyList.clear();
                    storyList.addAll(stories);
                    topicDetailAdapter.notifyDataSetChanged();
                }, throwable -> throwable.printStackTrace());

    }

    public void clickBack(View view) {
        onBackPressed();
    }
}
