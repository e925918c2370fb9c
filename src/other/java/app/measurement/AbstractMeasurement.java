/*
 * An empty base class; both measurement classes here extend it to implement Measurement.
 */
package app.measurement;

import app.measurement.internal.Measurement;

public abstract class AbstractMeasurement implements Measurement {
}
