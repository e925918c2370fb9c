/*
 * Holds an int value tagged with a kind code that the constructor picks, and k later uses that
 * code to choose which callback on the target gets the value. The no-argument constructor sets
 * kind 4, the copy constructor 5, and the constructors taking an xF set 7, 8 or 9. Only the
 * two-argument constructor lets a caller choose any kind.
 */
package ads.request;

import android.content.Context;

import com.google.android.gms.internal.ads.Ji;
import com.google.android.gms.internal.ads.L8;
import com.google.android.gms.internal.ads.Ml;
import com.google.android.gms.internal.ads.xF;
import com.google.android.gms.internal.ads.yF;

import events.IntListener;

import util.VersionSource;

public final class IntAttribute implements VersionSource, Ji, Ml {
    public final int kind;
    public int value;

    public IntAttribute() {
        this.kind = 4;
    }

    @Override
    public int localVersion(Context context, String name) {
        // The local version is simply the stored value; the context and name are not read.
        return this.value;
    }

    @Override
    public int remoteVersion(Context context, String name, boolean flag) {
        // The remote version is 0 whatever the arguments.
        return 0;
    }

    public IntAttribute(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public IntAttribute(IntAttribute other) {
        this.kind = 5;
        this.value = other.value;
    }

    public IntAttribute(xF source, int value, long time) {
        this.kind = 7;
        this.value = value;
    }

    public IntAttribute(xF source, int value, L8 first, L8 second) {
        this.kind = 9;
        this.value = value;
    }

    public IntAttribute(xF source, int value) {
        this.kind = 8;
        this.value = value;
    }

    @Override
    public final void k(Object target) {
        // Kind 3 needs an IntListener target. Kinds 7 and 8 need a yF target and call j0 or C.
        // Every other kind, including 4, 5 and 9, calls l on a yF.
        int type = this.kind;
        if (type == 3) {
            ((IntListener) target).onValue(this.value);
        } else if (type == 7) {
            ((yF) target).j0(this.value);
        } else if (type == 8) {
            ((yF) target).C(this.value);
        } else {
            ((yF) target).l(this.value);
        }
    }
}
