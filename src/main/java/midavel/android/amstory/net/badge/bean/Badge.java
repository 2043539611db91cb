/*
 * Badge data that parcels through BasePopupBean: the parent's fields go first, then this class's
 * six. The reading constructor and writeToParcel must therefore keep the same order.
 */
package midavel.android.amstory.net.badge.bean;

import midavel.android.amstory.data.BasePopupBean;

import android.os.Parcel;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 勋章. extra is the hint shown while the badge is not yet won (hasGet false).
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class Badge extends BasePopupBean implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String description;
    private String extra;
    private boolean hasGet;

    protected Badge(Parcel in) {
        super(in);
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        description = in.readString();
        extra = in.readString();
        // Booleans travel as a byte: writeToParcel stores 1 for won and 0 otherwise, and any
        // nonzero byte reads back as true.
        hasGet = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(extra);
        dest.writeByte((byte) (hasGet ? 1 : 0));
    }

    /**
     * CREATOR rebuilds badges through the Parcel constructor, which first lets the parent read its
     * part.
     */
    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };
}
