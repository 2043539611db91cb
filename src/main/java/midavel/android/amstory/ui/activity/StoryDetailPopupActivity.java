/*
 * Popup that lets the user pick how to read a story before recording. It reads the Story and an
 * "aligns" string from the intent, fills the reading-guide and reading-time texts, and records the
 * choice in currentReadType. Next then opens RecordActivity: type 1 sends the story and aligns,
 * type 2 sends only the story, and 0 shows a toast. loadCharacterData hides both choice rows and
 * presets type 1. While the isFirstOpenChoose preference is true (its default), MaskActivity is
 * also opened with from=1.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.kit.TypefaceUtilsKt;
import midavel.android.amstory.net.role.bean.StoryRole;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.SpUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

@Deprecated
public class StoryDetailPopupActivity extends BaseActivity {

  /**
   * Because the field shares its type's name, StoryRole.getRoleReadGuide() below calls through
   * this field; Java prefers the variable when a simple name could mean either.
   */
  private StoryRole StoryRole;
  private Story story;
  @BindView(R.id.story_popup_reading_time_stub) TextView mStoryPopupReadingTimeStub;
  @BindView(R.id.story_popup_reading_time_content) TextView mStoryPopupReadingTimeContent;
  @BindView(R.id.story_popup_reading_deacon_stub) TextView mStoryPopupReadingDeaconStub;
  @BindView(R.id.story_popup_deacon_guide_content) TextView mStoryPopupDeaconGuideContent;

  @BindView(R.id.story_popup_func_close) TextView mStoryPopupFuncClose;
  @BindView(R.id.story_popup_func_next) TextView mStoryPopupFuncNext;

  @BindView(R.id.func_read_all_pic) ImageView mFuncReadAllPic;
  @BindView(R.id.func_read_all_wording) TextView mFuncReadAllWording;
  @BindView(R.id.func_read_all) LinearLayout mFuncReadAll;
  @BindView(R.id.func_read_single_pic) ImageView mFuncReadSinglePic;
  @BindView(R.id.func_read_single_wording) TextView mFuncReadSingleWording;
  @BindView(R.id.func_read_single) LinearLayout mFuncReadSingle;
  @BindView(R.id.func_container) LinearLayout mFuncContainer;
  @BindView(R.id.func_read_all_select) View mFuncReadAllSelect;
  @BindView(R.id.func_read_single_select) View mFuncReadSingleSelect;
  // read type: read all or single
  private int currentReadType;
  /**
   * Forwarded to RecordActivity only on the read-all path.
   */
  String aligns;

  @Override
  public void initData(Bundle saveInstanceData) {
    story = (Story) getIntent().getSerializableExtra(Story.TAG);
    aligns = getIntent().getStringExtra("aligns");

    // INVISIBLE keeps the markers' space, so the row does not shift when one of them appears.
    mFuncReadSingleSelect.setVisibility(View.INVISIBLE);
    mFuncReadAllSelect.setVisibility(View.INVISIBLE);

    mStoryPopupFuncClose.setOnClickListener(v -> finish());
    // Next starts in the secondary colour until a type is chosen; loadCharacterData later switches
    // it to the active colour.
    mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.normal_text_secondary));
    mStoryPopupFuncNext.setOnClickListener(v -> {

      // With 0 no choice has been made, so the popup stays open and only a toast is shown.
      if (currentReadType == 1) {
        Router.newIntent(context)
            .to(RecordActivity.class)
            .putSerializable("aligns",aligns)
            .putSerializable(Story.TAG,story)
            .launch();
        finish();
      } else if (currentReadType == 2) {
        Router.newIntent(context).to(RecordActivity.class)
            .putSerializable(Story.TAG,story).launch();
        finish();
      }else {
        showToast("您还没有选择需要读的角色");
      }

    });

    // The single-role choice takes its guide and reading time from the role instead of the story.
    mFuncReadSingle.setOnClickListener(v -> {
      currentReadType = 2;

      mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.app_normal_v3));
      mStoryPopupDeaconGuideContent.setText(StoryRole.getRoleReadGuide());
      // An empty read time becomes the placeholder text before it is formatted into
      // stub_reading_time.
      String timeContent = TextUtils.isEmpty(StoryRole.getReadTime()) ? "未知"
          : StoryRole.getReadTime();
      mStoryPopupReadingTimeContent.setText(
          getResources().getString(R.string.stub_reading_time, timeContent));

      mFuncReadSingleSelect.setVisibility(View.VISIBLE);
      mFuncReadAllSelect.setVisibility(View.INVISIBLE);
    });

    mFuncReadAll.setOnClickListener(v -> {
      currentReadType = 1;

      mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.app_normal_v3));
      mStoryPopupDeaconGuideContent.setText(story.getReadGuide());
      String timeContent = TextUtils.isEmpty(story.getReadTime()) ? "未知" : story.getReadTime();
      mStoryPopupReadingTimeContent.setText(
          getResources().getString(R.string.stub_reading_time, timeContent));

      mFuncReadSingleSelect.setVisibility(View.INVISIBLE);
      mFuncReadAllSelect.setVisibility(View.VISIBLE);
    });

    new TypefaceUtilsKt().setTypeface(mStoryPopupReadingTimeStub, mStoryPopupReadingTimeContent,
        mStoryPopupReadingDeaconStub, mStoryPopupDeaconGuideContent);
    // The initial texts come from the whole story, the same as the read-all choice.
    mStoryPopupDeaconGuideContent.setText(story.getReadGuide());
    String timeString = TextUtils.isEmpty(story.getReadTime()) ? "未知" : story.getReadTime();
    mStoryPopupReadingTimeContent.setText(
        getResources().getString(R.string.stub_reading_time, timeString));
    // Presets the read-all choice, so Next works without tapping a row.
    loadCharacterData();
    boolean isFirst = SpUtils.getInstance().getBoolean("isFirstOpenChoose",true);
    if (isFirst){
      Router.newIntent(context)
          .to(MaskActivity.class)
          .putInt("from",1)
          .launch();
    }
  }

  private void loadCharacterData() {
    mFuncReadAll.setVisibility(View.GONE);
    mFuncReadSingle.setVisibility(View.GONE);
    currentReadType = 1;
    // Uses the same active colour as the choice handlers, marking Next as usable.
    mStoryPopupFuncNext.setTextColor(getResources().getColor(R.color.app_normal_v3));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_story_detail_popup;
  }
}
