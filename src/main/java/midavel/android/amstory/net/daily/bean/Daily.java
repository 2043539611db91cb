/*
 * Diary post data passed between screens as a Parcelable. The Parcel constructor reads the eight
 * fields in the order writeToParcel writes them, and CREATOR rebuilds posts through that
 * constructor.
 */
package midavel.android.amstory.net.daily.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 日志. picUrls is a JSON array of picture URLs (picUrl the single one of older posts);
 * visibility is the name of a DailyVisibility constant.
 */
@Data
@NoArgsConstructor
public class Daily implements Parcelable {
    private int id;
    private String title;
    private String content;
    private String picUrl;
    private String picUrls;
    private String visibility;
    private int readCount;
    private String updateTime;

    /**
     * Field order here must match writeToParcel exactly; a mismatch shifts every later read, so a
     * string lands where an int is expected.
     */
    protected Daily(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        picUrl = in.readString();
        picUrls = in.readString();
        visibility = in.readString();
        readCount = in.readInt();
        updateTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(picUrl);
        dest.writeString(picUrls);
        dest.writeString(visibility);
        dest.writeInt(readCount);
        dest.writeString(updateTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable lookups use CREATOR to rebuild a Daily, and it delegates to the reading
     * constructor.
     */
    public static final Creator<Daily> CREATOR = new Creator<Daily>() {
        @Override
        public Daily createFromParcel(Parcel in) {
            return new Daily(in);
        }

        @Override
        public Daily[] newArray(int size) {
            return new Daily[size];
        }
    };
}
