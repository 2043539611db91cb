/*
 * Lombok data class; the boolean inCome gets isInCome and setInCome.
 */
package midavel.android.amstory.entity.push;

import lombok.Data;

/**
 * 收支消息的内容：金额、说明、是否为收入
 */
@Data
public class ConsumeInfo {
    private String price;
    private String description;
    private boolean inCome;
}
