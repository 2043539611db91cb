/*
 * A related-content list entry wrapping one StoryAmbitus; clicking it opens RelevantActivity
 * through the owning WorkDetailActivity's context, passing the entry's id as the string extra
 * "ID".
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.RelevantEntity;
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus;

import android.view.View;

class RelevantStoryEntity extends RelevantEntity
{
	final WorkDetailActivity activity;
	/**
	 * Kept whole so the click handler can read the entry's id when tapped.
	 */
	final StoryAmbitus storyAmbitus;
	RelevantStoryEntity(WorkDetailActivity storyDetailActivity, String icon, String content, StoryAmbitus storyAmbitus)
	{
		super(icon, content);
		activity = storyDetailActivity;
		this.storyAmbitus = storyAmbitus;
	}
	
	@Override
	public void onClick(View v)
	{
		Router.newIntent(activity.context)
				.putString("ID", String.valueOf(storyAmbitus.getId()))
				.to(RelevantActivity.class)
				.launch();
	}
}
