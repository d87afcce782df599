// Stand-in for Google's ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members About and Pengembang call. No ad ever loads, so isLoaded stays false and
// onAdLoaded is never called.
package com.google.android.gms.ads

import android.content.Context

open class AdListener {
    open fun onAdLoaded() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor() {
    companion object {
        val BANNER = AdSize()
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false

    fun loadAd(request: AdRequest) {}

    fun show() {}
}
