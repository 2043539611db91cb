/*
 * Baby profile that can travel both as Serializable and as Parcelable. Lombok supplies the
 * accessors and the empty constructor, and CREATOR rebuilds parcelled instances through the Parcel
 * constructor.
 */
package midavel.android.amstory.net.baby.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 宝宝信息. sex is "1" for a boy and "0" for a girl; selected is 1 for the current baby;
 * birthday is "yyyy-MM-dd HH:mm:ss"; babyAge is the age as display text.
 */
@Data
@NoArgsConstructor
public class Baby implements Serializable, Parcelable {
    private int id;
    private String babyName;
    private int age;
    private String sex;
    private String birthday;
    private String babyAge;
    private int selected;

    /**
     * Reads in exactly the order writeToParcel writes: id, name, age, sex, birthday, age text,
     * selected. Adding a field means adding it at the same position in both.
     */
    protected Baby(Parcel in) {
        id = in.readInt();
        babyName = in.readString();
        age = in.readInt();
        sex = in.readString();
        birthday = in.readString();
        babyAge = in.readString();
        selected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(babyName);
        dest.writeInt(age);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(babyAge);
        dest.writeInt(selected);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<Baby> CREATOR = new Creator<Baby>() {
        @Override
        public Baby createFromParcel(Parcel in) {
            return new Baby(in);
        }

        @Override
        public Baby[] newArray(int size) {
            return new Baby[size];
        }
    };
}
