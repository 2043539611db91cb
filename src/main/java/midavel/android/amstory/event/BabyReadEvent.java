/*
 * Lombok data holder pairing a BabyRead item with a play flag.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.net.babyRead.bean.BabyRead;

import lombok.Data;

@Data
public class BabyReadEvent {

    boolean play;

    BabyRead babyRead;


}
