/*
 * Pairs a result code with an optional Intent, writes both to a Parcel and prints the code by name
 * where it has one.
 */
package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableCreator;
import app.runtime.Intrinsics;

public final class ActivityResult implements Parcelable {

    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelableCreator(23);

    public final Intent data;
    public final int resultCode;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        int code = this.resultCode;
        // -1 prints as RESULT_OK and 0 as RESULT_CANCELED, matching the Activity constants; any
        // other code prints as its number, so 5 gives resultCode=5.
        String label = code != -1 ? (code != 0 ? String.valueOf(code) : "RESULT_CANCELED") : "RESULT_OK";
        return "ActivityResult{resultCode=" + label + ", data=" + this.data + '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.resultCode);
        Intent data = this.data;
        int hasData = data == null ? 0 : 1;
        dest.writeInt(hasData);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }
}
