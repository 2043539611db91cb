/*
 * Shows the stories of one reading plan that the launching intent carries. initData reads the
 * plan, adds a disabled header titled with the plan's age group, time point and "阅读计划", and binds
 * an adapter to storyNewVoList. It then calls loadPlanContent, which fetches the plan's stories on
 * an IO thread and handles them on the main thread. That handler refills the shared list in place
 * and wires two click paths: a row click opens StoryDetailActivity, and the adapter's own item
 * callback opens RecordActivity with the story and a small JSON string.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.ReadPlanAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.readPlan.NetReadPlanHandler;
import midavel.android.amstory.net.readPlan.bean.ReadingPlan;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.SpUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadPlanActivity extends BaseActivity{

    @BindView(R.id.listView)
    ListView listView;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    List<StoryNewVo> storyNewVoList;
    ReadPlanAdapter readPlanAdapter;
    ReadingPlan readingPlan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_plan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent must carry a ReadingPlan under ReadingPlan.TAG, because both the header title
        // and the network request dereference it.
        readingPlan = (ReadingPlan) getIntent().getSerializableExtra(ReadingPlan.TAG);
        storyNewVoList = new ArrayList<>();
        // The header is inflated without a parent and then disabled, so its row does not react to
        // clicks.
        View header = LayoutInflater.from(this).inflate(R.layout.view_read_plan_title,null,false);
        header.setClickable(false);
        header.setEnabled(false);
        // The header is added before setAdapter, which older ListView versions require; list
        // position 0 is therefore the header, not a story.
        listView.addHeaderView(header);
        TextView planTitleTv  = header.findViewById(R.id.planTitleTv);
        planTitleTv.setText(readingPlan .getAgegroup()+ readingPlan.getTimepoint()+ "阅读计划");
        readPlanAdapter=new ReadPlanAdapter(this,storyNewVoList);
        listView.setAdapter(readPlanAdapter);

        // The list is first shown empty with only the header, and it is filled when the request
        // delivers.
        loadPlanContent();
    }

    private void loadPlanContent() {
        // An error from the request is only printed, and the list keeps its current contents.
        NetReadPlanHandler.getInstance()
                .getStoryGroupByPlanId(readingPlan.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(storyNewVos -> {
                    // Clearing and refilling keeps the adapter's list reference valid, so
                    // notifyDataSetChanged picks up the new rows.
                    storyNewVoList.clear();
                    storyNewVoList.addAll(storyNewVos);
                    readPlanAdapter.notifyDataSetChanged();
                    // The listener is set again on every delivery and captures the delivered list;
                    // the row id is cast to int and used as the index into that list.
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        //跳转到详情
                        Router.newIntent(context)
                                .putSerializable(Story.TAG,storyNewVos .get((int) id))
                                .to(StoryDetailActivity.class)
                                .launch();
                    });
                    readPlanAdapter.setMyOnItemClickListener(position -> {

                        //跳转到录音页面
                        Story story =storyNewVos.get(position);
                        // The empty default is overwritten below; if put throws, alignId becomes
                        // the empty object string "{}".
                        String alignId = "";
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The user id is stored under the key "0", for example {"0":42} for
                            // user 42.
                            jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        alignId=jsonObject.toString();
                        // The JSON text is passed as the "aligns" extra together with the chosen
                        // story.
                        Router.newIntent(context)
                                .putSerializable(Story.TAG,story)
                                .putSerializable("aligns",alignId)
                                .to(RecordActivity.class)
                                .launch();
                    });
                },Throwable::printStackTrace);


    }

    /**
     * Runs back navigation from a view click.
     */
    public void backInReadPlan(View view) {
        onBackPressed();
    }

    @Deprecated
    public void changeInReadPlan(View view) {
    }
}
