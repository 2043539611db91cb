/*
 * Carries one purchasable item and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the eight fields in the same order and with
 * the same types, or every later field is read from the wrong bytes.
 */
package midavel.android.amstory.net.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 商品 (VIP, tickets). Prices are in fen; real marks goods that are shipped.
 */
@Data
@NoArgsConstructor
public class Goods implements Parcelable {
    public static final String TAG = Goods.class.getSimpleName();

    private int id;
    private String name;
    private int price;
    private int originalPrice;
    private boolean real;
    private String picUrl;
    private String metaInfo;
    private int remnantCount;

    protected Goods(Parcel in) {
        id = in.readInt();
        name = in.readString();
        price = in.readInt();
        originalPrice = in.readInt();
        // real travels as a byte: true is written as 1, and any nonzero byte reads back as true.
        real = in.readByte() != 0;
        picUrl = in.readString();
        metaInfo = in.readString();
        remnantCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(price);
        dest.writeInt(originalPrice);
        dest.writeByte((byte) (real ? 1 : 0));
        dest.writeString(picUrl);
        dest.writeString(metaInfo);
        dest.writeInt(remnantCount);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
