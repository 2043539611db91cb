/*
 * Represents an answer option with an icon and a text area, and switches the text area between
 * selected and normal styling. select records the flag in the inherited field and then restyles
 * only mContent; the icon is never changed.
 */
package midavel.android.amstory.holder.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.yalantis.ucrop.R;

public class AnswerWithPicHolder extends BaseAnswerHolder{

    @BindView(com.cjj.R.id.icon)
    public ImageView mIcon;
    @BindView(R.id.content)
    public TextView mContent;

    public AnswerWithPicHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void select(boolean select) {
        // Stored first so the base field matches the last requested state, although this method
        // itself never reads it.
        this.select = select;
        if (select) {
            // Selected means the bottom-corner select drawable with white text. The else branch
            // restores the normal drawable and the primary text colour, so calling select(false)
            // fully undoes select(true).
            mContent.setBackgroundResource(midavel.android.amstory.R.drawable.shape_bottom_corner_bg_select);
            mContent.setTextColor(mContent.getContext().getResources().getColor(midavel.android.amstory.R.color.white));
        } else {
            mContent.setBackgroundResource(midavel.android.amstory.R.drawable.shape_bottom_corner_bg_normal);
            mContent.setTextColor(mContent.getContext().getResources().getColor(midavel.android.amstory.R.color.normal_text_primary));

        }
    }
}
