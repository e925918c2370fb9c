/*
 * Collects three offload flags, either copied from an OffloadFlags, passed in directly or left
 * false by the no-argument constructor. build checks that the flags agree before wrapping this
 * object in an NF.
 */
package ads.request;

import com.google.android.gms.internal.ads.NF;

import offload.OffloadFlags;

public final class OffloadSettings {
    public boolean formatSupported;
    public boolean secondaryOffloadA;
    public boolean secondaryOffloadB;

    public OffloadSettings(OffloadFlags flags) {
        this.formatSupported = flags.formatSupported;
        this.secondaryOffloadA = flags.secondaryOffloadA;
        this.secondaryOffloadB = flags.secondaryOffloadB;
    }

    public OffloadSettings(boolean formatSupported, boolean secondaryOffloadA, boolean secondaryOffloadB) {
        this.formatSupported = formatSupported;
        this.secondaryOffloadA = secondaryOffloadA;
        this.secondaryOffloadB = secondaryOffloadB;
    }

    public OffloadSettings() {
    }

    public NF build() {
        // A secondary flag may only be true when formatSupported is true. For example, (false,
        // true, false) throws here, while (true, false, true) builds.
        if (!this.formatSupported && (this.secondaryOffloadA || this.secondaryOffloadB)) {
            throw new IllegalStateException("Secondary offload attribute fields are true but primary isFormatSupported is false");
        }
        return new NF(this);
    }
}
