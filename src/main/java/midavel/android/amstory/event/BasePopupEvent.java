/*
 * Parcelable base event that carries no state: its parcel constructor reads nothing and
 * writeToParcel writes nothing, so a parcel round trip yields an empty instance.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.data.BasePopupBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BasePopupEvent implements Parcelable {


    /**
     * Returns null at this level, so callers must be ready for a null list.
     */
    public List<? extends BasePopupBean> getList() {
        return null;
    }


    public BasePopupEvent() {
    }

    protected BasePopupEvent(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * CREATOR always rebuilds the base type, never a subclass.
     */
    public static final Creator<BasePopupEvent> CREATOR = new Creator<BasePopupEvent>() {
        @Override
        public BasePopupEvent createFromParcel(Parcel source) {
            return new BasePopupEvent(source);
        }

        @Override
        public BasePopupEvent[] newArray(int size) {
            return new BasePopupEvent[size];
        }
    };
}
