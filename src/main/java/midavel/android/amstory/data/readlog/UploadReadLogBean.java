/*
 * Read-log record carrying a local picture File. Lombok supplies accessors, and equals/hashCode
 * that include the BaseReadLogBean fields.
 */
package midavel.android.amstory.data.readlog;

import java.io.File;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UploadReadLogBean extends BaseReadLogBean {


    /**
     * image
     */
    protected File picture;

    public UploadReadLogBean() {
    }

    public UploadReadLogBean(File picture) {
        this.picture = picture;
    }

    /**
     * Passes reader, story, duration and creation time to the base constructor, then attaches the
     * picture.
     */
    public UploadReadLogBean(String readerId, String storyId, int duration, String createTime, File picture) {
        super(readerId, storyId, duration, createTime);
        this.picture = picture;
    }
}
