// Stand-in for Google's ads SDK (com.google.android.gms.ads.doubleclick): only the members About
// and Pengembang call. The banner view shows nothing, as no ad ever loads.
package com.google.android.gms.ads.doubleclick

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.AdSize

class PublisherAdRequest private constructor() {
    class Builder {
        fun build() = PublisherAdRequest()
    }
}

class PublisherAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun setAdSizes(vararg adSizes: AdSize) {}

    fun loadAd(request: PublisherAdRequest) {}
}
