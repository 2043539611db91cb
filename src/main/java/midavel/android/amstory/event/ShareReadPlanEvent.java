/*
 * Parcelable wrapper around one WorkBelongToReadPlan, so it can be put into an Intent or Bundle;
 * Lombok adds accessors and both constructors.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.net.readPlan.bean.WorkBelongToReadPlan;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShareReadPlanEvent implements Parcelable {

    private WorkBelongToReadPlan data;

    /**
     * Must read in the same order writeToParcel writes; the class loader lets the parcel
     * instantiate the nested type.
     */
    protected ShareReadPlanEvent(Parcel in) {
        data = in.readParcelable(WorkBelongToReadPlan.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data is written as a null marker and comes back as null.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareReadPlanEvent> CREATOR = new Creator<ShareReadPlanEvent>() {
        @Override
        public ShareReadPlanEvent createFromParcel(Parcel in) {
            return new ShareReadPlanEvent(in);
        }

        @Override
        public ShareReadPlanEvent[] newArray(int size) {
            return new ShareReadPlanEvent[size];
        }
    };
}
