package midavel.android.amstory.net.feed.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The JSON inside Feed.content / UserMessage.content: who it is from, and the typed data.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FeedContent<T> {
    private String userName;
    private Integer userId;
    private String headImgUrl;
    private String time;
    private boolean vip;
    private boolean readLeader;
    private String readLeaderSex;
    private T data;
}
