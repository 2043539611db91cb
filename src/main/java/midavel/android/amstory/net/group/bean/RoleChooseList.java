/*
 * Bundles the role slots of one story script with its group, story and title.
 */
package midavel.android.amstory.net.group.bean;

import java.util.List;

import lombok.Data;

@Data
public class RoleChooseList {
    private List<RoleChoose> roleChooseList;
    private String storyTitle;
    private String groupId;
    private int storyId;
    private int storyScriptId;
}
