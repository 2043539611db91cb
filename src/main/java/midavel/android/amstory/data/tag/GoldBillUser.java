/*
 * Lombok data holder for a single integer user id.
 */
package midavel.android.amstory.data.tag;

import lombok.Data;

@Data
public class GoldBillUser {

    /** 用户id */
    private int id ;

    public GoldBillUser() {
    }

    public GoldBillUser(int id) {
        this.id = id;
    }
}
