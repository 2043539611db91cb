/*
 * RxJava Func1 that turns a list of StoryNewVo beans into StoryRoom rows ready to save. Each row
 * is stamped with the read plan id given at construction and with its position in the list.
 */
package midavel.android.amstory.room.filter;

import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.room.entity.StoryRoom;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class StoryNewVoToStoryRoom implements Func1<List<StoryNewVo>, List<StoryRoom>> {

    /**
     * Written into readPlanId of every row this function produces.
     */
    private int readPlanId;

    public StoryNewVoToStoryRoom(int readPlanId) {
        this.readPlanId = readPlanId;
    }

    @Override
    public List<StoryRoom> call(List<StoryNewVo> storyNewVos) {
        List<StoryRoom>     storyRooms = new ArrayList<>();
        for (int i = 0; i < storyNewVos.size(); i++) {
            storyRooms.add(convert(storyNewVos.get(i), i));
        }
        return storyRooms;
    }

    /**
     * Builds a fresh row field by field. The tag list comes from getNewTagList, and list
     * references are passed on as the bean's getters return them.
     */
    private StoryRoom convert(StoryNewVo storyNewVo, int order) {
        StoryRoom storyRoom = new StoryRoom();
        storyRoom.setId(storyNewVo.getId());
        storyRoom.setTitle(storyNewVo.getTitle());
        storyRoom.setAuthor(storyNewVo.getAuthor());
        storyRoom.setContent(storyNewVo.getContent());
        storyRoom.setPress(storyNewVo.getPress());
        storyRoom.setGuide(storyNewVo.getGuide());
        storyRoom.setCoverUrl(storyNewVo.getCoverUrl());
        storyRoom.setPreCoverUrl(storyNewVo.getPreCoverUrl());
        storyRoom.setBackgroundUrl(storyNewVo.getBackgroundUrl());
        storyRoom.setReadGuide(storyNewVo.getReadGuide());
        storyRoom.setPrice(storyNewVo.getPrice());
        storyRoom.setRecommend(storyNewVo.getRecommend());
        storyRoom.setTellCount(storyNewVo.getTellCount());
        storyRoom.setLike(storyNewVo.isLike());
        storyRoom.setDuration(storyNewVo.getDuration());
        storyRoom.setDefaultBackGroundMusicId(storyNewVo.getDefaultBackGroundMusicId());
        storyRoom.setLikeCount(storyNewVo.getLikeCount());
        storyRoom.setDraft(storyNewVo.getDraft());
        storyRoom.setTagList(storyNewVo.getNewTagList());
        storyRoom.setSuggestedReadingDuration(storyNewVo.getSuggestedReadingDuration());
        storyRoom.setAlbumIdList(storyNewVo.getAlbumIdList());
        storyRoom.setIsSet(storyNewVo.getIsSet());
        storyRoom.setSetId(storyNewVo.getSetId());
        storyRoom.setReadTime(storyNewVo.getReadTime());
        storyRoom.setIntroduction(storyNewVo.getIntroduction());
        storyRoom.setFinish(storyNewVo.isFinish());
        // The plan id comes from this function, not from the bean.
        storyRoom.setReadPlanId(readPlanId);
        storyRoom.setLeaseTerm(storyNewVo.getLeaseTerm());
        storyRoom.setOrder(order);

        return storyRoom;
    }
}
