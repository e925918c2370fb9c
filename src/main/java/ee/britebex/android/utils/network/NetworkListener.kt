/*
 * Contract for being told that a network connection has become available.
 */
package ee.britebex.android.utils.network

interface NetworkListener {
    fun onInternetAvailable()
}
