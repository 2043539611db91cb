/*
 * Shows one block of text from the "roleSentences" argument in a single TextView; getTextContainer
 * hands that view to callers who change it after binding.
 */
package midavel.android.amstory.fragments;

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
        String content = getArguments().getString("roleSentences");
        textContainer.setText(content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_text;
    }
}
