/*
 * Binder-side receiver for Custom Tabs callbacks. onTransact checks the interface token and reads
 * each call's arguments from the parcel. For most codes it then posts a small Runnable to a
 * main-looper Handler, and that Runnable later reads the callback back through this stub's
 * callback field and calls the matching TabsCallback method. Code 7 works differently: it calls
 * the callback directly on the calling thread, because its Bundle result must be written into the
 * reply.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import aidl.CallbackInterface;

import com.google.android.gms.internal.measurement.ParcelReader;

import dispatch.TaggedRunnable;

import handlers.EventRunnable;

public final class CustomTabsCallbackStub extends Binder implements CallbackInterface {
    public final TabsCallback callback;
    public final Handler handler;

    public CustomTabsCallbackStub(TabsCallback tabsCallback) {
        this.callback = tabsCallback;
        // Registering this object under the descriptor lets queryLocalInterface hand it straight
        // back to same-process callers instead of a proxy.
        attachInterface(this, CallbackInterface.DESCRIPTOR);
        // Binder calls arrive on binder pool threads; posting through this main-looper handler
        // runs the posted callbacks on the main thread in the order the calls were received.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    // Unpacks each incoming call and hands it to the callback on the main thread.
    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        String str = CallbackInterface.DESCRIPTOR;
        // Codes 1 to 16777215 are the user transaction range (FIRST_CALL_TRANSACTION to
        // LAST_CALL_TRANSACTION); for these the caller's interface token is checked, and
        // Parcel.enforceInterface throws SecurityException on a mismatch.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface(str);
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the descriptor so a peer can
        // learn which interface this binder implements.
        if (i == 1598968902) {
            parcel2.writeString(str);
            return true;
        }
        Handler handler = this.handler;
        TabsCallback tabsCallback = this.callback;
        // Each case reads its arguments in the exact order the sender wrote them, and changing
        // that order would misalign every later value. Arguments are read even when the callback
        // is null; in that case nothing is posted.
        switch (i) {
            case 2: {
                int readInt = parcel.readInt();
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                handler.post(new EventRunnable(readInt, bundle, this));
                break;
            }
            case 3: {
                String readString = parcel.readString();
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                handler.post(new TabSessionRunnable(this, readString, bundle, 0));
                break;
            }
            case 4: {
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback != null) {
                    handler.post(new TaggedRunnable(16, this, bundle));
                }
                // Codes 4 and 5, unlike 2, 3, 6 and 8 to 12, write a no-exception header into the
                // reply, even when the callback is null.
                parcel2.writeNoException();
                break;
            }
            case 5: {
                String readString2 = parcel.readString();
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback != null) {
                    handler.post(new TabSessionRunnable(this, readString2, bundle, 1));
                }
                parcel2.writeNoException();
                break;
            }
            case 6: {
                int readInt2 = parcel.readInt();
                Uri uri = (Uri) ParcelReader.readTyped(parcel, Uri.CREATOR);
                // The flag travels as an int: any nonzero value means true, e.g. 1 gives true and
                // 0 gives false.
                boolean z = parcel.readInt() != 0;
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                handler.post(new TabNavigationRunnable(this, readInt2, uri, z, bundle));
                break;
            }
            case 7: {
                String readString3 = parcel.readString();
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                Bundle b2;
                // Handled synchronously on the binder thread so the returned Bundle can go
                // straight into the reply; a null callback is answered like a null result.
                if (tabsCallback == null) {
                    b2 = null;
                } else {
                    b2 = tabsCallback.onCommandWithResult(readString3, bundle);
                }
                parcel2.writeNoException();
                // The reply layout is a no-exception header, then 1 followed by the Bundle, or
                // just 0 when there is no Bundle.
                if (b2 != null) {
                    parcel2.writeInt(1);
                    b2.writeToParcel(parcel2, 1);
                    break;
                }
                parcel2.writeInt(0);
                break;
            }
            case 8: {
                int readInt3 = parcel.readInt();
                int readInt4 = parcel.readInt();
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                handler.post(new TabRelationRunnable(this, readInt3, readInt4, bundle));
                break;
            }
            case 9: {
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                // Codes 9, 11 and 12 use TabServiceRunnable with modes 1, 3 and 0, and code 10
                // uses its seven-argument constructor, which fixes mode 2.
                handler.post(new TabServiceRunnable(1, bundle, this));
                break;
            }
            case 10: {
                int readInt5 = parcel.readInt();
                int readInt6 = parcel.readInt();
                int readInt7 = parcel.readInt();
                int readInt8 = parcel.readInt();
                int readInt9 = parcel.readInt();
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                handler.post(new TabServiceRunnable(this, readInt5, readInt6, readInt7, readInt8, readInt9, bundle));
                break;
            }
            case 11: {
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                handler.post(new TabServiceRunnable(3, bundle, this));
                break;
            }
            case 12: {
                Bundle bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                if (tabsCallback == null) {
                    break;
                }
                handler.post(new TabServiceRunnable(0, bundle, this));
                break;
            }
            // Unknown codes go to Binder.onTransact, whose result is returned as-is instead of
            // true.
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
        return true;
    }
}
