/*
 * Drives the About and Pengembang screens under Robolectric, building each activity through its
 * full start-up with setup() and then checking what it shows and how it reacts. Every test starts
 * a fresh activity, so no state passes between tests. Back presses are judged by isFinishing, and
 * the email action by the chooser intent that the activity's shadow records as started.
 */
package id.telreren.eklaimbpjs

import android.content.Intent
import android.widget.TextView

import com.google.android.gms.ads.doubleclick.PublisherAdView

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutPengembangTest {

    @Test
    fun aboutShowsBannerAndBackFinishes() {
        val activity = Robolectric.buildActivity(About::class.java).setup().get()
        // The view is fetched as a plain View, so the is-check tests the class of the inflated
        // view itself and not only that the id exists.
        assertTrue(activity.findViewById<android.view.View>(R.id.publisherAdView) is PublisherAdView)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pengembangShowsTextsAndBackFinishes() {
        val activity = Robolectric.buildActivity(Pengembang::class.java).setup().get()
        assertEquals("Tentang", activity.nama.text.toString())
        assertEquals("Kirim Email", activity.findViewById<TextView>(R.id.emailtext).text.toString())
        assertEquals("Tentang Aplikasi", activity.tentang.text.toString())
        // Only non-emptiness is checked for the description, so its wording can change without
        // breaking this test.
        assertTrue(activity.tentangDesk.text.isNotEmpty())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappingKirimEmailOpensEmailChooser() {
        val activity = Robolectric.buildActivity(Pengembang::class.java).setup().get()
        activity.findViewById<TextView>(R.id.emailtext).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The email intent travels wrapped inside the chooser under EXTRA_INTENT, so its action,
        // type, recipients and subject are read from that inner intent.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("message/rfc822", email.type)
        assertArrayEquals(arrayOf("developer@mail.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Alikasi - id.telreren.eklaimbpjs", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
