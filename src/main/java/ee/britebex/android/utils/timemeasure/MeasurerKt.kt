/*
 * Exposes one shared, reassignable Measurer keyed by Int as a top-level property.
 */
@file:JvmName("MeasurerKt")

package ee.britebex.android.utils.timemeasure

var measurer = Measurer<Int>()
