/*
 * Bus event wrapping one ChooseEffectEntity; Lombok supplies accessors plus no-args and all-args
 * constructors, and getTag always returns 0.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateEffectEvent implements IBus.IEvent{

    private ChooseEffectEntity effectContent;


    @Override
    public int getTag() {
        return 0;
    }
}
