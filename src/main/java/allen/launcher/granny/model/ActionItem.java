/*
 * Parcelable pair of an action id and its name, so an action can travel between components. The
 * parcel constructor reads the fields in the order writeToParcel writes them: id first, then name.
 */
package allen.launcher.granny.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionItem implements Parcelable {
    public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
        @Override
        public ActionItem createFromParcel(Parcel parcel) {
            return new ActionItem(parcel);
        }

        @Override
        public ActionItem[] newArray(int size) {
            return new ActionItem[size];
        }
    };
    public long actionId;
    public String name;

    public ActionItem(long actionId, String name) {
        this.actionId = actionId;
        this.name = name;
    }

    public ActionItem(Parcel parcel) {
        this.actionId = parcel.readLong();
        this.name = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.actionId);
        parcel.writeString(this.name);
    }
}
