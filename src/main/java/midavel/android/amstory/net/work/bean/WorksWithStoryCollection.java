/*
 * Lombok data holder that pairs one tagged work with a flag saying whether that work is collected.
 */
package midavel.android.amstory.net.work.bean;

import lombok.Data;

@Data
public class WorksWithStoryCollection {
    /**
     * 作品信息
     */
    private WorksWithTag works;

    /**
     * 该作品是否被收藏
     */
    private boolean isCollection;
}
