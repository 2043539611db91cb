/*
 * Holds which reading-plan day a work belongs to, along with the work and a user name and id, and
 * lets it pass through an Android Parcel. Lombok generates the accessors and constructors, and the
 * hand-written getters return the fields directly.
 */
package midavel.android.amstory.net.readPlan.bean;

import midavel.android.amstory.net.work.bean.Works;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <pre>
 * desc   : 绘本所在的阅读计划及其第几天
 * </pre>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorkBelongToReadPlan implements Parcelable {

  private int day;
  private Works works;
  private String userName;
  private int userId;

  public int getDay() {
    return day;
  }

  public Works getWorks() {
    return works;
  }

  public String getUserName() {
    return userName;
  }

  public int getUserId() {
    return userId;
  }

  /**
   * Reads the fields in the same order writeToParcel writes them: day, works, userName, userId.
   * Changing one order without the other corrupts the values read back.
   */
  protected WorkBelongToReadPlan(Parcel in) {
    day = in.readInt();
    works = (Works) in.readSerializable();
    userName = in.readString();
    userId = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(day);
    // Works goes through Java serialization, so it has to implement Serializable.
    dest.writeSerializable(works);
    dest.writeString(userName);
    dest.writeInt(userId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WorkBelongToReadPlan> CREATOR = new Creator<WorkBelongToReadPlan>() {
    @Override
    public WorkBelongToReadPlan createFromParcel(Parcel in) {
      return new WorkBelongToReadPlan(in);
    }

    @Override
    public WorkBelongToReadPlan[] newArray(int size) {
      return new WorkBelongToReadPlan[size];
    }
  };
}
