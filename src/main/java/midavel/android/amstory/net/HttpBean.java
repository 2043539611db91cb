/*
 * Generic response envelope; Lombok generates accessors, equals, hashCode, toString and both
 * constructors.
 */
package midavel.android.amstory.net;

import midavel.android.amstory.data.GoldBill;
import midavel.android.amstory.net.badge.bean.Badge;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 功能：返回数据的基本结构
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class HttpBean<T> {

    /**
     * The all-args constructor takes fields in this order; reordering them changes its parameters.
     * The no-args constructor leaves status 0, which matches no BaseStatus code.
     */
    public int status;
    public String type;
    public T obj;
    public String errorMes;
    public int count;
    public List<Badge> badgeList;
    public List<GoldBill> userGoldBillList;
}
