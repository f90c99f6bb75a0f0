/*
 * Base screen for one detail view: subclasses supply the theme handling and the
 * BaseDetailFragment, while this class runs the lifecycle, an interstitial ad on back press and
 * the result handed to the caller. Pause, restart and destroy are broadcast on the default
 * EventBus. Every exit goes through finishAfterTransition, which builds the result from the
 * fragment's current item.
 */
package app.detail

import android.content.Intent
import android.os.Bundle
import app.events.FragmentResultEvent
import app.events.PauseEvent
import app.events.RestartEvent
import app.animation2.setupImmersiveMode
import prefs.PreferencesHolder
import theme.ThemeManager
import app.base.BaseActivity
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.promotion.ads.helper.AdsHelper
import org.greenrobot.eventbus.EventBus
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import java.lang.ref.WeakReference
import adcallback.FullScreenAdCallback as AdsListener

abstract class DetailActivity : BaseActivity() {
    // True between onSaveInstanceState and the next onResume
    var stateSaved = false
    /**
     * Name of the calling fragment from the intent extras; it gates both the OK result and the
     * shared-element exit, and is posted as an empty string on destroy when absent.
     */
    var fromFragment: String? = null
    // Set when the back press showed an interstitial ad; the activity finishes when it resumes
    var interstitialShown = false
    // True when the activity was recreated from a saved state
    var restored = false
    lateinit var detailFragment: BaseDetailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is resolved and applied before super.onCreate, so it is in place before the
        // base class and the layout are set up.
        val isDark = isDarkTheme()
        applyTheme(isDark)
        super.onCreate(savedInstanceState)
        val controller = PlayerController.getInstance(applicationContext)
        PlayerUtils.bindPlayer(controller)
        setContentView(R.layout.activity_detail)
        val extras = intent.extras
        if (extras != null) {
            fromFragment = extras.getString("args-from-fragment")
        }
        detailFragment = createDetailFragment(extras)
        val extras2 = intent.extras
        detailFragment.bindArguments(extras2)
        // After recreation the fragment manager already holds the restored fragment, so it
        // replaces the new one; if several match, the last one in the list wins.
        if (savedInstanceState != null) {
            for (value in supportFragmentManager.fragments) {
                if (value is BaseDetailFragment) {
                    detailFragment = value
                }
            }
        }
        setupImmersiveMode(isDark, Int.MAX_VALUE)
        if (savedInstanceState != null) {
            restored = true
        }
    }

    abstract fun applyTheme(isDark: Boolean)

    open fun isSelectMode(): Boolean = false

    open fun isDarkTheme(): Boolean {
        // Creates the shared theme manager on first use, otherwise only refreshes its context
        val current = ThemeManager.instance
        if (current == null) {
            val manager = ThemeManager()
            manager.prefsHolder = PreferencesHolder.getInstance(this)
            manager.theme = manager.prefsHolder.preferences.getInt("key_theme", -1)
            manager.contextRef = WeakReference(this)
            ThemeManager.instance = manager
        } else {
            current.contextRef = WeakReference(this)
        }
        // Only a stored value of 1 counts as dark; the default of -1, used when nothing is saved,
        // yields false.
        return ThemeManager.instance!!.theme == 1
    }

    abstract fun createDetailFragment(args: Bundle?): BaseDetailFragment

    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        interstitialShown = savedInstanceState.getBoolean("key-show-interstitial-ad")
    }

    /**
     * Covers an ad shown before the activity was paused or recreated: once it is back in the
     * foreground, it closes instead of staying open.
     */
    final override fun onResume() {
        super.onResume()
        stateSaved = false
        if (interstitialShown) {
            finishAfterTransition()
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key-show-interstitial-ad", interstitialShown)
        stateSaved = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(FragmentResultEvent(fromFragment.orEmpty(), stateSaved))
    }

    final override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(PauseEvent())
    }

    final override fun onRestart() {
        super.onRestart()
        EventBus.getDefault().post(RestartEvent())
    }

    final override fun onBackPressed() {
        val from = ""
        val adsHelper = AdsHelper.getInstance(application)
        // The return value records whether an ad was shown; if it was, closing the ad finishes the
        // activity and the normal back handling is skipped.
        interstitialShown = adsHelper.showInterstitialAd(this, from, true, object : AdsListener {
            override fun onAdClosed() {
                finishAfterTransition()
            }

            override fun onAdShowed() {
            }
        })
        if (!interstitialShown) {
            super.onBackPressed()
        }
    }

/**
 * Example: opened with a fromFragment name and not restored, the shared-element exit runs; after
 * recreation, or without a name, the activity finishes with no animation.
 */
final override fun finishAfterTransition() {
    val detailItem = detailFragment.currentItem
    val data = Intent()
    // The item is returned only when the calling fragment is known.
    if (detailItem != null && fromFragment != null) {
        data.putExtra("key-result-shared", detailItem)
        fromFragment?.let {
            data.putExtra("args-from-fragment", it)
        }
        setResult(RESULT_OK, data)
    } else {
        setResult(RESULT_CANCELED, data)
    }
    if (fromFragment != null && !restored) {
        super.finishAfterTransition()
    } else {
        overridePendingTransition(0, 0)
        finish()
    }
}

    /**
     * A plain commit throws if it is called after state has been saved.
     */
    fun showDetailFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.select_detail_container, detailFragment)
        transaction.commit()
    }
}
