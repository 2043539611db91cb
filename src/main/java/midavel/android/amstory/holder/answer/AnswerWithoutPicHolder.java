/*
 * Represents a text-only answer option and restyles its single content view when selection
 * changes. It relies on the base constructor to bind mContent before select is ever called.
 */
package midavel.android.amstory.holder.answer;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.yalantis.ucrop.R;

public class AnswerWithoutPicHolder extends BaseAnswerHolder {


    @BindView(R.id.content)
    public TextView mContent;

    public AnswerWithoutPicHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void select(boolean select) {

        // Kept in the inherited field so the selected state is recorded for this row.
        this.select = select;
        if (select) {
            // Uses the all-corner drawables rather than the bottom-corner ones, with white text
            // when selected and primary text colour otherwise.
            mContent.setBackgroundResource(midavel.android.amstory.R.drawable.shape_corner_bg_select);
            mContent.setTextColor(mContent.getContext().getResources().getColor(midavel.android.amstory.R.color.white));

        } else {
            mContent.setBackgroundResource(midavel.android.amstory.R.drawable.shape_corner_bg_normal);
            mContent.setTextColor(mContent.getContext().getResources().getColor(midavel.android.amstory.R.color.normal_text_primary));
        }
    }
}
