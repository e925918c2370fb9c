/*
 * Bundles an IntentSender with an optional fill-in Intent, a flag values int and a flag mask int,
 * and writes them to a Parcel.
 */
package app.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableCreator;
import app.runtime.Intrinsics;

public final class IntentSenderRequest implements Parcelable {

    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelableCreator(24);

    public final int flagsValues;
    public final int flagsMask;
    public final Intent fillInIntent;
    public final IntentSender intentSender;

    /**
     * Only intentSender is checked for null; fillInIntent may be null.
     */
    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagsValues, int flagsMask) {
        Intrinsics.checkNotNullParameter(intentSender, "intentSender");
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsValues = flagsValues;
        this.flagsMask = flagsMask;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Fields go out as sender, fill-in intent, flagsValues, flagsMask; the two ints follow the
     * constructor's parameter order, and a reader must use the same order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeParcelable((Parcelable) this.intentSender, flags);
        dest.writeParcelable((Parcelable) this.fillInIntent, flags);
        dest.writeInt(this.flagsValues);
        dest.writeInt(this.flagsMask);
    }
}
