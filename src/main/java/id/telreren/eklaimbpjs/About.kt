/*
 * Shows the about screen with a banner ad loaded as it opens, and on back press requests a
 * full-screen interstitial ad and then closes. A new interstitial is made on each back press, and
 * its listener shows it only once it reports loaded.
 */
package id.telreren.eklaimbpjs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

class About : Activity() {


    private var interstitial: InterstitialAd? = null
    private var mPublisherAdView: PublisherAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.about)

        PublisherAdView(this).setAdSizes(AdSize.BANNER)
        // The banner comes from the layout, and the !! below assumes R.layout.about has a view
        // with this id; if not, onCreate throws.
        mPublisherAdView = findViewById<View>(R.id.publisherAdView) as PublisherAdView?
        val adRequest = PublisherAdRequest.Builder().build()
        mPublisherAdView!!.loadAd(adRequest)

    }

    override fun onBackPressed() {
        interstitial = InterstitialAd(this)
        interstitial!!.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        val adRequest = AdRequest.Builder().build()

        interstitial!!.loadAd(adRequest)
        interstitial!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (interstitial!!.isLoaded) {
                    interstitial!!.show()
                }
            }
        }

        // The screen closes at once and does not wait for the interstitial request to finish.
        finish()
    }
}
