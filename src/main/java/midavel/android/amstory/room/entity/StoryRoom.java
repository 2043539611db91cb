/*
 * Room entity holding one story row, keyed by story id. It stores the story's display fields plus
 * readPlanId and order, which record the list a row belongs to and its position in that list. The
 * converters in the filter package fill it from Story and StoryNewVo beans and turn it back into
 * them. Room builds rows through the full constructor and sets leaseTerm through its setter,
 * because that constructor does not take it.
 */
package midavel.android.amstory.room.entity;

import midavel.android.amstory.net.story.bean.TagRelation;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity
public class StoryRoom {
    //最小值设定为10w
    private static final int ROOM_COLUMN_BASE = 100000;
    //运营推荐的group
    public static final int GROUP_TALK_RECOMMEND = ROOM_COLUMN_BASE + 1;
    //发现界面的最热门
    public static final int GROUP_FOUND_HOT_MOST = ROOM_COLUMN_BASE + 2;

    private int leaseTerm;
    /**
     * recommend, tellCount and order start at 0 when a row is built with the no-argument
     * constructor and these fields are left unset.
     */
    private int recommend = 0;
    @ColumnInfo(name = "tell_count")
    private int  tellCount = 0;
    //故事的展示顺序
    private int order = 0;
    private String press;
    private String guide;
    @ColumnInfo(name = "cover_url")
    private String coverUrl;
    @ColumnInfo(name = "pre_cover_url")
    private String preCoverUrl;
    @ColumnInfo(name = "background_url")
    private String backgroundUrl;
    @ColumnInfo(name = "read_guide")
    private String readGuide;
    private int price;
    private boolean like;
    private String duration;
    @ColumnInfo(name = "default_background_music_id")
    private int defaultBackGroundMusicId;
    @ColumnInfo(name = "like_count")
    private int likeCount;
    private int draft;
    /**
     * Room can persist this field and albumIdList only through a registered type converter for
     * each list type.
     */
    @ColumnInfo(name = "tag_list")
    private List<TagRelation> tagList;
    @ColumnInfo(name = "suggested_reading_duration")
    private int suggestedReadingDuration;
    @ColumnInfo(name = "album_id_list")
    private List<Integer> albumIdList;
    /**
     * Stored as an int and copied unchanged by all four converters.
     */
    @ColumnInfo(name = "is_set")
    private int isSet;
    @ColumnInfo(name = "set_id")
    private int setId;
    @ColumnInfo(name = "read_time")
    private String readTime;
    private String introduction;
    /**
     * StoryToStoryRoom never sets it, so rows from that path hold false; StoryNewVoToStoryRoom
     * copies it from the bean.
     */
    private boolean finish;

    /**
     * The story id is the primary key, so there is a single row per story, and the same story
     * cannot sit in two lists at once with different readPlanId or order values.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String author;
    private String content;
    /**
     * Holds either the read plan id passed to StoryNewVoToStoryRoom or the group id passed to
     * StoryToStoryRoom.
     */
    @ColumnInfo(name = "read_plan_id")
    private int readPlanId;

    /**
     * Used by the converters, which fill the row field by field through setters; Room ignores it.
     */
    @Ignore
    public StoryRoom() {
    }

    /**
     * Room matches these parameters to fields by name, so renaming a parameter without renaming
     * its field, or the reverse, breaks the mapping.
     */
    public StoryRoom(String press, String guide, String coverUrl, String preCoverUrl, String backgroundUrl, String readGuide, int price, int recommend, int tellCount, boolean like, String duration, int defaultBackGroundMusicId, int likeCount, int draft, List<TagRelation> tagList, int suggestedReadingDuration, List<Integer> albumIdList, int isSet, int setId, String readTime, String introduction, boolean finish, int id, String title, String author, String content, int readPlanId, int order) {
        this.press = press;
        this.guide = guide;
        this.coverUrl = coverUrl;
        this.preCoverUrl = preCoverUrl;
        this.backgroundUrl = backgroundUrl;
        this.readGuide = readGuide;
        this.price = price;
        this.recommend = recommend;
        this.tellCount = tellCount;
        this.like = like;
        this.duration = duration;
        this.defaultBackGroundMusicId = defaultBackGroundMusicId;
        this.likeCount = likeCount;
        this.draft = draft;
        this.tagList = tagList;
        this.suggestedReadingDuration = suggestedReadingDuration;
        this.albumIdList = albumIdList;
        this.isSet = isSet;
        this.setId = setId;
        this.readTime = readTime;
        this.introduction = introduction;
        this.finish = finish;
        this.id = id;
        this.title = title;
        this.author = author;
        this.content = content;
        this.readPlanId = readPlanId;
        this.order = order;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPreCoverUrl() {
        return preCoverUrl;
    }

    public void setPreCoverUrl(String preCoverUrl) {
        this.preCoverUrl = preCoverUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getReadGuide() {
        return readGuide;
    }

    public void setReadGuide(String readGuide) {
        this.readGuide = readGuide;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getTellCount() {
        return tellCount;
    }

    public void setTellCount(int tellCount) {
        this.tellCount = tellCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getDefaultBackGroundMusicId() {
        return defaultBackGroundMusicId;
    }

    public void setDefaultBackGroundMusicId(int defaultBackGroundMusicId) {
        this.defaultBackGroundMusicId = defaultBackGroundMusicId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDraft() {
        return draft;
    }

    public void setDraft(int draft) {
        this.draft = draft;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this row.
     */
    public List<TagRelation> getTagList() {
        return tagList;
    }

    /**
     * Keeps the passed list as is; the converters pass in whatever the source bean's getter
     * returns.
     */
    public void setTagList(List<TagRelation> tagList) {
        this.tagList = tagList;
    }

    public int getSuggestedReadingDuration() {
        return suggestedReadingDuration;
    }

    public void setSuggestedReadingDuration(int suggestedReadingDuration) {
        this.suggestedReadingDuration = suggestedReadingDuration;
    }

    /**
     * As with getTagList, the stored list is returned without copying.
     */
    public List<Integer> getAlbumIdList() {
        return albumIdList;
    }

    public void setAlbumIdList(List<Integer> albumIdList) {
        this.albumIdList = albumIdList;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public int getSetId() {
        return setId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * May be a group number such as 100001 rather than a real read plan id; see the group
     * constants.
     */
    public int getReadPlanId() {
        return readPlanId;
    }

    public void setReadPlanId(int readPlanId) {
        this.readPlanId = readPlanId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * leaseTerm is copied by every converter, in both directions.
     */
    public int getLeaseTerm() {
        return leaseTerm;
    }

    public void setLeaseTerm(int leaseTerm) {
        this.leaseTerm = leaseTerm;
    }
}
