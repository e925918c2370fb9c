/*
 * Unsupported-operation error carrying the absent feature. Each call builds the message as
 * "Missing " plus the feature's string form, or "null" when no feature is set.
 */
package app.dispatch2;

import api.FeatureDescriptor;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final FeatureDescriptor feature;

    public MissingFeatureException(FeatureDescriptor feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        return "Missing " + String.valueOf(this.feature);
    }
}
