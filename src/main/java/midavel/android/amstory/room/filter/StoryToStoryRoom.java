/*
 * RxJava Func1 that turns a list of Story beans into StoryRoom rows ready to save. Each row is
 * tagged with a group id and takes its list index as its order.
 */
package midavel.android.amstory.room.filter;

import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.room.entity.StoryRoom;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class StoryToStoryRoom implements Func1<List<Story>, List<StoryRoom>> {

    /**
     * Stored into each row's readPlanId, so group rows share that column with read plan rows.
     */
    private int groupId;

    public StoryToStoryRoom(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public List<StoryRoom> call(List<Story> stories) {
        List<StoryRoom>     storyRooms = new ArrayList<>();
        for (int i = 0; i < stories.size(); i++) {
            storyRooms.add(convert(stories.get(i), i));
        }
        return storyRooms;
    }

    /**
     * finish is not copied, so every row built here holds false for it.
     */
    private StoryRoom convert(Story story, int order) {
        StoryRoom storyRoom = new StoryRoom();
        storyRoom.setId(story.getId());
        storyRoom.setTitle(story.getTitle());
        storyRoom.setAuthor(story.getAuthor());
        storyRoom.setContent(story.getContent());
        storyRoom.setPress(story.getPress());
        storyRoom.setGuide(story.getGuide());
        storyRoom.setCoverUrl(story.getCoverUrl());
        storyRoom.setPreCoverUrl(story.getPreCoverUrl());
        storyRoom.setBackgroundUrl(story.getBackgroundUrl());
        storyRoom.setReadGuide(story.getReadGuide());
        storyRoom.setPrice(story.getPrice());
        storyRoom.setRecommend(story.getRecommend());
        storyRoom.setTellCount(story.getTellCount());
        storyRoom.setLike(story.isLike());
        storyRoom.setDuration(story.getDuration());
        storyRoom.setDefaultBackGroundMusicId(story.getDefaultBackGroundMusicId());
        storyRoom.setLikeCount(story.getLikeCount());
        storyRoom.setDraft(story.getDraft());
        storyRoom.setTagList(story.getNewTagList());
        storyRoom.setSuggestedReadingDuration(story.getSuggestedReadingDuration());
        storyRoom.setAlbumIdList(story.getAlbumIdList());
        storyRoom.setIsSet(story.getIsSet());
        storyRoom.setSetId(story.getSetId());
        storyRoom.setReadTime(story.getReadTime());
        storyRoom.setIntroduction(story.getIntroduction());
        // The group id goes into the plan column; reading rows back with StoryRoomToStory drops
        // it.
        storyRoom.setReadPlanId(groupId);
        storyRoom.setLeaseTerm(story.getLeaseTerm());
        storyRoom.setOrder(order);

        return storyRoom;
    }
}
