/*
 * Exercises MainActivity under Robolectric: the greeting and date on the main screen, the toolbar
 * toggle and menu, the drawer items, the image slider, the rate-app fallback and the exit dialog.
 * Each test builds its own activity through setup(). Launched screens are observed through the
 * shadow's queue of started intents, read with nextStartedActivity, which hands out each intent
 * once and gives null when none is left. Drawer and dialog changes posted to the main looper are
 * flushed with ShadowLooper before their state is checked. Private slider fields are read by
 * reflection.
 */
package id.telreren.eklaimbpjs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.daimajia.slider.library.SliderLayout
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field counts from 1 for Sunday to 7
     * for Saturday.
     */
    private val hari = arrayOf("Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu")
    /**
     * Indexed directly by Calendar.MONTH, which counts from 0 for January.
     */
    private val bulan = arrayOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
        "Agustus", "September", "Oktober", "November", "Desember")

    /**
     * Creates, starts and resumes a fresh MainActivity and returns it, so each test sees the
     * screen as it is after start-up.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Selects a drawer item by id through the NavigationView's own menu, so the selection goes
     * wherever that view sends it, without the drawer having to be open.
     */
    private fun drawerItem(activity: MainActivity, id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
    }

    /** Nothing draws under Robolectric, so the drawer's slide is run to its end here. */
    private fun settle(drawer: DrawerLayout) {
        // Time is advanced before computeScroll so the drawer's scroller can reach its end, and
        // the last idle runs whatever that step posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        drawer.computeScroll()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun mainScreenGreetsForTheHourAndShowsTheIndonesianDate() {
        // Two hours per greeting, the first and last of each band, pin its edges: 0 to 11 Pagi, 12
        // to 14 Siang, 15 to 17 Sore, 18 to 23 Malam.
        val salam = mapOf(0 to "Pagi", 11 to "Pagi", 12 to "Siang", 14 to "Siang",
            15 to "Sore", 17 to "Sore", 18 to "Malam", 23 to "Malam")
        // The JVM default zone is global, so it is saved here and restored in finally, keeping
        // later tests on the original zone even when an assertion fails.
        val asli = TimeZone.getDefault()
        try {
            for ((jam, kata) in salam) {
                // A zone whose local hour is now jam.
                val selisih = Math.floorMod(jam - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12
                // The offset is folded into -12..+11 so it forms a valid GMT offset; for example,
                // for jam 3 at 20:00 UTC, floorMod(3 - 20 + 12, 24) = 19, and minus 12 gives +7,
                // so the zone is GMT+07:00 with a local hour of 3.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", selisih)))
                val activity = start()
                // Calendar.getInstance() now uses the zone just set, so the expected date is the
                // date in that zone, which can differ from the UTC date.
                val c = Calendar.getInstance()
                val tvMainSalam = activity.findViewById<TextView>(R.id.tvMainSalam)
                assertEquals("Selamat $kata \nPeserta Jaminan Kesehatan Nasional", tvMainSalam.text.toString())
                // The greeting must already carry an animation once the activity is set up.
                assertTrue(shadowOf(tvMainSalam).animations.isNotEmpty())
                assertEquals("${hari[c.get(Calendar.DAY_OF_WEEK) - 1]}, ${c.get(Calendar.DAY_OF_MONTH)} ${bulan[c.get(Calendar.MONTH)]} ${c.get(Calendar.YEAR)}",
                    activity.findViewById<TextView>(R.id.tvDate).text.toString())
            }
        } finally {
            TimeZone.setDefault(asli)
        }
    }

    @Test
    fun mainScreenHasToolbarDrawerSlidesAndCards() {
        val activity = start()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(activity.supportActionBar != null && toolbar.navigationIcon != null)

        // The toggle on the toolbar opens the drawer.
        val toggle = ArrayList<View>()
        // The toggle is found by its content description rather than an id; single() also fails if
        // zero or several views match.
        toolbar.findViewsWithText(toggle, "Buka menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        toggle.single().performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        val slider = activity.findViewById<SliderLayout>(R.id.slider)
        // Moves to each of the five slides in turn and pairs its caption with its image resource,
        // read from the private mRes field; a repeated caption would collapse two entries and fail
        // the comparison.
        val slides = (0..4).associate {
            slider.setCurrentPosition(it)
            slider.currentSlider.description to ReflectionHelpers.getField<Int>(slider.currentSlider, "mRes")
        }
        assertEquals(mapOf("Antri Online" to R.drawable.slide1, "JHT" to R.drawable.slide2, "BPJS Indonesia" to R.drawable.slide3,
            "GIS BPJS" to R.drawable.slide4, "BPJS Pekerja" to R.drawable.slide5), slides)

        val grid = activity.findViewById<GridLayout>(R.id.mainGrid)
        // Exactly eight children, each a CardView; WebActivityTest depends on the same child order
        // for each card's page.
        assertEquals(8, grid.childCount)
        assertTrue((0..7).all { grid.getChildAt(it) is CardView })
    }

    @Test
    fun toolbarMenuSharesStoreLinkAndShowsVersion() {
        val activity = start()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu

        // performIdentifierAction runs the toolbar menu's own item handling, just as a tap on the
        // share item would.
        menu.performIdentifierAction(R.id.share_button, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared link travels inside the chooser under EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("http://play.google.com/store/apps/details?id=id.telreren.eklaimbpjs", send.getStringExtra(Intent.EXTRA_TEXT))

        menu.performIdentifierAction(R.id.action_settings, 0)
        // getLatestDialog returns the most recently shown dialog, here the version dialog opened
        // by the settings item.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Versi 2019.12", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun drawerOpensAboutDeveloperPageAndClosesOnOtherItems() {
        val activity = start()
        drawerItem(activity, R.id.about)
        // About opens through an explicit component, so it is matched by class name.
        assertEquals(About::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        drawerItem(activity, R.id.applain)
        val lain = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, lain.action)
        assertTrue(lain.hasCategory(Intent.CATEGORY_BROWSABLE))
        // The developer page goes out as a browsable VIEW intent carrying the web address as its
        // data.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", lain.dataString)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is opened without animation, so it is already open when the item is handled.
        drawer.openDrawer(GravityCompat.START, false)
        // The share item is passed straight to onNavigationItemSelected even though it comes from
        // the toolbar menu: the handler must still return true and close the drawer, and the null
        // read below shows that no screen was started for it.
        assertTrue(activity.onNavigationItemSelected(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.share_button)))
        settle(drawer)
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rateAppOpensStoreAppOrFallsBackToWebAddress() {
        val activity = start()
        val app = shadowOf(activity.application)
        // checkActivities(true) makes startActivity fail for intents that no registered activity
        // answers, so the test decides which address the rate action can open.
        app.checkActivities(true)
        val pm = shadowOf(activity.packageManager)
        // Registers a handler activity for VIEW intents with the given scheme, which makes intents
        // using that scheme resolvable.
        val answers = { scheme: String ->
            val handler = ComponentName(scheme, "$scheme.Main")
            pm.addActivityIfNotPresent(handler)
            pm.addIntentFilterForActivity(handler, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme(scheme)
            })
        }
        // With only http answering, the market address cannot open and the web address is used
        // instead.
        answers("http")

        drawerItem(activity, R.id.RateApp)
        assertEquals("http://play.google.com/store/apps/details?id=id.telreren.eklaimbpjs", app.nextStartedActivity.dataString)

        // The http handler is still registered, so getting the market address here shows that
        // market is preferred whenever it can be opened.
        answers("market")
        drawerItem(activity, R.id.RateApp)
        assertEquals("market://details?id=id.telreren.eklaimbpjs", app.nextStartedActivity.dataString)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val activity = start()
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Apa Kamu Ingin Keluar ?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Cancelling must dismiss the dialog and leave the activity running; idling lets the
        // posted dismissal take effect before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing || activity.isFinishing)

        // Each back press shows a new dialog, so the latest one is looked up again before pressing
        // its positive button.
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun slidesToastTheirCaptionLogPagesAndCycleEvery4sUntilStopped() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val slider = controller.get().findViewById<SliderLayout>(R.id.slider)
        // Tapping the current slide's view must raise a short toast showing that slide's caption.
        slider.currentSlider.view.performClick()
        assertEquals(slider.currentSlider.description, ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)

        // Moving from position 0 to the next page must log the new index under the tag "Slider
        // Demo".
        slider.setCurrentPosition(0)
        slider.moveNextPosition()
        assertTrue(ShadowLog.getLogsForTag("Slider Demo").any { it.msg == "Page Changed: 1" })

        // Automatic cycling is set to 4000 ms and running after setup; pausing and stopping the
        // activity must turn it off.
        assertEquals(4000L, ReflectionHelpers.getField<Long>(slider, "mSliderDuration"))
        assertTrue(ReflectionHelpers.getField<Boolean>(slider, "mCycling"))
        controller.pause().stop()
        assertFalse(ReflectionHelpers.getField<Boolean>(slider, "mCycling"))
    }
}
