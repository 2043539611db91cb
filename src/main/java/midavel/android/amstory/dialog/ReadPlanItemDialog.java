/*
 * Shows one reading-plan entry in a dialog without a title bar: its day number, the story title in
 * book brackets, and its first tag. setData must be called before show(), because show() reads
 * storyNewVo and fills the views from it.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.net.story.bean.TagRelation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

public class ReadPlanItemDialog extends Dialog {
    TextView dayIndexTv;
    TextView titleTv;
    TextView tagTv;
    StoryNewVo storyNewVo;
    int order;

    public ReadPlanItemDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_read_plan_item);
        dayIndexTv = (TextView) findViewById(R.id.dayIndexTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        tagTv = (TextView) findViewById(R.id.tagTv);
    }

    public void setData(int order, StoryNewVo storyNewVo) {
        // The given order is zero-based and is stored plus one, so order 0 displays as day 1.
        this.order = order + 1;
        this.storyNewVo = storyNewVo;
    }

    @Override
    public void show() {
        super.show();
        dayIndexTv.setText("第" + order + "天");
        titleTv.setText("《" + storyNewVo.getTitle() + "》");
        List<TagRelation> newTagList = storyNewVo.getNewTagList();
        // Null or empty tags hide the tag view with INVISIBLE, which keeps its layout space; when
        // there are several tags, only the first is shown.
        if (newTagList == null || newTagList.size() == 0) {
            tagTv.setVisibility(View.INVISIBLE);
        } else {
            tagTv.setVisibility(View.VISIBLE);
            TagRelation tagRelation = newTagList.get(0);
            tagTv.setText(tagRelation.getContent());
        }

    }
}
