/*
 * Placeholder answer row with a single bound stub view. Its select does nothing, so its selection
 * state never changes.
 */
package midavel.android.amstory.holder.answer;

import midavel.android.amstory.R;

import android.view.View;

import butterknife.BindView;

public class EmptyAnswerStub extends BaseAnswerHolder{

    @BindView(R.id.stub)
    public View mStub;
    public EmptyAnswerStub(View itemView) {
        super(itemView);
    }

    @Override
    public void select(boolean select) {

    }
}
