/*
 * Room entity that stores a Discover item together with its order and the id of the group it
 * belongs to.
 */
package midavel.android.amstory.room.entity;

import midavel.android.amstory.net.discover.bean.Discover;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity
public class DiscoverDo extends Discover {
    //discover中使用的tag，用于标记是否是第一组
    public static final int DEFAULT_DISCOVER_GROUP_ID = 1;

    private int order;
    @ColumnInfo(name = "group_id")
    private int groupId;

    public DiscoverDo(int id, String title, String pictureUrl, String webUrl, String description, String createTime, String updateTime, int order, int groupId) {
        super(id, title, pictureUrl, webUrl, description, createTime, updateTime);
        this.order = order;
        this.groupId = groupId;
    }

    @Ignore
    public DiscoverDo(Discover discover, int order, int groupId) {
        super(discover.getId(), discover.getTitle(), discover.getPictureUrl(), discover.getWebUrl(), discover.getDescription(), discover.getCreateTime(), discover.getUpdateTime());
        this.order = order;
        this.groupId = groupId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
