/*
 * RxJava Func1 that turns stored StoryRoom rows back into Story beans, one per row and in the same
 * order.
 */
package midavel.android.amstory.room.filter;

import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.room.entity.StoryRoom;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class StoryRoomToStory implements Func1<List<StoryRoom>, List<Story>> {
    @Override
    public List<Story> call(List<StoryRoom> storyRooms) {
        List<Story> stories = new ArrayList<>();
        for (StoryRoom storyRoom : storyRooms) {
            stories.add(convert(storyRoom));
        }

        return stories;
    }

    /**
     * readPlanId, order and finish are not copied to the Story, so list membership and position
     * survive only in the row and in the order of the returned list.
     */
    private Story convert(StoryRoom storyRoom) {
        Story story = new Story();
        story.setId(storyRoom.getId());
        story.setTitle(storyRoom.getTitle());
        story.setAuthor(storyRoom.getAuthor());
        story.setContent(storyRoom.getContent());
        story.setPress(storyRoom.getPress());
        story.setGuide(storyRoom.getGuide());
        story.setCoverUrl(storyRoom.getCoverUrl());
        story.setPreCoverUrl(storyRoom.getPreCoverUrl());
        story.setBackgroundUrl(storyRoom.getBackgroundUrl());
        story.setReadGuide(storyRoom.getReadGuide());
        story.setPrice(storyRoom.getPrice());
        // Every converted story is marked valid with 1 whatever the stored row held, since the row
        // has no such field.
        story.setValid(1);
        story.setRecommend(storyRoom.getRecommend());
        story.setTellCount(storyRoom.getTellCount());
        story.setLike(storyRoom.isLike());
        story.setDuration(storyRoom.getDuration());
        story.setDefaultBackGroundMusicId(storyRoom.getDefaultBackGroundMusicId());
        story.setLikeCount(storyRoom.getLikeCount());
        story.setDraft(storyRoom.getDraft());
        // The same list object is handed over, because StoryRoom's getter returns it without
        // copying.
        story.setNewTagList(storyRoom.getTagList());
        story.setSuggestedReadingDuration(storyRoom.getSuggestedReadingDuration());
        story.setAlbumIdList(storyRoom.getAlbumIdList());
        story.setIsSet(storyRoom.getIsSet());
        story.setSetId(storyRoom.getSetId());
        story.setReadTime(storyRoom.getReadTime());
        story.setIntroduction(storyRoom.getIntroduction());
        story.setLeaseTerm(storyRoom.getLeaseTerm());

        return story;
    }
}
