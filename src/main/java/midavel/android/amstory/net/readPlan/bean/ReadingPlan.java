/*
 * Holds one reading-plan card as a Room entity keyed by id, with three fields mapped to snake_case
 * columns and the rest stored under their own names.
 */
package midavel.android.amstory.net.readPlan.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 阅读计划 (old plan card); also cached by room/CacheDatabase, columns as in CacheDatabase_Impl.
 */
@Entity
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReadingPlan implements Serializable {
    /**
     * Static, so Room stores no column for it.
     */
    public static final String TAG = ReadingPlan.class.getSimpleName();

    @PrimaryKey
    private int id;
    @ColumnInfo(name = "age_group")
    private String agegroup;
    @ColumnInfo(name = "time_point")
    private String timepoint;
    private String title;
    @ColumnInfo(name = "cover_url")
    private String coverurl;
    private String content;
}
