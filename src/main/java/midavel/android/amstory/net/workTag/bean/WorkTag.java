package midavel.android.amstory.net.workTag.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 作品标签. workNum is the number of works carrying the tag.
 */
@Data
@NoArgsConstructor
public class WorkTag implements Serializable {
    public static final String TAG = WorkTag.class.getSimpleName();

    private int id;
    private String content;
    private int workNum;
}
