// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
// It shows no ad: loading marks the interstitial loaded and reports it on the main thread, and show()
// reports the ad opened, then closed, through the same AdListener callbacks the real SDK makes.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    private var volume = 1f
    private var configuration = RequestConfiguration(emptyList())

    fun initialize(context: Context) {}

    fun setAppVolume(volume: Float) {
        this.volume = volume
    }

    fun setRequestConfiguration(configuration: RequestConfiguration) {
        this.configuration = configuration
    }
}

class RequestConfiguration(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds = listOf<String>()
        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
    open fun onAdLeftApplication() {}
}

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    /**
     * An interstitial shows once: it needs a new load before it can show again.
     */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        // The real SDK shows a full-screen ad; here opened and closed fire at once, synchronously.
        adListener?.onAdOpened()
        adListener?.onAdClosed()
    }
}
