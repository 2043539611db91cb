/*
 * Data holder linking a story and a user to a star number, with Lombok accessors.
 */
package midavel.android.amstory.net.story.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class StoryStar {
    private int id;
    private int storyId;
    private int userId;
    private int starNumber;
}
