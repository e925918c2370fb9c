/*
 * Interface pairing a call to lock the UI with one to unlock it.
 */
package ee.britebex.android

interface UiLocker {
    fun lockUi()
    fun unlockUi()
}
