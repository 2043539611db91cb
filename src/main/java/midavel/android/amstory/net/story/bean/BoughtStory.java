/*
 * Story record extended with expireTime; equality also compares the inherited Story fields.
 */
package midavel.android.amstory.net.story.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class BoughtStory extends Story {
    private int expireTime;
}
