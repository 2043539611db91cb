/*
 * Holds one discover-page item as plain fields, with Lombok supplying accessors, equals, hashCode
 * and both constructors.
 */
package midavel.android.amstory.net.discover.bean;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发现页条目 (banner / article). room/entity/DiscoverDo stores it; the column names follow
 * CacheDatabase_Impl.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Discover {
    public static final String TAG = Discover.class.getSimpleName();

    /**
     * id is the primary key Room reads, and the four annotated fields map to snake_case column
     * names.
     */
    @PrimaryKey
    private int id;
    private String title;
    @ColumnInfo(name = "picture_url")
    private String pictureUrl;
    @ColumnInfo(name = "web_url")
    private String webUrl;
    private String description;
    @ColumnInfo(name = "create_time")
    private String createTime;
    @ColumnInfo(name = "update_time")
    private String updateTime;
}
