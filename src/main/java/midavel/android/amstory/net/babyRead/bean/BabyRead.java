package midavel.android.amstory.net.babyRead.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 宝宝读的录音: the audio url of one BabyReadInfo read by a baby.
 */
@Data
@NoArgsConstructor
public class BabyRead implements Serializable {
    public static final String TAG = BabyRead.class.getSimpleName();

    private int id;
    private int babyreadinfoid;
    private int babyid;
    private String url;
}
