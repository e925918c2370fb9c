/*
 * Callback invoked to move the UI to a given Activity.
 */
package ee.britebex.android

import ee.britebex.android.ui.activity.Activity

interface OnNavigateListener {
    fun onNavigate(activity: Activity)
}
