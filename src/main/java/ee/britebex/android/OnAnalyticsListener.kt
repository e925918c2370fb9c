/*
 * Callback through which code hands off named analytics events with a parameter Bundle.
 */
package ee.britebex.android

import android.os.Bundle

interface OnAnalyticsListener {
    fun logAnalyticsEvent(eventName: String, params: Bundle)
}
