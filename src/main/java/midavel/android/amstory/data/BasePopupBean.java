/*
 * Parcelable type with no fields. Writing a parcel stores nothing and reading one restores
 * nothing, so every instance round-trips through CREATOR as an empty bean.
 */
package midavel.android.amstory.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BasePopupBean implements Parcelable {


    public BasePopupBean() {
    }

    protected BasePopupBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<BasePopupBean> CREATOR = new Creator<BasePopupBean>() {
        @Override
        public BasePopupBean createFromParcel(Parcel in) {
            return new BasePopupBean(in);
        }

        @Override
        public BasePopupBean[] newArray(int size) {
            return new BasePopupBean[size];
        }
    };
}
