/*
 * Bus event wrapping one ChooseBgmEntity, with Lombok no-args and all-args constructors plus
 * accessors; getTag always returns 0.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateBgmEvent implements IBus.IEvent {

    private ChooseBgmEntity bgmEntity;

    @Override
    public int getTag() {
        return 0;
    }
}
