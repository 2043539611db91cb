/*
 * Horizontal container that inflates a row of four tappable DrawTextView entries and turns a tap
 * into one of the four TalkType codes. One shared listener maps the clicked view's id to its code
 * and passes it to the receiver registered through setTalkTypeCallback.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 子页面选择view
 */
public class TalkPageTypeView extends LinearLayout {

  /**
   * Codes sent to TalkTypeCallback. The IntDef lets source checks restrict annotated ints to these
   * four values.
   */
  public static final int TALK_TYPE_FREE_RECORD = 0;
  public static final int TALK_TYPE_COLLECT = 1;
  public static final int TALK_TYPE_TYPES = 2;
  public static final int TALK_TYPE_GROUP_READ = 3;
  @IntDef({TALK_TYPE_FREE_RECORD, TALK_TYPE_COLLECT, TALK_TYPE_TYPES, TALK_TYPE_GROUP_READ})
  @Retention(RetentionPolicy.SOURCE)
  public @interface TalkType {
  }

  public static final String TAG = "TalkPageTypeView";

  private DrawTextView storyListDtv;
  private DrawTextView collectDtv;
  private DrawTextView typesDtv;
  private DrawTextView groupRead;
  private TalkTypeCallback talkTypeCallback;

  public TalkPageTypeView(Context context) {
    super(context);
    init();
  }

  public TalkPageTypeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TalkPageTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public TalkPageTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init(){
    // Inflated against this view to get layout params but not attached, then added at the end of
    // init with full width and wrapped height.
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_talk_type, this, false);
    storyListDtv = contentView.findViewById(R.id.storyListDtv);
    collectDtv = contentView.findViewById(R.id.collectDtv);
    typesDtv = contentView.findViewById(R.id.typesDtv);
    groupRead = contentView.findViewById(R.id.groupRead);

    // onClickListener is a field initializer. Java runs those right after the super constructor
    // returns, so the listener is already set when init attaches it here.
    storyListDtv.setOnClickListener(onClickListener);
    collectDtv.setOnClickListener(onClickListener);
    typesDtv.setOnClickListener(onClickListener);
    groupRead.setOnClickListener(onClickListener);
    addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  OnClickListener onClickListener = v -> {
    Log.d(TAG, "onClick() called with: v = [" + v + "]");
    @TalkType
    int type = TALK_TYPE_FREE_RECORD;
    switch (v.getId()) {
      case R.id.storyListDtv:
        type = TALK_TYPE_FREE_RECORD;
        break;
      case R.id.collectDtv:
        type = TALK_TYPE_COLLECT;
        break;
      case R.id.groupRead:
        type = TALK_TYPE_GROUP_READ;
        break;
      case R.id.typesDtv:
        type = TALK_TYPE_TYPES;
        break;
    }
    // Without a callback, a tap is only logged.
    if (talkTypeCallback != null){
      talkTypeCallback.callback(type);
    }
  };

  public void setTalkTypeCallback(TalkTypeCallback talkTypeCallback) {
    this.talkTypeCallback = talkTypeCallback;
  }

  /**
   * Receives the code of the tapped entry from the click listener, which runs on the UI thread.
   */
  public interface TalkTypeCallback{
    /**
     * 回调
     */
    void callback(@TalkType int type);
  }
}
