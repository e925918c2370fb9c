package ee.britebex.android

import com.google.android.gms.ads.AdListener

interface AdCommands {
    fun isAdLoaded(): Boolean
    fun loadAd()
    /**
     * Returns whether the ad was shown.
     */
    fun showAd(adListener: AdListener): Boolean
}
