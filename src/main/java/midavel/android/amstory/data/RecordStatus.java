/*
 * Three recording states: stopped, recording and paused. The empty constructor adds nothing.
 */
package midavel.android.amstory.data;

public enum RecordStatus {
    STATUS_STOP,STATUS_RECORDING,STATUS_PAUSE;
    RecordStatus(){


    }
}
