/*
 * Shows media items in a swipeable ViewPager2 whose pages are DetailItemFragment instances built
 * by DetailPagerAdapter from the shared items list, which observeData refills from the repository
 * LiveData. Selecting a page updates currentIndex and pendingItem, then loadCurrentMedia starts
 * the video or the delayed image reveal on the visible page, retrying until that page's fragment
 * is ready. Pages report back through playbackCallbacks (fullscreen, audio focus, playback hooks)
 * and dismissCallbacks (drag backgrounds), while subclasses supply views and react through the
 * open hooks. The activity's enter transition is postponed in onCreate and resumed once the
 * opening item's media has loaded, and onAttach rates the device into CpuPerformance.level, which
 * pages read as performanceLevel.
 */
package app.detail

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.animation2.fadeIn
import app.animation2.isLandscape
import app.animation2.setAdsSuppressed
import app.gallery.data.RepositoryLiveData
import app.listener.DetailCallback
import model.ImageItem
import model.MediaItem
import model.VideoItem
import app.performance.CpuPerformance
import app.transition.DetailTransition
import app.util.ContextUtils
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.Collections
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * Subclasses must supply hasDetailOverlay, controlsContainer, setupChildViews and onItemSelected,
 * and the layout must contain detail_pager and detail_banner_ad_layout, because onCreateView and
 * onViewCreated look those ids up.
 */
abstract class BaseDetailFragment : Fragment() {
    /**
     * Assigned in onCreateView, so any use before the view exists throws.
     */
    lateinit var viewPager: ViewPager2
    protected lateinit var pagerAdapter: DetailPagerAdapter
    /**
     * The item the viewer was opened on, read from the "args-items" argument. onMediaLoaded
     * compares its id to decide when to resume the postponed transition.
     */
    protected var argItem: MediaItem? = null
    /**
     * Written by page selection, restored state, the pendingItem lookup and albumCountLiveData. It
     * is not range-checked on write, so readers go through currentItem, which is.
     */
    var currentIndex: Int = 0
    /**
     * Flipped only by onToggleFullscreen. The dismiss callbacks also read it to pick plain black
     * backgrounds.
     */
    protected var isFullscreen: Boolean = false

    /** The names the cut-out viewer (detail.DetailFragment) reads these by. */
    protected val isFullScreen: Boolean
        get() = isFullscreen
    private lateinit var bannerAdLayout: FrameLayout
    private lateinit var mainView: View

    /**
     * True when onCreate received a saved bundle. In that case onMediaLoaded fades the controls in
     * directly instead of resuming the postponed transition.
     */
    private var wasRestored: Boolean = false
    /**
     * The item that should stay on screen across data refreshes. It is restored from saved state
     * and set on page selection, and observeData searches the new list for it.
     */
    private var pendingItem: MediaItem? = null
    /**
     * Set in onAttach. The playback callbacks use it to request and abandon audio focus.
     */
    @JvmField var audioManager: AudioManager? = null

    /**
     * Runs in the constructor, so the transitions are in place before the fragment is added.
     */
    init {
        enterTransition = DetailTransition()
        exitTransition = DetailTransition()
        allowReturnTransitionOverlap = true
        allowEnterTransitionOverlap = true
    }

    /**
     * An optional extra view that is faded and hidden together with controlsContainer. It is null
     * unless a subclass overrides it.
     */
    protected open val transitionGroup: ViewGroup?
        get() = null
    protected open val layoutId: Int = R.layout.fragment_detail_base
    /**
     * This same list instance is handed to DetailPagerAdapter, so it is cleared and refilled in
     * place rather than replaced, followed by refreshIds.
     */
    val items: ArrayList<MediaItem> = ArrayList()

    /**
     * Returns null for an index outside the list. For example, index 5 with three items, or any
     * index before data arrives.
     */
    val currentItem: MediaItem?
        get() {
            return if (this.currentIndex >= 0 && this.currentIndex < this.items.size) this.items[this.currentIndex] else null
        }

    val currentPageFragment: DetailItemFragment?
        get() {
            // Looked up only while resumed and not being removed. It stays null until the page's
            // view is ready, which loadCurrentMedia treats as "try again later".
            if (isResumed && !isRemoving) {
                // ViewPager2 tags its page fragments with "f" followed by the item id
                val fragment = childFragmentManager.findFragmentByTag("f" + pagerAdapter.getItemId(currentIndex))
                if (fragment is DetailItemFragment && !fragment.isRemoving && fragment.isViewReady) {
                    return fragment
                }
            }
            return null
        }

    protected open val isTransitionEnabled: Boolean
        get() = true

    protected abstract val hasDetailOverlay: Boolean

    protected abstract val controlsContainer: ViewGroup
    private val handler: Handler = Handler(Looper.getMainLooper())

    fun loadCurrentMedia() {
        val fragment = this.currentPageFragment
        if (fragment == null) {
            // Dropping pending callbacks first keeps at most one retry queued, however often this
            // is called. Retries repeat every 100 ms with no limit until onDestroyView clears the
            // handler.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(Runnable { this.loadCurrentMedia() }, 100L)
            return
        }

        val item = fragment.mediaItem
        if (item is VideoItem) {
            // The prepared flag is reset before the uri check, so an item without a uri leaves the
            // page unprepared and playback is not started.
            fragment.videoPrepared = false
            val uri = item.uri() ?: return
            fragment.autoPlayPending = true
            // The image view is made visible while the video opens.
            fragment.mImageView.visibility = View.VISIBLE
            val videoView = fragment.videoView
            if (videoView != null) {
                val callback = fragment.callback
                // Muting follows the page callback, whose shouldMute below is true only inside
                // DetailSelectFragment.
                val shouldMute = callback != null && callback.shouldMute()
                videoView.videoUri = uri
                videoView.muted = shouldMute
                videoView.openVideo()
            }
        } else if (item is ImageItem) {
            // Images get onDelayedShow 500 ms later. If a drawable is already set, onImageReady
            // fires at once, which this class's callback ignores.
            fragment.mImageView.postDelayed(Runnable { fragment.onDelayedShow() }, 500L)
            val drawable = fragment.mImageView.drawable
            if (drawable != null) {
                val callback = fragment.callback
                callback?.onImageReady()
            }
        }
    }

    /**
     * Stays 1 until onAttach copies CpuPerformance.level into it. Pages read it through
     * getPerformanceLevel.
     */
    protected var performanceLevel: Int = 1

    /**
     * Passed to every page by the adapter, so each page's playback events reach this fragment's
     * hooks.
     */
    private val playbackCallbacks: DetailCallback = object : DetailCallback {
        override fun onToggleFullscreen() {
            val fragment = this@BaseDetailFragment
            fragment.isFullscreen = !fragment.isFullscreen
            val fullscreen = fragment.isFullscreen
            val window = fragment.activity?.window
            if (window != null) {
                val decorView = window.decorView
                val systemUiVisibility = decorView.systemUiVisibility
                // Hide or show the status and navigation bars in immersive mode
                val flags = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
                // OR sets the three flags, and AND with the inverse clears only those three bits,
                // so other visibility flags survive. For example, 0 becomes
                // FULLSCREEN|HIDE_NAVIGATION|IMMERSIVE and then back to 0.
                decorView.systemUiVisibility = if (fullscreen) systemUiVisibility or flags else systemUiVisibility and flags.inv()
            }
            // Runs even without a window, so the views always follow the new state.
            fragment.updateUiForFullscreen(fragment.isFullscreen)
        }

        override fun onVideoPause() {
            this@BaseDetailFragment.onPlaybackPaused()
            // Pairs with the request in onVideoStart, which uses the same null listener.
            audioManager?.abandonAudioFocus(null)
        }

        override fun shouldMute(): Boolean {
            return this@BaseDetailFragment is DetailSelectFragment
        }

        override fun onVideoComplete() {
            this@BaseDetailFragment.onPlaybackCompleted()
        }

        override fun onVideoPrepared() {
        }

        override fun onVideoProgress(position: Long, duration: Long) {
            this@BaseDetailFragment.onPlaybackProgress(position, duration)
        }

        override fun getPerformanceLevel(): Int {
            return this@BaseDetailFragment.performanceLevel
        }

        override fun isFullscreen(): Boolean {
            return this@BaseDetailFragment.isFullscreen
        }

        override fun onMediaLoaded(mediaItem: MediaItem) {
            val argItem = this@BaseDetailFragment.argItem
            // Only the load of the item the viewer was opened on matters; loads of neighbouring
            // pages are ignored.
            if (argItem != null && argItem.id == mediaItem.id) {
                // On a first launch with transitions, the postponed transition resumes, and the
                // fade-in is left to the transition listener from onCreate. When restored or
                // without transitions there is nothing to wait for, so controls fade and the image
                // reveal is scheduled here.
                if (this@BaseDetailFragment.isTransitionEnabled && !this@BaseDetailFragment.wasRestored) {
                    val activity = this@BaseDetailFragment.activity
                    if (activity != null) {
                        ActivityCompat.startPostponedEnterTransition(activity)
                    }
                } else {
                    if (this@BaseDetailFragment.isTransitionEnabled) {
                        fadeIn(this@BaseDetailFragment.controlsContainer)
                        this@BaseDetailFragment.transitionGroup?.let { fadeIn(it) }
                    }
                    val fragment = this@BaseDetailFragment.currentPageFragment
                    if (fragment != null && fragment.mediaItem is ImageItem) {
                        fragment.mImageView.postDelayed(Runnable { fragment.onDelayedShow() }, 500L)
                    }
                }
            }
        }

        override fun onVideoStart() {
            this@BaseDetailFragment.onPlaybackStarted()
            // The focus is given up again on pause and stop.
            audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        override fun onImageReady() {
        }

        override fun onVideoStop() {
            // Leaves fullscreen first through onToggleFullscreen, so system bars, banner and
            // controls come back before the stop hook runs.
            if (this@BaseDetailFragment.isFullscreen) {
                onToggleFullscreen()
            }
            onPlaybackStopped()
            audioManager?.abandonAudioFocus(null)
        }
    }

    /**
     * With threshold 0 and isDismissable false, dragging only fades the background. Dragging down
     * is allowed only when hasDetailOverlay is true, and dragging up never.
     */
    private val dismissCallbacks: DismissFrameLayout.DismissListener = object : DismissFrameLayout.DismissListener {
        override fun getThreshold(): Float {
            return 0.0f
        }

        override fun isDismissable(): Boolean {
            return false
        }

        override fun onProgress(offset: Float) {
        }

        // Undoes onFling: paging is re-enabled and both backgrounds return to opaque theme
        // colours, or black in fullscreen. Magenta is the fallback when the theme lacks the
        // attribute.
        override fun onCancel() {
            viewPager.setUserInputEnabled(true)
            val bgColor = if (isFullscreen) Color.BLACK else {
                val ta = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                try { ta.getColor(0, Color.MAGENTA) } finally { ta.recycle() }
            }
            mainView.setBackgroundColor(bgColor)

            val pageBgColor = if (isFullscreen) Color.BLACK else {
                val pageBgTypedArray = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg))
                try { pageBgTypedArray.getColor(0, Color.MAGENTA) } finally { pageBgTypedArray.recycle() }
            }
            viewPager.setBackgroundColor(pageBgColor)

            // The banner stays hidden in landscape or fullscreen, matching onViewCreated and
            // updateUiForFullscreen.
            bannerAdLayout.visibility = if (bannerAdLayout.context.isLandscape || isFullscreen) View.GONE else View.VISIBLE
            if (hasDetailOverlay) onDetailShown()
        }

        override fun onDismiss() {
            activity?.finishAfterTransition()
        }

        override fun onFling(offset: Float) {
            // Paging is blocked while the page is dragged, so the drag does not also swipe.
            viewPager.setUserInputEnabled(false)
            // Background opacity falls with the drag distance. For example, offset -0.4 gives 255
            // - 102 = 153.
            val alpha = 255 - (Math.abs(offset) * 255).toInt()
            
            val targetColor = if (isFullscreen) Color.BLACK else {
                val ta = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                try { ta.getColor(0, Color.MAGENTA) } finally { ta.recycle() }
            }
            
            val red = Color.red(targetColor)
            val green = Color.green(targetColor)
            val blue = Color.blue(targetColor)
            
            // Keeps the target colour's channels and replaces only alpha. The pager becomes
            // transparent so this fading background shows through.
            val mainBg = Color.argb(alpha, red, green, blue)
            mainView.setBackgroundColor(mainBg)
            viewPager.setBackgroundColor(Color.TRANSPARENT)
            
            bannerAdLayout.visibility = View.GONE
            if (hasDetailOverlay) onOverlayShown()
        }

        override fun onReset() {
        }

        override fun canDragDown(): Boolean {
            return hasDetailOverlay
        }

        override fun canDragUp(): Boolean {
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned activity result switches ads suppression on.
        setAdsSuppressed(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The rating runs only while CpuPerformance has no computed level. Later attaches just
        // copy the stored level.
        if (!CpuPerformance.isLevelComputed) {
            // Rate the device from its total memory and its highest CPU frequency
            CpuPerformance.level = -1
            val memoryInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
            // Bytes to MiB (1024 × 1024). For example, 3,900 MiB falls into memory level 2.
            val totalMemMb = memoryInfo.totalMem / 1048576L
            val memoryLevel = when {
                totalMemMb <= 2000L -> 0
                totalMemMb <= 3000L -> 1
                totalMemMb <= 4000L -> 2
                totalMemMb <= 6000L -> 3
                else -> 4
            }

            // The hardware name is read but not used further
            val hardwareName = run hardware@{
                try {
                    BufferedReader(FileReader("/proc/cpuinfo")).use { reader ->
                        var lastLine = ""
                        while (true) {
                            val line = reader.readLine() ?: break
                            lastLine = line
                        }
                        if (lastLine.contains("Hardware")) {
                            return@hardware lastLine.split(Regex(":\\s+"), 2)[1]
                        }
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                Build.HARDWARE
            }

            // Kept in kHz, the unit of the cpufreq files read below, and -1 means unknown.
            var maxFreq = -1
            try {
                var cpuIndex = 0
                while (true) {
                    // The core count is re-read on every pass. It tries "possible", then
                    // "present", then counts matching cpu directories. A SecurityException, or a
                    // null listing, yields -1 and ends the per-core loop.
                    val coreCount = try {
                        var count = CpuPerformance.readCoreCount("/sys/devices/system/cpu/possible")
                        if (count == -1) {
                            count = CpuPerformance.readCoreCount("/sys/devices/system/cpu/present")
                        }
                        if (count == -1) {
                            count = File("/sys/devices/system/cpu/").listFiles(CpuPerformance.CPU_FILTER)!!.size
                        }
                        count
                    } catch (e: SecurityException) {
                        -1
                    } catch (e: NullPointerException) {
                        -1
                    }
                    // Each core below the count has its max frequency read, and the highest one is
                    // kept. Cores without a readable file are skipped.
                    if (cpuIndex < coreCount) {
                        val file = File("/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_max_freq")
                        if (file.exists() && file.canRead()) {
                            val buffer = ByteArray(128)
                            val stream = FileInputStream(file)
                            try {
                                stream.read(buffer)
                                var length = 0
                                // Only the leading digits are parsed. For example, "2016000\n"
                                // gives 2016000.
                                while (Character.isDigit(buffer[length].toInt()) && length < 128) {
                                    length++
                                }
                                val freq = Integer.parseInt(String(buffer, 0, length))
                                if (freq > maxFreq) {
                                    maxFreq = freq
                                }
                            } catch (e: NumberFormatException) {
                            } finally {
                                stream.close()
                            }
                        }
                        cpuIndex++
                        continue
                    }
                    if (maxFreq == -1) {
                        // Fall back to the "cpu MHz" entry of /proc/cpuinfo
                        val stream = FileInputStream("/proc/cpuinfo")
                        var mhz = -1
                        try {
                            val buffer = ByteArray(1024)
                            try {
                                val read = stream.read(buffer)
                                var i = 0
                                // Scans the first 1024 bytes. At the buffer start and after each
                                // newline, it matches the next bytes against "cpu MHz", and a full
                                // seven-character match (k == 6) parses the number that follows.
                                scan@ while (i < read) {
                                    val b = buffer[i]
                                    if (b.toInt() == 10 || i == 0) {
                                        if (b.toInt() == 10) {
                                            i++
                                        }
                                        for (j in i until read) {
                                            val k = j - i
                                            if (buffer[j].toInt() != "cpu MHz"[k].code) {
                                                break
                                            }
                                            if (k == 6) {
                                                mhz = CpuPerformance.parseNumberAt(j, buffer)
                                                break@scan
                                            }
                                        }
                                    }
                                    i++
                                }
                            } catch (e: IOException) {
                            } catch (e: NumberFormatException) {
                            }
                        } catch (e: Throwable) {
                            // Closes the stream on any other error and rethrows it. On the normal
                            // path it is closed below.
                            stream.close()
                            throw e
                        }
                        // MHz to kHz so it compares with sysfs values. A missing entry gives
                        // -1000, which leaves maxFreq at -1.
                        val freq = mhz * 1000
                        if (freq > maxFreq) {
                            maxFreq = freq
                        }
                        stream.close()
                    }
                    // The loop exits here once every core index has been tried.
                    break
                }
            } catch (e: IOException) {
                maxFreq = -1
            }

            // kHz to MHz. For example, 2016000 gives 2016 and CPU level 2, while an unknown -1
            // gives 0 and CPU level 0.
            val maxFreqMhz = maxFreq / 1000
            val cpuLevel = when {
                maxFreqMhz <= 1600 -> 0
                maxFreqMhz <= 2000 -> 1
                maxFreqMhz <= 2500 -> 2
                else -> 3
            }
            // Memory level 0 or 1, or CPU level 0, gives 0. Memory level 2 with any faster CPU
            // gives 1. Memory 3 or 4 gives 2 when CPU level exceeds 1, else 1. For example, 3,900
            // MiB with 2016 MHz gives level 1.
            if (memoryLevel != 0 && memoryLevel != 1 && cpuLevel != 0) {
                if (memoryLevel == 2 && cpuLevel >= 1) {
                    CpuPerformance.level = 1
                } else if (memoryLevel > 2) {
                    CpuPerformance.level = if (cpuLevel > 1) 2 else 1
                }
            } else {
                CpuPerformance.level = 0
            }
        }
        // Marked as computed after the branch, so later fragments reuse the level instead of
        // re-reading the files.
        CpuPerformance.isLevelComputed = true
        performanceLevel = CpuPerformance.level
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = getArguments()
        if (arguments != null) {
            argItem = arguments.getParcelable("args-items")
        }
        val activity = getActivity()
        if (activity != null) {
            // The activity's entry animation waits until onMediaLoaded sees the opening item
            // ready.
            ActivityCompat.postponeEnterTransition(activity)
            // When the shared-element transition ends, the visible image is revealed and the
            // controls fade in, if transitions are enabled.
            activity.getWindow().getSharedElementEnterTransition()?.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}

                override fun onTransitionEnd(transition: Transition) {
                    val fragment = this@BaseDetailFragment.currentPageFragment
                    if (fragment != null && fragment.mediaItem is ImageItem) {
                        fragment.mImageView.postDelayed(Runnable { fragment.onDelayedShow() }, 500L)
                    }
                    if (this@BaseDetailFragment.isTransitionEnabled) {
                        fadeIn(this@BaseDetailFragment.controlsContainer)
                        this@BaseDetailFragment.transitionGroup?.let { fadeIn(it) }
                    }
                }

                override fun onTransitionCancel(transition: Transition) {}

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}
            })
        }
        // Keys carry the class's simple name, for example "DetailSelectFragmentkey-detail-index",
        // and must match those written in onSaveInstanceState.
        this.wasRestored = bundle != null
        if (bundle != null) {
            val tagPrefix = javaClass.simpleName
            this.currentIndex = bundle.getInt("${tagPrefix}key-detail-index")
            this.pendingItem = bundle.getParcelable("${tagPrefix}key-detail-item")
        }
    }

    /**
     * Final, so every subclass inflates layoutId and has mainView and viewPager set before
     * onViewCreated.
     */
    final override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = layoutInflater.inflate(this.layoutId, viewGroup, false)
        this.mainView = inflate
        this.viewPager = inflate.findViewById(R.id.detail_pager)
        return this.mainView
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        val tagPrefix = javaClass.simpleName
        // The item is saved only when the index is in range. That restored item becomes
        // pendingItem, which observeData uses to find the page again.
        bundle.putInt("${tagPrefix}key-detail-index", this.currentIndex)
        val currentItem = this.currentItem
        if (currentItem != null) {
            bundle.putParcelable("${tagPrefix}key-detail-item", currentItem)
        }
    }

    final override fun onViewCreated(view: View, bundle: Bundle?) {
        val frameLayout = view.findViewById<FrameLayout>(R.id.detail_banner_ad_layout)
        this.bannerAdLayout = frameLayout
        val application = ContextUtils.getApplication(view.context)
        if (application != null) {
            AdsHelper.get(application).loadBannerAd(view.context, this.bannerAdLayout)
        }
        this.bannerAdLayout.setVisibility(if (view.context.isLandscape) View.GONE else View.VISIBLE)
        // The adapter shares the items list and both callback objects, and is tied to the view
        // lifecycle rather than the fragment's.
        val adapter = DetailPagerAdapter(this.childFragmentManager, this.viewLifecycleOwner.lifecycle, this.items, this.playbackCallbacks, this.dismissCallbacks)
        this.pagerAdapter = adapter
        this.viewPager.setAdapter(adapter)
        // One page on each side stays created, so neighbours are ready when swiped to.
        this.viewPager.setOffscreenPageLimit(1)
        val onPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(int: Int) {
                this@BaseDetailFragment.currentIndex = int
                val item = this@BaseDetailFragment.currentItem
                // pendingItem is updated before loading, so a later data refresh searches for this
                // page's item.
                this@BaseDetailFragment.pendingItem = item
                this@BaseDetailFragment.loadCurrentMedia()
                this@BaseDetailFragment.onItemSelected(item)
            }
        }
        this.viewPager.registerOnPageChangeCallback(onPageChangeCallback)

        // Subclass views are set up before observeData, so they exist when the first list arrives.
        this.setupChildViews(view)
        this.observeData()

        if (this.isTransitionEnabled) {
            // The controls start invisible and are faded in by the transition listener or by
            // onMediaLoaded.
            controlsContainer.setAlpha(0.0f)
            transitionGroup?.alpha = 0f
            getActivity()?.window?.setStatusBarColor(Color.TRANSPARENT)

            val activity = getActivity()
            if (activity != null) {
                ActivityCompat.setEnterSharedElementCallback(
                    activity,
                    DetailTransitionCallback(this@BaseDetailFragment)
                )
            }
        } else {
            controlsContainer.alpha = 1.0f
            transitionGroup?.alpha = 1.0f
        }
    }

    /**
     * The launch extras become the fragment's arguments, read in onCreate.
     */
    fun bindArguments(args: Bundle?) {
        // Must be called before onCreate, which is where the "args-items" argument is read.
        arguments = args
    }

    /**
     * Returns the same value as currentItem.
     */
    val currentItem2: MediaItem?
        get() = currentItem

    /** The toolbar's back: leaves the viewer as the back key does. */
    fun handleOnBackPressed() {
        activity?.onBackPressed()
    }

    protected abstract fun setupChildViews(view: View)

    protected open fun observeData() {
        RepositoryLiveData.imageListLiveData.observe(this.viewLifecycleOwner, object : Observer<List<MediaItem>?> {
            override fun onChanged(list: List<MediaItem>?) {
                // A null or empty list finishes the activity.
                if (list != null && !list.isEmpty()) {
                    val oldItem = this@BaseDetailFragment.currentItem
                    this@BaseDetailFragment.items.clear()
                    this@BaseDetailFragment.items.addAll(list)
                    // Ids are refreshed right after the refill, before any page jump below.
                    this@BaseDetailFragment.pagerAdapter.refreshIds()
                    val previousIndex = this@BaseDetailFragment.currentIndex

                    val pending = this@BaseDetailFragment.pendingItem
                    if (pending != null) {
                        // Binary search assumes the list is sorted by MediaItem.COMPARATOR. A
                        // negative result keeps the old index. For example, pending found at 7
                        // while at 5 jumps to 7 without animation.
                        val binarySearch = Collections.binarySearch(list, pending, MediaItem.COMPARATOR)
                        if (binarySearch >= 0 && binarySearch != this@BaseDetailFragment.currentIndex) {
                            this@BaseDetailFragment.currentIndex = binarySearch
                            this@BaseDetailFragment.viewPager.setCurrentItem(this@BaseDetailFragment.currentIndex, false)
                        }
                    }

                    // Reached only when this update did not move the index, either because the
                    // pending item was not found or it sits at the same position.
                    if (Math.abs(previousIndex - this@BaseDetailFragment.currentIndex) == 0) {
                        this@BaseDetailFragment.pagerAdapter.notifyDataSetChanged()
                        val newItem = this@BaseDetailFragment.currentItem
                        // True when there was no old item. Otherwise every listed field must
                        // match, and path is compared only when the new path is non-null. Any
                        // difference is handled as a new selection and reloaded.
                        val isSame = oldItem == null || (
                                newItem != null &&
                                newItem.id == oldItem.id &&
                                (newItem.path == null || newItem.path == oldItem.path) &&
                                newItem.width == oldItem.width &&
                                newItem.height == oldItem.height &&
                                newItem.size == oldItem.size &&
                                newItem.dateModified == oldItem.dateModified &&
                                newItem.mimeType == oldItem.mimeType &&
                                newItem.type == oldItem.type)
                        if (!isSame) {
                            this@BaseDetailFragment.pendingItem = newItem
                            this@BaseDetailFragment.loadCurrentMedia()
                            this@BaseDetailFragment.onItemSelected(newItem)
                        } else {
                            // Same item: only the pager position is brought back in line with
                            // currentIndex.
                            if (this@BaseDetailFragment.viewPager.currentItem != this@BaseDetailFragment.currentIndex) {
                                this@BaseDetailFragment.viewPager.setCurrentItem(this@BaseDetailFragment.currentIndex, false)
                            }
                        }
                    }
                } else {
                    this@BaseDetailFragment.activity?.finish()
                }
            }
        })

        RepositoryLiveData.albumCountLiveData.observe(this.viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int) {
                // The value is stored even when out of range. The pager moves only for an in-range
                // index, and currentItem then returns null for a bad one.
                this@BaseDetailFragment.currentIndex = integer
                if (!this@BaseDetailFragment.items.isEmpty() && this@BaseDetailFragment.currentIndex >= 0 && this@BaseDetailFragment.currentIndex < this@BaseDetailFragment.items.size) {
                    this@BaseDetailFragment.viewPager.setCurrentItem(this@BaseDetailFragment.currentIndex, false)
                }
            }
        })
    }

    protected abstract fun onItemSelected(mediaItem: MediaItem?)

    /**
     * Fullscreen turns both backgrounds black and hides the banner, transitionGroup and controls.
     * Otherwise the theme's detailWindowBg is used. The banner stays hidden in landscape in either
     * state.
     */
    protected open fun updateUiForFullscreen(shouldBeFullscreen: Boolean) {
        val bgColor = if (shouldBeFullscreen) Color.BLACK else {
            val ta = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg))
            try { ta.getColor(0, Color.MAGENTA) } finally { ta.recycle() }
        }
        view?.setBackgroundColor(bgColor)
        viewPager.setBackgroundColor(bgColor)

        bannerAdLayout.visibility = if (shouldBeFullscreen) View.GONE else View.VISIBLE
        transitionGroup?.visibility = if (shouldBeFullscreen) View.GONE else View.VISIBLE
        controlsContainer.visibility = if (shouldBeFullscreen) View.GONE else View.VISIBLE

        if (bannerAdLayout.context.isLandscape) {
            bannerAdLayout.visibility = View.GONE
        }
    }

    /**
     * Called by the dismiss onCancel when hasDetailOverlay is true.
     */
    protected open fun onDetailShown() {
    }

    /**
     * Called on each onFling step when hasDetailOverlay is true.
     */
    protected open fun onOverlayShown() {
    }

    protected open fun onPlaybackCompleted() {
    }

    protected open fun onPlaybackPaused() {
    }

    protected open fun onPlaybackProgress(position: Long, duration: Long) {
    }

    protected open fun onPlaybackStarted() {
    }

    protected open fun onPlaybackStopped() {
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Drops any queued loadCurrentMedia retry so none runs after the view is gone, then
        // releases the banner from the ads helper.
        handler.removeCallbacksAndMessages(null)
        val context = this.context
        if (context != null) {
            val application = ContextUtils.getApplication(context)
            if (application != null) {
                AdsHelper.get(application).removeBannerAd(bannerAdLayout)
            }
        }
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
