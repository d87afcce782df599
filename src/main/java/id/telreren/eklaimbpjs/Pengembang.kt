/*
 * Shows the developer screen: a banner ad loads in onCreate, three labels get fixed text, and
 * tapping the email label opens a chooser of mail apps. onCreate must run first, because it binds
 * the lateinit text views that the click listener and KirimEmail rely on. Back press works as on
 * the about screen: it requests an interstitial that shows itself when loaded, then finishes.
 */
package id.telreren.eklaimbpjs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

class Pengembang : Activity() {

    internal lateinit var nama : TextView
    internal lateinit var tentangDesk : TextView

    internal lateinit var tentang : TextView
    internal lateinit var email : TextView

    internal lateinit var con: Context

    private var interstitial: InterstitialAd? = null
    private var mPublisherAdView: PublisherAdView? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.pengembang)

        PublisherAdView(this).setAdSizes(AdSize.BANNER)
        mPublisherAdView = findViewById<View>(R.id.publisherAdView) as PublisherAdView?
        val adRequest = PublisherAdRequest.Builder().build()
        mPublisherAdView!!.loadAd(adRequest)

        con = this

        nama = this.findViewById<View>(R.id.nama) as TextView
        // tentangDesk is bound to the penjelasan view but, unlike the other three labels, keeps
        // whatever text the layout gives it.
        tentangDesk = this.findViewById<View>(R.id.penjelasan) as TextView
        email = this.findViewById<View>(R.id.emailtext) as TextView
        tentang = this.findViewById<View>(R.id.tentang) as TextView

        nama.text = "Tentang"
        email.text = "Kirim Email"
        tentang.text = "Tentang Aplikasi"
        // The listener is set only after email is bound above, so a tap can never reach an
        // uninitialised lateinit field.
        email.setOnClickListener { KirimEmail() }


    }
    /**
     * Builds an ACTION_SEND intent typed message/rfc822 so the chooser lists mail apps, with a
     * fixed recipient and subject and an empty body. If no app can take it, startActivity throws
     * ActivityNotFoundException, which is caught and shown as a short toast instead.
     */
    fun KirimEmail() {

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, "Alikasi - id.telreren.eklaimbpjs")
            putExtra(Intent.EXTRA_TEXT, "")
        }
        try {
            startActivity(Intent.createChooser(intent, "Send Email..."))
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(this, "There are no email clients installed", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {

        // Each back press builds a new InterstitialAd and replaces any earlier one held in this
        // field.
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

        // finish() runs right after the request is sent, so the screen closes without waiting for
        // the ad.
        finish()
    }



}
