/*
 * Holds one int volume; unlike the other events here, it does not implement IBus.IEvent.
 */
package midavel.android.amstory.event;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor(force = true)
public class VolumeChangeEvent {
   int volume;
}
