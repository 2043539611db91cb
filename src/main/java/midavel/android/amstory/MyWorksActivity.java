/*
 * Hosts MyReadStoryFragment in the content container of the shared work-list layout under a fixed
 * title, with a left title button that finishes the activity.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.fragments.MyReadStoryFragment;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;

import butterknife.BindView;

public class MyWorksActivity extends BaseActivity {
	@BindView(R.id.title)
	TitleBar mTitle;
	private void initView() {
		mTitle.addLeftClickListener(v-> finish());
		mTitle.setText("我的作品");
		// Adds the fragment only when the container is empty, so a recreated activity whose
		// fragment was restored by the fragment manager does not get a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.content,new MyReadStoryFragment())
					.commit();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		initView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_work_list;
	}
}
