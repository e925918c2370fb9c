/*
 * Contract for a session object that exposes its connected, enabled and closed state, a label, a
 * mode, feature entries and bound targets. It also takes calls to bind targets, set options and an
 * error callback, reset, and release.
 */
package app.dispatch2;

import api.FeatureDescriptor;

import binding.SessionOptions;
import binding.TargetBinding;

import handling.ErrorHandler;

import java.util.Set;

public interface SessionHandle {
    boolean isConnected();

    Set getTargets();

    void bindTarget(TargetBinding targetBinding, Set bindingData);

    void setLabel(String label);

    int getMode();

    boolean isEnabled();

    FeatureDescriptor[] getEntries();

    void reset();

    String getLabel();

    void setCallback(ErrorHandler errorHandler);

    void release();

    boolean isClosed();

    void setOptions(SessionOptions options);
}
