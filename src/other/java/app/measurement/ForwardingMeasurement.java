/*
 * Each method here calls the same method on the delegate given to the constructor and returns its
 * result unchanged. It adds only a level of indirection, so behaviour, thread rules and failures
 * are those of the delegate. Wrapping an AppMeasurementBridge, for example, keeps its
 * worker-thread and timeout rules for the property reads.
 */
package app.measurement;

import android.os.Bundle;

import app.measurement.internal.Measurement;

import java.util.List;
import java.util.Map;

public final class ForwardingMeasurement extends AbstractMeasurement {
    /**
     * The constructor does not check for null. A null delegate fails only when a method is first
     * called, with NullPointerException.
     */
    public final Measurement delegate;

    public ForwardingMeasurement(Measurement measurement) {
        this.delegate = measurement;
    }

    @Override
    public final void beginAdUnitUsage(String name) {
        delegate.beginAdUnitUsage(name);
    }

    @Override
    public final void endAdUnitUsage(String name) {
        delegate.endAdUnitUsage(name);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        delegate.logEvent(str, str2, bundle);
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle) {
        delegate.setDefaultEventParameters(bundle);
    }

    @Override
    public final List getConditionalUserProperties(String str, String str2) {
        // Returns the delegate's list as it is, including an empty list from a refused or
        // timed-out read.
        return delegate.getConditionalUserProperties(str, str2);
    }

    @Override
    public final Map getUserProperties(String str, String str2, boolean z) {
        return delegate.getUserProperties(str, str2, z);
    }

    @Override
    public final void logInternalEvent(String name, String origin, Bundle bundle) {
        delegate.logInternalEvent(name, origin, bundle);
    }

    @Override
    public final String getCurrentScreenId() {
        return delegate.getCurrentScreenId();
    }

    @Override
    public final long getLastLoggedEventTime() {
        return delegate.getLastLoggedEventTime();
    }

    @Override
    public final String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public final int getMaxUserProperties(String name) {
        return delegate.getMaxUserProperties(name);
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    public final String getAppId() {
        return delegate.getAppId();
    }
}
