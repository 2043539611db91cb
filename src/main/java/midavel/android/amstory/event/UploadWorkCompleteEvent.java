/*
 * Bus event carrying uploaded works with their QR code data plus the donate choice; Lombok
 * generates its builder and accessors.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;
import midavel.android.amstory.net.work.bean.WorksWithQrCode;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UploadWorkCompleteEvent implements IBus.IEvent {
    private WorksWithQrCode works;
    //是否勾选了捐献作品
    private int donateStatus;

    @Override
    public int getTag() {
        return 0;
    }
}
