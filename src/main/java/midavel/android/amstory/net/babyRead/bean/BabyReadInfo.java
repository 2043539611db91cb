/*
 * Serializable record of one baby-read info entry as returned by the server; Lombok generates
 * accessors, equals, hashCode, toString and both constructors.
 */
package midavel.android.amstory.net.babyRead.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BabyReadInfo implements Serializable {
    public static final String ID = "id";
    public static final String TAG = BabyReadInfo.class.getSimpleName();
    int id;
    int storyid;
    String iconurl;
    int valid;
    String content;
}
