/*
 * Checks that the main screen's cards and drawer items launch WebActivity with the right address
 * and title, and that WebActivity then shows that title and loads that address. Launches are read
 * back from the shadow's queue of started intents, one intent per click, so each click is checked
 * before the next. The address travels under the extra "web" and the title under "judul", the same
 * keys WebActivity reads.
 */
package id.telreren.eklaimbpjs

import android.content.Intent
import android.webkit.WebView
import android.widget.GridLayout

import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes the next started intent; if nothing was launched since the last call, the intent is
     * null and the component read fails.
     */
    private fun assertOpens(activity: MainActivity, web: String, judul: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(web, intent.getStringExtra("web"))
        assertEquals(judul, intent.getStringExtra("judul"))
    }

    @Test
    fun eachCardOpensItsPage() {
        // Listed in grid child order. Two cards share one address but differ in title, so the
        // title check is what tells them apart.
        val pages = listOf(
            "file:///android_asset/index.html" to "Panduan",
            "https://sso.bpjsketenagakerjaan.go.id/login.bpjs" to "Cek Saldo JHT",
            "https://antrian.bpjsketenagakerjaan.go.id/" to "Antrian Online",
            "https://sso.bpjsketenagakerjaan.go.id/login.bpjs" to "eKlaim JHT",
            "https://tc.bpjsketenagakerjaan.go.id/login.bpjs" to "Layanan PLKK",
            "https://www.bpjsketenagakerjaan.go.id/bpu" to "Daftar Individu (BPU)",
            "https://eproc.bpjsketenagakerjaan.go.id/index.php/account/login" to "e-Procurement",
            "https://daftar.bpjs-kesehatan.go.id/bpjs-checking/" to "Informasi Pembayaran Iuran")
        val activity = main()
        val grid = activity.findViewById<GridLayout>(R.id.mainGrid)
        // Each click is checked at once, keeping every card index paired with its own intent.
        pages.forEachIndexed { i, (web, judul) ->
            grid.getChildAt(i).performClick()
            assertOpens(activity, web, judul)
        }
    }

    @Test
    fun drawerItemsOpenTheirPages() {
        val activity = main()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        // Drawer items are fired through the navigation view's menu, the same way MainActivityTest
        // fires them.
        menu.performIdentifierAction(R.id.panduan, 0)
        assertOpens(activity, "https://drive.google.com/file/d/EXAMPLE_FILE_ID/view?usp=sharing", "Panduan Layanan JKN")
        menu.performIdentifierAction(R.id.kami, 0)
        assertOpens(activity, "https://sipp.bpjs-kesehatan.go.id/sipp/#/home/dashboard", "Info Penanganan")
        menu.performIdentifierAction(R.id.nav_manage, 0)
        assertOpens(activity, "https://www.bpjs-kesehatan.go.id/bpjs/post/categories/MjI/berita", "Berita BPJS")
    }

    @Test
    fun webActivityShowsTitleAndLoadsAddress() {
        // WebActivity is built directly from a hand-made intent; onCreate reads "web" with a
        // non-null assertion, so an intent without that extra would fail at start.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("web", "https://antrian.bpjsketenagakerjaan.go.id/")
            .putExtra("judul", "Antrian Online")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("Antrian Online", activity.supportActionBar!!.title)
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The shadow records the last address handed to loadUrl.
        assertEquals("https://antrian.bpjsketenagakerjaan.go.id/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // A WebViewClient must be set so that followed links load inside this WebView instead of
        // being handed to another app.
        assertTrue(shadowOf(webView).webViewClient != null)
    }

    @Test
    fun guidePageIsInTheAppAssets() {
        val page = RuntimeEnvironment.getApplication().assets.open("index.html").bufferedReader().readText()
        assertTrue(page.contains("<title>Panduan</title>"))
    }
}
