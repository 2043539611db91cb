/*
 * Shows an original story's title and its sentences in a vertical list, and lets the user start a
 * recording after a gold payment check. initData reads the story from the launching intent. It
 * then sets up the title bar, adapter, list and record button in that order. The record button
 * opens a payment dialog, and only that dialog's success callback launches RecordActivity. The
 * launch passes the story and a JSON string that holds the current user id under key "0".
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.OriginalStoryContentAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.enums.GoldBillItemType;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginalStoryActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.title_content)
    TextView mTitleContent;
    @BindView(R.id.mContent)
    XRecyclerView mContent;
    @BindView(R.id.func_record)
    FloatingActionButton mFuncRecord;

    private OriginalStoryContentAdapter adapter;
    private OriginalStory originalStory;
    /**
     * Taken from originalStory in initData, and shown by the adapter through a list view backed by
     * this array.
     */
    private Sentence[] sentences;
    @Override
    public void initData(Bundle savedInstanceState) {
        originalStory = (OriginalStory) getIntent().getSerializableExtra(OriginalStory.TAG);
        // Without a story there is nothing to show, so the activity closes before any view or
        // listener is set up.
        if (originalStory==null){
            finish();
            return;
        }
        sentences = originalStory.getSentences();
        initTitle();
        // initAdapter must run before initRecyclerView, which attaches the adapter and fills it
        // with the sentences.
        initAdapter();
        initRecyclerView();
        initClickListener();
        mTitleContent.setText(originalStory.getTitle());
    }

    private void initClickListener() {
        // The JSON is built once, during setup rather than on each click, so every launch sends
        // the user id that was read at that time.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mFuncRecord.setOnClickListener(view -> {
            //判断章节的阅读状态是否支付，若未支付则弹出黄金支付界面
            new GoldCheckDialog.Builder(getSupportFragmentManager())
                    .setType(GoldBillItemType.COMMON_RECORD)
                    .setId(originalStory.getId())
                    .setArgument(new GoldCheckDialog.GoldMessageArgs(originalStory.getTitle(), originalStory.getLeaseTerm()))
                    .setPayCallback(new GoldCheckDialog.PayCallback() {

                        @Override
                        public void paySuccess() {
                            //已经购买或支付成功，直接启动录制页面
                            Router.newIntent(context)
                                    .to(RecordActivity.class)
                                    .putSerializable(Story.TAG, originalStory)
                                    .putSerializable("aligns", jsonObject.toString())
                                    .launch();
                        }

                        @Override
                        public void payFail(int payStatus, String message) {
                            // On failure the dialog's message is shown and the recording screen is
                            // not opened.
                            ToastUtils.showToast(message);
                        }
                    })
                    .show();
        });
    }

    private void initTitle() {
        // The title bar's left button behaves like the system back key.
        mTitle.addLeftClickListener(v -> {
            onBackPressed();
        });
    }


    private void initAdapter() {
        adapter = new OriginalStoryContentAdapter(context);
    }

    private void initRecyclerView() {
        mContent.verticalLayoutManager(context);
        mContent.setAdapter(adapter);
        // Arrays.asList wraps the array as a fixed-size list view rather than copying it.
        adapter.setData(Arrays.asList(sentences));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_original_story;
    }
}
