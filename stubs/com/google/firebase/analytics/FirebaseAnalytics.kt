// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves:
// each event is written to the log with its parameters instead of being sent anywhere.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /**
     * The real SDK uploads events; this only logs.
     */
    fun logEvent(name: String, params: Bundle?) {
        val paramsText = params?.keySet()?.sorted()?.joinToString { "$it=${params.get(it)}" } ?: ""
        Log.i(TAG, "$name {$paramsText}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
