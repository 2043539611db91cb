/*
 * Holds the title text and FlexboxLayout of one badge group row in a RecyclerView; the constructor
 * hands itself and the item view to KnifeKit.bind, and BadgeHolder_ViewBinding shows how the two
 * fields get filled.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;

public class BadgeHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.budge_type_title)
    public TextView mBudgeTypeTitle;
    @BindView(R.id.budge_content)
    public FlexboxLayout mBudgeContent;

    public BadgeHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this,itemView);
    }
}
