/*
 * Shows one block of text, passed in through the fragment arguments, in a single TextView that is
 * filled once in initData.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseFragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

public class SimpleTextFragment extends BaseFragment {

    @BindView(R.id.simple_text_container)
    TextView textContainer;

    public TextView getTextContainer() {
        return textContainer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getArguments() returns null when no arguments were set, so this line then throws; a
        // missing key only yields null, which leaves the view empty.
        String sentences = getArguments().getString("roleSentences");
        textContainer.setText(sentences);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_text;
    }
}
