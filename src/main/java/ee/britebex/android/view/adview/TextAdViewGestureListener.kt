/*
 * Callbacks that TextAdViewGestures fires for taps on the ad or on its close icon.
 */
package ee.britebex.android.view.adview

interface TextAdViewGestureListener {
    fun onAdClicked()
    fun onCloseClicked()
}
