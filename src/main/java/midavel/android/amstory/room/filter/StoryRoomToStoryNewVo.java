/*
 * RxJava Func1 that turns stored StoryRoom rows into StoryNewVo beans in input order, the reverse
 * step of StoryNewVoToStoryRoom.
 */
package midavel.android.amstory.room.filter;

import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.room.entity.StoryRoom;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class StoryRoomToStoryNewVo implements Func1<List<StoryRoom>, List<StoryNewVo>> {

    @Override
    public List<StoryNewVo> call(List<StoryRoom> roomList) {
        List<StoryNewVo> list = new ArrayList<>();
        for (StoryRoom storyRoom : roomList) {
            list.add(convert(storyRoom));
        }
        return list;
    }

    /**
     * Copies the story fields, including finish, which StoryRoomToStory leaves out; readPlanId and
     * order stay in the row.
     */
    private StoryNewVo convert(StoryRoom storyRoom) {
        StoryNewVo storyNewVo = new StoryNewVo();
        storyNewVo.setId(storyRoom.getId());
        storyNewVo.setTitle(storyRoom.getTitle());
        storyNewVo.setAuthor(storyRoom.getAuthor());
        storyNewVo.setContent(storyRoom.getContent());
        storyNewVo.setPress(storyRoom.getPress());
        storyNewVo.setGuide(storyRoom.getGuide());
        storyNewVo.setCoverUrl(storyRoom.getCoverUrl());
        storyNewVo.setPreCoverUrl(storyRoom.getPreCoverUrl());
        storyNewVo.setBackgroundUrl(storyRoom.getBackgroundUrl());
        storyNewVo.setReadGuide(storyRoom.getReadGuide());
        storyNewVo.setPrice(storyRoom.getPrice());
        // Valid is always set to 1 because StoryRoom stores no validity field.
        storyNewVo.setValid(1);
        storyNewVo.setRecommend(storyRoom.getRecommend());
        storyNewVo.setTellCount(storyRoom.getTellCount());
        storyNewVo.setLike(storyRoom.isLike());
        storyNewVo.setDuration(storyRoom.getDuration());
        storyNewVo.setDefaultBackGroundMusicId(storyRoom.getDefaultBackGroundMusicId());
        storyNewVo.setLikeCount(storyRoom.getLikeCount());
        storyNewVo.setDraft(storyRoom.getDraft());
        // The row's tag list object is handed over as is, since StoryRoom's getter does not copy
        // it.
        storyNewVo.setNewTagList(storyRoom.getTagList());
        storyNewVo.setSuggestedReadingDuration(storyRoom.getSuggestedReadingDuration());
        storyNewVo.setAlbumIdList(storyRoom.getAlbumIdList());
        storyNewVo.setIsSet(storyRoom.getIsSet());
        storyNewVo.setSetId(storyRoom.getSetId());
        storyNewVo.setReadTime(storyRoom.getReadTime());
        storyNewVo.setIntroduction(storyRoom.getIntroduction());
        // finish round-trips here, so a row saved by StoryNewVoToStoryRoom gives back the same
        // value.
        storyNewVo.setFinish(storyRoom.isFinish());
        storyNewVo.setLeaseTerm(storyRoom.getLeaseTerm());

        return storyNewVo;
    }

}
