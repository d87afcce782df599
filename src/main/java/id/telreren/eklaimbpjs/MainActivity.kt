/*
 * Builds a screen with an auto-cycling image slider, a navigation drawer, a grid of cards and a
 * greeting with today's date, all wired up in onCreate. Each card and three drawer entries start
 * WebActivity, passing a page address under "web" and a title under "judul"; other entries open
 * About, the store or a share chooser. onCreate must turn the weekday into hariIni before calling
 * getToday, because getToday builds the date line from it. Slider auto-cycling pauses in onStop
 * and resumes in onRestart, and back presses go through a confirmation dialog instead of closing
 * at once.
 */
package id.telreren.eklaimbpjs

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.GridLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.daimajia.slider.library.Tricks.ViewPagerEx
import com.google.android.material.navigation.NavigationView

import java.util.Calendar

/**
 * Acts as its own listener for drawer items, slide clicks and slider page changes, so those
 * callbacks are the overrides further down.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Set once in onCreate and dereferenced with !! everywhere after, so it must not be used
     * before setContentView and findViewById have run.
     */
    private var GambarSlider: SliderLayout? = null
    internal lateinit var mainGrid: GridLayout
    var tvToday: TextView? = null
    lateinit var tvMainSalam: TextView
    var animTv: Animation? = null
    /**
     * Holds the weekday name, first as DateFormat gives it and then replaced by its Indonesian
     * name in onCreate; getToday reads it, so it must be set before that call.
     */
    var hariIni: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        
        GambarSlider = findViewById(R.id.slider)

        // Maps each slide caption to its drawable. Because this is a HashMap, slides are added in
        // the map's hash order, not in the order of these puts.
        val file_maps = HashMap<String, Int?>()
        file_maps["Antri Online"] = R.drawable.slide1
        file_maps["JHT"] = R.drawable.slide2
        file_maps["BPJS Indonesia"] = R.drawable.slide3
        file_maps["GIS BPJS"] = R.drawable.slide4
        file_maps["BPJS Pekerja"] = R.drawable.slide5

        for (name in file_maps.keys){
            val textSliderView = TextSliderView(this)

            val drawable = file_maps[name]

            // Every entry here has a non-null drawable, so this branch runs for all five slides;
            // caption, image, scale type and click listener are only set inside it.
            if (drawable != null) {
                textSliderView.description(name)
                    .image(drawable)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this)
            }

            // The slide's name is stored under "extra" so onSliderClick can read it back; the
            // bundle has to exist before putString, hence the new Bundle first.
            textSliderView.bundle(Bundle())
            textSliderView.bundle.putString("extra", name)

            GambarSlider!!.addSlider(textSliderView)
        }
        // Accordion transition, centred dots at the bottom, animated captions and 4000 ms between
        // automatic slides; the page-change listener feeds onPageSelected.
        GambarSlider!!.setPresetTransformer(SliderLayout.Transformer.Accordion)
        GambarSlider!!.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        GambarSlider!!.setCustomAnimation(DescriptionAnimation())
        GambarSlider!!.setDuration(4000)
        GambarSlider!!.addOnPageChangeListener(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toggle links the toolbar's drawer icon with the DrawerLayout; syncState makes the
        // icon match whether the drawer is currently open or closed.
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.setDrawerListener(toggle)
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        mainGrid = findViewById(R.id.mainGrid)
        // Click handlers are attached to the first eight grid children, so the layout must have at
        // least that many.
        setSingleEvent(mainGrid)

        tvToday = findViewById(R.id.tvDate)
        tvMainSalam = findViewById(R.id.tvMainSalam)

        // The greeting's animation runs once here; setSalam later only changes its text.
        animTv = AnimationUtils.loadAnimation(this, R.anim.anim_tv)
        tvMainSalam.startAnimation(animTv)

        val c = Calendar.getInstance()
        val date = c.time
        // Full weekday name in the device language, such as "Monday" on an English device.
        // DateFormat.format returns a CharSequence, hence the cast. On a device in another
        // language none of the English comparisons below match and the locale's own name is kept.
        hariIni = DateFormat.format("EEEE", date) as String

        // Translate the English day name to Indonesian
        if (hariIni!!.equals("sunday", ignoreCase = true)){
            hariIni = "Minggu"
        } else if (hariIni!!.equals("monday", ignoreCase = true)){
            hariIni = "Senin"
        } else if (hariIni!!.equals("tuesday", ignoreCase = true)){
            hariIni = "Selasa"
        } else if (hariIni!!.equals("wednesday", ignoreCase = true)){
            hariIni = "Rabu"
        } else if (hariIni!!.equals("thursday", ignoreCase = true)){
            hariIni = "Kamis"
        } else if (hariIni!!.equals("friday", ignoreCase = true)){
            hariIni = "Jumat"
        } else if (hariIni!!.equals("saturday", ignoreCase = true)){
            hariIni = "Sabtu"
        }

        // getToday reads hariIni, so it must come after the translation above; setSalam does not
        // depend on it.
        getToday()
        setSalam()
    }

    private fun setToggleEvent(mainGrid: GridLayout) {
        for (i in 0..mainGrid.childCount -1) {

            val cardView = mainGrid.getChildAt(i) as CardView

            cardView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val color = cardView.cardBackgroundColor.defaultColor
                    // Color.WHITE is the same value "#FFFFFF" parses to. So each tap flips the card
                    // between white and green.
                    if (color == Color.WHITE){

                        cardView.setCardBackgroundColor(Color.parseColor("#45bc52"))
                        Toast.makeText(this@MainActivity, "State : True", Toast.LENGTH_SHORT).show()

                    } else {

                        cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                        Toast.makeText(this@MainActivity, "State : False", Toast.LENGTH_SHORT).show()

                    }
                }
            })
        }
    }

    /**
     * Gives each of the first eight grid cards its own click handler. Every handler starts
     * WebActivity with an address under "web" and a title under "judul"; child 0 loads a page
     * bundled in the app's assets rather than a remote one. With fewer than eight children
     * getChildAt returns null for the missing index and the call on it throws.
     */
    private fun setSingleEvent(mainGrid: GridLayout) {
        mainGrid.getChildAt(0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View ) {
                val istri = Intent(application, WebActivity::class.java)
                istri.putExtra("web", "file:///android_asset/index.html")
                istri.putExtra("judul", "Panduan")
                startActivity(istri)
            }
        })

        // Children 1 and 3 open the same address but under different titles.
        mainGrid.getChildAt(1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View ) {
                val suami = Intent(application, WebActivity::class.java)
                suami.putExtra("web", "https://sso.bpjsketenagakerjaan.go.id/login.bpjs")
                suami.putExtra("judul", "Cek Saldo JHT")
                startActivity(suami)
            }
        })

        mainGrid.getChildAt(2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val suami = Intent(application, WebActivity::class.java)
                suami.putExtra("web", "https://antrian.bpjsketenagakerjaan.go.id/")
                suami.putExtra("judul", "Antrian Online")
                startActivity(suami)
            }
        })

        mainGrid.getChildAt(3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val suami = Intent(application, WebActivity::class.java)
                suami.putExtra("web", "https://sso.bpjsketenagakerjaan.go.id/login.bpjs")
                suami.putExtra("judul", "eKlaim JHT")
                startActivity(suami)
            }
        })

        mainGrid.getChildAt(4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val suami = Intent(application, WebActivity::class.java)
                suami.putExtra("web", "https://tc.bpjsketenagakerjaan.go.id/login.bpjs")
                suami.putExtra("judul", "Layanan PLKK")
                startActivity(suami)
            }
        })

        mainGrid.getChildAt(5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val suami = Intent(application, WebActivity::class.java)
                suami.putExtra("web", "https://www.bpjsketenagakerjaan.go.id/bpu")
                suami.putExtra("judul", "Daftar Individu (BPU)")
                startActivity(suami)
            }
        })

        mainGrid.getChildAt(6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val suami = Intent(application, WebActivity::class.java)
                suami.putExtra("web", "https://eproc.bpjsketenagakerjaan.go.id/index.php/account/login")
                suami.putExtra("judul", "e-Procurement")
                startActivity(suami)
            }
        })

        mainGrid.getChildAt(7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val suami = Intent(application, WebActivity::class.java)
                suami.putExtra("web", "https://daftar.bpjs-kesehatan.go.id/bpjs-checking/")
                suami.putExtra("judul", "Informasi Pembayaran Iuran")
                startActivity(suami)
            }
        })

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // Returning true makes the inflated menu appear.
        return true
    }

    /**
     * Handles the two action-bar items and returns true for them; any other id is passed to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle action bar item clicks here.
        val id = item.itemId

        if (id == R.id.share_button) {
            Toast.makeText(this, "Share", Toast.LENGTH_LONG).show()
            // Builds a plain-text ACTION_SEND carrying a subject and the store link to this app;
            // wrapping it in a chooser lets the user pick the sharing app each time instead of a
            // default.
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Subject Here"
            )
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "http://play.google.com/store/apps/details?id=id.telreren.eklaimbpjs"
            )
            val title = "Share via"
            // Create intent to show the chooser dialog
            val chooser = Intent.createChooser(sendIntent, title)

            startActivity(chooser)
            return true
        }
        if (id == R.id.action_settings) {
            Toast.makeText(this, "Versi Aplikasi", Toast.LENGTH_LONG).show()
            // Despite the settings id, this only shows a toast and then a dialog with the app
            // name, launcher icon and a fixed version string.
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.app_name)
            builder.setIcon(R.mipmap.ic_launcher)

            builder.setMessage("Versi 2019.12")
            val alert = builder.create()
            alert.show()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Three entries open WebActivity with a "web" address and a "judul" title, as the grid cards
     * do; About has its own activity, and the last two open store pages.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId

        if (id == R.id.panduan) {
            Toast.makeText(this, "panduan", Toast.LENGTH_LONG).show()
            val panduan = Intent(application, WebActivity::class.java)
            panduan.putExtra("web", "https://drive.google.com/file/d/EXAMPLE_FILE_ID/view?usp=sharing")
            panduan.putExtra("judul", "Panduan Layanan JKN")
            startActivity(panduan)
            return true

        } else if (id == R.id.about) {
            Toast.makeText(this, "Tentang", Toast.LENGTH_LONG).show()
            val aboutPage = Intent(applicationContext, About::class.java)
            startActivity(aboutPage)
            return true

        } else if (id == R.id.kami) {
            Toast.makeText(this, "Berita", Toast.LENGTH_LONG).show()
            val cekBerita = Intent(application, WebActivity::class.java)
            cekBerita.putExtra("web", "https://sipp.bpjs-kesehatan.go.id/sipp/#/home/dashboard")
            cekBerita.putExtra("judul", "Info Penanganan")
            startActivity(cekBerita)
            return true

        } else if (id == R.id.nav_manage) {
            Toast.makeText(this, "Berita", Toast.LENGTH_LONG).show()
            val cekBerita = Intent(application, WebActivity::class.java)
            cekBerita.putExtra("web", "https://www.bpjs-kesehatan.go.id/bpjs/post/categories/MjI/berita")
            cekBerita.putExtra("judul", "Berita BPJS")
            startActivity(cekBerita)
            return true

        } else if (id == R.id.RateApp) {
            Toast.makeText(this, "RateApp", Toast.LENGTH_LONG).show()
            val appPackageName = getPackageName()
            // The market: scheme is tried first; if no installed app handles it, startActivity
            // throws ActivityNotFoundException and the same listing is opened over http instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            }
            catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
            }
            return true
        } else if (id == R.id.applain) {
            Toast.makeText(this, "Aplikasi Lain", Toast.LENGTH_LONG).show()
            val i = Intent()
            i.action = Intent.ACTION_VIEW
            // CATEGORY_BROWSABLE limits the match to activities that accept links from a browser,
            // such as the browser itself or a store app.
            i.addCategory(Intent.CATEGORY_BROWSABLE)
            i.data = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")
            startActivity(i)
            return true

        }

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Replaces the default back behaviour: super is never called, so back leaves only when the
     * user confirms. setCancelable(false) keeps back or an outside tap from dismissing the dialog;
     * "Yaa" calls finish and "Tdk" just closes the dialog.
     */
    override fun onBackPressed() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.app_name)
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage("Apa Kamu Ingin Keluar ?")
            .setCancelable(false)
            .setPositiveButton("Yaa",
                DialogInterface.OnClickListener { dialog, id -> finish() })
            .setNegativeButton("Tdk", DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Picks the greeting from the current hour in 24-hour form. The four ranges cover 0 to 23
     * without gaps, so exactly one branch matches; for example hour 13 falls in 12..14 and gives
     * the Siang text.
     */
    private fun setSalam() {

        val timeNow = Calendar.getInstance()
        val hourNow = timeNow.get(Calendar.HOUR_OF_DAY)

        if (hourNow in 0..11) {
            tvMainSalam.setText("Selamat Pagi \nPeserta Jaminan Kesehatan Nasional")

        } else if (hourNow in 12..14) {
            tvMainSalam.setText("Selamat Siang \nPeserta Jaminan Kesehatan Nasional")

        } else if (hourNow in 15..17) {
            tvMainSalam.setText("Selamat Sore \nPeserta Jaminan Kesehatan Nasional")

        } else if (hourNow in 18..23) {
            tvMainSalam.setText("Selamat Malam \nPeserta Jaminan Kesehatan Nasional")

        }

    }

    /**
     * Builds the date line as weekday, day, month name and year; day 5 in month 2 gives
     * "<hariIni>, 5 Februari" followed by the four-digit year. "d" and "M" format without leading
     * zeros, so getMonth parses to 1..12 and one branch always sets monthName.
     */
    private fun getToday() {

        val c = Calendar.getInstance()
        val date = c.time

        val getDay = DateFormat.format("d", date) as String
        val getYear = DateFormat.format("yyyy", date) as String
        val getMonth = DateFormat.format("M", date) as String
        val month = getMonth.toInt()
        var monthName: String? = null

        if (month == 1) {
            monthName = "Januari"
        } else if (month == 2) {
            monthName = "Februari"
        } else if (month == 3) {
            monthName = "Maret"
        } else if (month == 4) {
            monthName = "April"
        } else if (month == 5) {
            monthName = "Mei"
        } else if (month == 6) {
            monthName = "Juni"
        } else if (month == 7) {
            monthName = "Juli"
        } else if (month == 8) {
            monthName = "Agustus"
        } else if (month == 9) {
            monthName = "September"
        } else if (month == 10) {
            monthName = "Oktober"
        } else if (month == 11) {
            monthName = "November"
        } else if (month == 12) {
            monthName = "Desember"
        }

        val today = "$hariIni, $getDay $monthName $getYear"
        // tvToday is looked up in onCreate before getToday is called there, so the !! holds on
        // that path.
        tvToday!!.text = today

    }

    /**
     * Auto-cycling stops while the activity is not visible. It is stopped before super.onStop and
     * started again in onRestart.
     */
    override fun onStop() {
        GambarSlider!!.stopAutoCycle()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart only follows an onStop, so this undoes the stop above; the first start of the
        // activity does not pass through here.
        GambarSlider!!.startAutoCycle()
    }

    /**
     * Shows the caption stored under "extra" in onCreate; every slide added there gets that key,
     * so the !! holds for them.
     */
    override fun onSliderClick(slider: BaseSliderView) {

        Toast.makeText(this,slider.bundle.get("extra")!!.toString(), Toast.LENGTH_SHORT).show()

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Logs each newly selected page index; the other two page callbacks are required by the
        // listener interface and are left empty.
        Log.d("Slider Demo", "Page Changed: $position")
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
