/*
 * Adapts a ConnectivityManager network callback so that each onAvailable notification is passed on
 * to the given NetworkListener.
 */
package ee.britebex.android.utils.network

import android.net.ConnectivityManager
import android.net.Network

class NetworkStatusCallback(
    val listener: NetworkListener
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        listener.onInternetAvailable()
    }
}
