/*
 * Shows a popup before recording a story and offers two reading modes: all roles, stored as 1, and
 * a single role, stored as 2. initData reads the Story and an "aligns" string from the intent and
 * wires the close, next and mode buttons. It then fills the guide and reading-time text from the
 * story. loadCharacterData runs after that, hides both mode rows and fixes the mode at 1, so Next
 * always opens RecordActivity with both aligns and story. currentReadType is shared by the mode
 * handlers and the Next handler. On a first open, as judged by a stored preference, it also
 * launches MaskActivity.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.role.bean.StoryRole;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.TypefaceUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

public class StoryDetailPopupActivity extends BaseActivity {
    @BindView(R.id.story_popup_reading_time_stub)
    TextView mStoryPopupReadingTimeStub;//朗读时长
    @BindView(R.id.story_popup_reading_time_content)
    TextView mStoryPopupReadingTimeContent;
    @BindView(R.id.story_popup_reading_deacon_stub)
    TextView mStoryPopupReadingDeaconStub;
    @BindView(R.id.story_popup_deacon_guide_content)
    TextView mStoryPopupDeaconGuideContent;
    @BindView(R.id.story_popup_func_close)//关闭
            TextView mStoryPopupFuncClose;
    @BindView(R.id.story_popup_func_next)//下一步
            TextView mStoryPopupFuncNext;
    @BindView(R.id.func_read_all_pic)
    ImageView mFuncReadAllPic;//全角色朗读
    @BindView(R.id.func_read_all_wording)
    TextView mFuncReadAllWording;
    @BindView(R.id.func_read_all)
    LinearLayout mFuncReadAll;
    @BindView(R.id.func_read_single_pic)
    ImageView mFuncReadSinglePic;//独立角色朗读
    @BindView(R.id.func_read_single_wording)
    TextView mFuncReadSingleWording;
    @BindView(R.id.func_read_single)
    LinearLayout mFuncReadSingle;//朗读框
    @BindView(R.id.func_read_single_select)
    View mFuncReadSingleSelect;//对号
    @BindView(R.id.func_read_all_select)
    View mFuncReadAllSelect;
    @BindView(R.id.func_container)
    LinearLayout mFuncContainer;

    /**
     * 1 == ALL
     * 2 == SINGLE
     */
    private int currentReadType;

    /**
     * initData dereferences this without a check, so the launching intent must carry a Story under
     * Story.TAG.
     */
    private Story story;
    /**
     * Read only by the single-role click handler, which uses it for the role's reading guide and
     * reading time.
     */
    private StoryRole StoryRole;
    /**
     * Passed to RecordActivity only in mode 1; it is null if the intent has no "aligns" extra and
     * is forwarded unchanged.
     */
    String aligns;


    @Override
    public int getLayoutId() {
        return R.layout.activity_story_detail_popup;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        story = (Story) getIntent().getSerializableExtra(Story.TAG);
        aligns = getIntent().getStringExtra("aligns");
        // Both check marks stay hidden until a mode is picked; INVISIBLE keeps their space, so the
        // layout does not shift when one appears.
        mFuncReadSingleSelect.setVisibility(View.INVISIBLE);
        mFuncReadAllSelect.setVisibility(View.INVISIBLE);
        mStoryPopupFuncClose.setOnClickListener(v -> {
            finish();
        });
        // The secondary color marks Next as not yet usable; loadCharacterData replaces it with the
        // accent color once it picks a mode.
        mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.normal_text_secondary));
        mStoryPopupFuncNext.setOnClickListener(v -> {
            // Mode 1 forwards aligns and story, and mode 2 forwards only the story. Each branch
            // finishes the popup after launching, so Back does not return here. With mode 0, the
            // field's default, only a toast is shown.
            if (currentReadType == 1) {
                Router.newIntent(context)
                        .to(RecordActivity.class)
                        .putSerializable("aligns", aligns)
                        .putSerializable(Story.TAG, story)
                        .launch();
                finish();
            } else if (currentReadType == 2) {
                Router.newIntent(context)
                        .to(RecordActivity.class)
                        .putSerializable(Story.TAG, story)
                        .launch();
                finish();
            } else {
                showToast("您还没有选择需要读的角色");
            }
        });
        // Switches to mode 2 and swaps the guide and reading time to the role's values.
        // TextUtils.isEmpty is true for both null and "", so either case shows the fixed
        // placeholder.
        mFuncReadSingle.setOnClickListener(v -> {
            currentReadType = 2;
            mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.app_normal_v3));
            mStoryPopupDeaconGuideContent.setText(StoryRole.getRoleReadGuide());
            mStoryPopupReadingTimeContent.setText(getResources()
                    .getString(R.string.stub_reading_time, TextUtils.isEmpty(StoryRole.getReadTime()) ? "未知" : StoryRole.getReadTime()));
            mFuncReadSingleSelect.setVisibility(View.VISIBLE);
            mFuncReadAllSelect.setVisibility(View.INVISIBLE);
        });
        // Switches back to mode 1 and restores the story-level guide and reading time, mirroring
        // the single-role handler.
        mFuncReadAll.setOnClickListener(v -> {
            currentReadType = 1;
            mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.app_normal_v3));
            mStoryPopupDeaconGuideContent.setText(story.getReadGuide());
            mStoryPopupReadingTimeContent.setText(getResources()
                    .getString(R.string.stub_reading_time, TextUtils.isEmpty(story.getReadTime()) ? "未知" : story.getReadTime()));
            mFuncReadSingleSelect.setVisibility(View.INVISIBLE);
            mFuncReadAllSelect.setVisibility(View.VISIBLE);
        });
        TypefaceUtils mTypefaceUtils = new TypefaceUtils();
        mTypefaceUtils.setTypeface(mStoryPopupReadingTimeStub, mStoryPopupReadingTimeContent, mStoryPopupReadingDeaconStub, mStoryPopupDeaconGuideContent);
        // The initial text matches what the all-roles handler shows, consistent with mode 1 being
        // forced just after.
        mStoryPopupDeaconGuideContent.setText(story.getReadGuide());
        mStoryPopupReadingTimeContent.setText(getResources()
                .getString(R.string.stub_reading_time, TextUtils.isEmpty(story.getReadTime()) ? "未知" : story.getReadTime()));
        // Must run after the color set above, otherwise Next would keep the disabled-looking color
        // even though a mode is chosen.
        loadCharacterData();

        // The default is true, so the mask opens on every visit until a false value is stored
        // under this key elsewhere.
        if (SpUtils.getInstance().getBoolean("isFirstOpenChoose", true)) {
            Router.newIntent(context)
                    .to(MaskActivity.class)
                    .putInt("from", 1)
                    .launch();
        }
    }

    // Both read-mode options are hidden; reading always starts in all-roles mode
    private void loadCharacterData() {
        mFuncReadAll.setVisibility(View.GONE);
        mFuncReadSingle.setVisibility(View.GONE);
        // Mode 1 makes Next pass the aligns extra along with the story.
        currentReadType = 1;
        mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.app_normal_v3));
    }


}
