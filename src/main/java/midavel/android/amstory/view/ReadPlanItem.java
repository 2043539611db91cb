/*
 * A card for one story in a reading plan: it inflates its layout, binds a flag, a title, a cover
 * and a record button, fills them from the story and wires two click actions. Tapping the cover
 * opens the story's detail screen. Tapping the record button builds a small JSON argument and
 * passes it, with the story, to a pre-record dialog. That dialog's payment callback then opens
 * either the recording screen or the VIP screen. The handlers cast the view's context to Activity,
 * and the record handler also casts it to BaseActivity, so the item needs such a context.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.RecordActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.VIPActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadPlanItem extends FrameLayout {

    /**
     * This is the story shown by the card. initView reads its title and cover and the click
     * handlers read its id, so it must be non-null by the time init runs.
     */
    StoryNewVo story;
    @BindView(R.id.flag)
    CornerFlagView mFlag;

   @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.func_record)
    ImageView mFuncRecord;

    // true 表示当前item为今日任务
    private boolean isToday;

    public ReadPlanItem(@NonNull Context context) {
        this(context,null,false);
    }

    public ReadPlanItem(@NonNull Context context, StoryNewVo story,boolean isToday) {
        super(context);
        this.story = story;
        this.isToday=isToday;
        // init runs only after both fields are assigned, because initView reads story and isToday.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_read_plan_view,this,true);
        ButterKnife.bind(this);
        initView();
        initClick();
    }

    private void initView() {
        // The corner flag shows only on today's task. Other cards use GONE, so the flag takes up
        // no space.
        mFlag.setVisibility(isToday ? VISIBLE : GONE);
        mTitle.setText(story.getTitle());
        // The cover is loaded with 4 dp rounded corners, converted to pixels for the screen
        // density.
        PictureLoadKit.loadRoundImage(getContext(),story.getPreCoverUrl(),mBackground, DensityUtil.dip2px(4));
    }

    private void initClick(){
        // This is captured so that the anonymous PayCallback inside the lambda can reach the view;
        // inside that class, a plain this would refer to the callback.
        ReadPlanItem item =this;
        mFuncRecord.setOnClickListener(view -> {
            // 录音参数：键 "0" 对应当前用户id
            JSONObject object = new JSONObject();
            // A JSONException here is only printed, and the dialog is still shown with whatever
            // the object holds.
            try {
                object.put(String.valueOf(0), SpUtils.getInstance().getUserId());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON object is rebuilt on each tap. paySuccess captures it and sends its string
            // form to the recording screen under the key aligns, with the story under Story.TAG.
            RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                    .fm(((BaseActivity) item.getContext()).getSupportFragmentManager())
                    .storyId(item.story.getId())
                    .storyTitle(item.story.getTitle())
                    .payCallback(new GoldCheckDialog.PayCallback() {
                        @Override
                        public void paySuccess() {
                            Router.newIntent((Activity) item.getContext())
                                    .to(RecordActivity.class)
                                    .putSerializable(Story.TAG, item.story)
                                    .putSerializable("aligns", object.toString())
                                    .launch();
                        }

                        @Override
                        public void payFail(int code, String error) {
                            // Code 3 shows the error and then opens the VIP screen. Every other
                            // code, including -2, only shows the error.
                            if (code == 3) {
                                ToastUtils.showToast(error);
                                Router.newIntent((Activity) item.getContext())
                                        .to(VIPActivity.class)
                                        .launch();
                            } else if (code == -2) {
                                ToastUtils.showToast(error);
                            } else {
                                ToastUtils.showToast(error);
                            }
                        }
                    }).vipRouter(view1 -> {
                        Router.newIntent((Activity) item.getContext())
                                .to(VIPActivity.class)
                                .launch();
                    }).build());
        });


        // Opens the detail screen, passing the story id as a string under the key ID.
        mBackground.setOnClickListener(v -> {
            Router.newIntent((Activity) item.getContext())
                    .to(StoryDetailActivity.class)
                    .putString("ID",String.valueOf(item.story.getId()))
                    .launch();
        });
    }



}
