/*
 * Hosts the bottom navigation and swaps one fragment at a time into fragment_content through
 * FragmentFlowManager. onCreate sets up images, ads and a SharedPrefsStorage, then shows the
 * sounds screen. Fragments later fetch that storage through sharedPrefsStorage(). The navigation
 * listener asks shouldClick first, so tapping the sounds, stickers or about tab while that screen
 * is already shown adds no duplicate back-stack entry. Back closes the activity when the shown
 * fragment is a HomeFragment; otherwise default back handling pops the stack.
 */
package br.com.evverel.ventura

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import br.com.dorredor.simplewallpaperlib.flowmanager.FragmentFlowManager
import br.com.evverel.ventura.about.AboutFragment
import br.com.evverel.ventura.otherapps.OtherAppsFragment
import br.com.evverel.ventura.sounds.SoundsFragment
import br.com.evverel.ventura.util.BottomNavigationViewHelper
import br.com.evverel.ventura.util.FrescoInitializer
import br.com.evverel.ventura.util.HomeFragment
import br.com.evverel.ventura.util.SharedPrefsStorage
import br.com.evverel.ventura.videos.VideosFragment
import br.com.evverel.ventura.videos.WebviewVideosFragment

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView

import unnamed.AppodealHandler
import unnamed.StickersViewPagerFragment

class MainActivity : AppCompatActivity() {
    /**
     * Stays null until onCreate assigns it. Fragments read it through sharedPrefsStorage().
     */
    private var mSharedPrefsStorage: SharedPrefsStorage? = null

    /**
     * Returning true marks the tapped item as selected. Returning false leaves the selection
     * unchanged, which happens when shouldClick refuses or no case matches the id.
     */
    private val mOnNavigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener = BottomNavigationView
        .OnNavigationItemSelectedListener { item ->
        if (shouldClick(item.itemId)) {
            when (item.itemId) {
                R.id.navigation_sounds -> {
                    showSoundsFragment()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_stickers -> {
                    showStickersFragment()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_videos -> {
                    showVideosFragment()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_other_apps -> {
                    showOtherAppsFragment()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_about -> {
                    showAboutFragment()
                    return@OnNavigationItemSelectedListener true
                }
            }
        }
        false
    }

    /**
     * Returns false only when the tapped tab's fragment already fills fragment_content, for the
     * sounds, stickers and about pairs. For example, SoundsFragment shown with navigation_sounds
     * tapped gives false. navigation_videos passes whatever is shown, because no pair covers it.
     */
    private fun shouldClick(item: Int): Boolean {
        return ((supportFragmentManager.findFragmentById(R.id.fragment_content) !is SoundsFragment
                || item != R.id.navigation_sounds)
                && (supportFragmentManager.findFragmentById(R.id.fragment_content) !is StickersViewPagerFragment
                || item != R.id.navigation_stickers) && (supportFragmentManager.findFragmentById(R.id.fragment_content)
                !is AboutFragment
                || item != R.id.navigation_about))
    }

    /**
     * Initiate Fresco method indicating that the library is initializing
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so whatever it initializes is ready when the layout
        // inflates.
        FrescoInitializer.initialize(this)
        setContentView(R.layout.activity_main)
        // Must follow setContentView, because initAds looks up the banner view by id.
        initAds()
        // Assigned before any fragment is shown, so fragments reading it in onViewCreated find it
        // set.
        mSharedPrefsStorage = SharedPrefsStorage(applicationContext)
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        BottomNavigationViewHelper.removeShiftMode(findViewById<BottomNavigationView>(R.id.navigation))
        // Like every showFragment call, this also adds a back-stack entry, including for the first
        // screen.
        showSoundsFragment()

    }

    private fun initAds() {
        val appodealHandler = AppodealHandler.getInstance(this)
        appodealHandler.initAds(this)
        appodealHandler.bannerCallbacks = bannerCallbacks
        appodealHandler.showBanner(findViewById<AdView>(R.id.banner))
    }

    /**
     * Every screen switch goes through here, so each one replaces fragment_content and pushes onto
     * the back stack.
     */
    private fun showFragment(fragment: Fragment) {
        FragmentFlowManager.showFragment(fragment, R.id.fragment_content,
            supportFragmentManager)
    }

    private fun showSoundsFragment() {
        showFragment(SoundsFragment.getInstance())
    }

    private fun showStickersFragment() {
        showFragment(StickersViewPagerFragment.getInstance())
    }

    private fun showVideosFragment() {
        showFragment(VideosFragment.getInstance())
    }

    private fun showWebviewVideos() {
        showFragment(WebviewVideosFragment.getInstance())
    }

    private fun showOtherAppsFragment() {
        showFragment(OtherAppsFragment.getInstance())
    }

    private fun showAboutFragment() {
        showFragment(AboutFragment.getInstance())
    }

    /**
     * Finishes the activity when a home fragment is showing, otherwise goes back
     */
    override fun onBackPressed() {
        // AboutFragment implements HomeFragment, so Back on the about screen closes the activity
        // instead of popping the stack.
        if (supportFragmentManager.findFragmentById(R.id.fragment_content) is HomeFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    var consent: Boolean = false

    companion object {
        const val CONSENT = "CONSENT"
    }

    /**
     * Makes the banner view visible only after an ad has loaded into it.
     */
    var bannerCallbacks = object: AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            findViewById<AdView>(R.id.banner).visibility = View.VISIBLE
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    fun sharedPrefsStorage(): SharedPrefsStorage? {
        return mSharedPrefsStorage
    }
}
