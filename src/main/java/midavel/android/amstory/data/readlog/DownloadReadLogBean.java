/*
 * Read-log record extending BaseReadLogBean with a picture URL string. Lombok supplies accessors,
 * and equals/hashCode that also compare superclass fields.
 */
package midavel.android.amstory.data.readlog;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DownloadReadLogBean extends BaseReadLogBean {


    /**
     * image
     */
    protected String picUrl;

    public DownloadReadLogBean() {
    }

    public DownloadReadLogBean(String picUrl) {
        this.picUrl = picUrl;
    }
}
