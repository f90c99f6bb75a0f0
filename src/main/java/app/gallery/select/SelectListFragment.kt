/*
 * Shows the media picker grid: it loads media for the current album and type through the media
 * view model, observes the paged result and submits its rows to a SelectListAdapter. Public fields
 * set the selection limit, the 4K video rule, a camera cell and optional sample images, and six of
 * them are carried across recreation through the saved-state bundle. The camera path runs from the
 * capture button through the runtime permission request, an optional trip to the app settings
 * screen, and finally onActivityResult, which scans or deletes the captured file. The loaded list
 * and the current position are published to RepositoryLiveData.
 */
package app.gallery.select

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.SharedHelpers
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import adapters.SelectListAdapter
import app.animation2.captureToUri
import app.events.ItemSelectionEvent
import app.gallery.viewmodel.GalleryViewModel
import app.dialog.ConfirmDialog
import gallery.media.browse.BaseMediaFragment
import hooks.FragmentHooks
import kotlinx.coroutines.launch
import model.AlbumItem
import model.MediaItem
import app.gallery.model.SampleMediaItem
import model.VideoItem
import app.gallery.model.ListItem
import org.greenrobot.eventbus.EventBus
import permission.PermissionDenyListener
import app.permission.PermissionUtils
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import app.premium.PremiumChecker
import app.gallery.data.RepositoryLiveData
import selection.SelectionCallback
import java.io.File
import java.util.Collections
import kotlin.math.max

/**
 * Request codes: 21 marks the camera permission request, while 22 and 23 are the activity-result
 * codes that onActivityResult tells apart.
 */
private const val PERMISSIONS_CAMERA_REQUEST = 21
private const val SETTINGS_CAMERA_REQUEST = 23
private const val ACTION_CAMERA_CAPTURE_REQUEST = 22

/**
 * Open so that a subclass can override groupRows, shouldShowSamples and isSingleSelect.
 */
open class SelectListFragment : BaseMediaFragment() {
    companion object {
        @JvmField
        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    /**
     * Activity-scoped, so the loading flag that the adapter callback clears is shared with the
     * host activity.
     */
    private val viewModel by activityViewModels<GalleryViewModel>()
    /**
     * A value of 1 makes the picker single-select and is also one of the conditions for showing
     * sample images.
     */
    internal var maxSelectCount = 9

    /**
     * When false, canSelect rejects any video whose longer side is 3840 pixels or more.
     */
    var containVideo4K = true
    var containCameraButton = false
    var containSample = false
    var singleSelectMode = false

    var albumItem: AlbumItem? = null
    private var lastAlbumItem: AlbumItem? = null
    /**
     * Filled from captureToUri's result and read back when the capture result reaches
     * onActivityResult.
     */
    private var capturedFilePath: String? = null
    private var capturedUri: Uri? = null
    var mediaType = 1
    /**
     * appliedMediaType and lastAlbumItem record what the grid last showed, so setupViews can
     * detect a change of media type or album.
     */
    private var appliedMediaType = 1
    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        FragmentHooks.onFragmentStart(this)
    }

    /**
     * The adapter receives these callbacks for previews, for the camera cell and for the
     * single-select query.
     */
    private val selectionCallback = object : SelectionCallback {
        override fun onMediaItemPreview(position: Int) {
            val mediaItem = adapter.getItem(position)
            // Only sample images post an ItemSelectionEvent on the default EventBus; previews of
            // other items do nothing here.
            if (mediaItem != null && mediaItem is SampleMediaItem) {
                EventBus.getDefault().post(ItemSelectionEvent(mediaItem))
            }
        }

        override fun onCaptureButtonClicked() {
            // Without a context nothing happens. If any camera permission is missing, the whole
            // CAMERA_PERMISSIONS array is requested and onRequestPermissionsResult takes over;
            // otherwise captureToUri runs directly and its path and URI are kept when it returns a
            // pair.
            context?.let { context ->
                val deniedPermissions = ArrayList<String>()
                for (permission in CAMERA_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(
                            context, permission
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        deniedPermissions.add(permission)
                    }
                }
                if (deniedPermissions.size > 0) {
                    requestPermissions(CAMERA_PERMISSIONS, PERMISSIONS_CAMERA_REQUEST)
                } else {
                    this@SelectListFragment.captureToUri()?.let {
                        capturedFilePath = it.first
                        capturedUri = it.second
                    }
                }
            }
        }

        // Delegates to the fragment's open isSingleSelect, so a subclass override also reaches the
        // adapter.
        override val isSingleSelect: Boolean
            get() = this@SelectListFragment.isSingleSelect()
    }

    private var mediaItems: List<MediaItem> = listOf()

    val sampleItems = ArrayList<SampleMediaItem>()

    /**
     * All three conditions must hold: containSample is true, mediaType is 2 and maxSelectCount is
     * 1. With the default maxSelectCount of 9 this returns false.
     */
    open fun shouldShowSamples() =
        containSample && mediaType == 2 && maxSelectCount == 1

    open fun isSingleSelect() = maxSelectCount == 1

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each key is prefixed with the runtime class name, so every subclass gets its own keys;
        // restoreState must read these same six keys with the same prefix.
        val className = javaClass.simpleName
        outState.putInt("${className}key-max-select-count", maxSelectCount)
        outState.putBoolean("${className}key-contain-video-4K", containVideo4K)
        outState.putParcelable("${className}key-album-item", albumItem)
        outState.putInt("${className}key-media-type", mediaType)
        outState.putBoolean("${className}key-contain-camera-btn", containCameraButton)
        outState.putBoolean("${className}key-contain-sample", containSample)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_CAMERA_REQUEST -> {
                activity?.let { activity ->
                    val deniedPermissions = ArrayList<String>()
                    val showAsDeniedPermissions = ArrayList<String>()
                    // An empty result array, as when the request is interrupted, ends handling
                    // without asking again.
                    if (grantResults.isEmpty()) return
                    for (i in grantResults.indices) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // Rationale true means the user can still be asked again; false after
                            // a denial is treated as a lasting denial that only the settings
                            // screen can undo.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                                deniedPermissions.add(permissions[i])
                            } else {
                                showAsDeniedPermissions.add(permissions[i])
                            }
                        }
                    }
                    if (showAsDeniedPermissions.size > 0) { // 显示请求自定义Permissionsn dialog，需要从系统Settings中自定义打开权限
                        ConfirmDialog(activity, 0).apply {
                            setContentText(R.string.permission_need_camera)
                            setCancelable(false)
                            // The dialog's button opens this app's details screen in system
                            // settings, and returning from it arrives in onActivityResult under
                            // SETTINGS_CAMERA_REQUEST.
                            callback = PermissionDenyListener {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", activity.packageName, null)
                                startActivityForResult(intent, SETTINGS_CAMERA_REQUEST)
                            }
                            show()
                        }
                        return
                    }
                    // The permission was denied but can still be requested, so handling stops
                    // quietly and the next button press asks again.
                    if (deniedPermissions.size > 0) {
                        return
                    }
                    // Every permission was granted, so the capture proceeds as it does in
                    // onCaptureButtonClicked.
                    this@SelectListFragment.captureToUri()?.let {
                        capturedFilePath = it.first
                        capturedUri = it.second
                    }
                }
            }
            else -> {}
        }
    }

    override fun getLayoutResId() = R.layout.fragment_select_list

    override fun getDefaultColumnCount(): Int = 3

    /**
     * These fixed answers configure the base fragment: it is always in selection mode with
     * multi-select, has no shared-element transition, shows the scrollbar, and createScaleListener
     * returns null.
     */
    override fun isSelectMode() = true
    override val isSharedTransitionEnabled = false
    override fun isMultiSelectEnabled() = true
    override fun shouldShowScrollBar() = true

    override fun createScaleListener() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sample items are built only when shouldShowSamples holds, a context exists and
        // SharedHelpers returns a non-null instance. The asset paths become SampleMediaItem
        // entries appended to sampleItems, which refresh passes to the loader.
        if (shouldShowSamples() && context!=null){
            val generatedCGalleryCallbackProxy = SharedHelpers.createCallbackInstance()
            if (generatedCGalleryCallbackProxy != null) {
                with(generatedCGalleryCallbackProxy.cGalleryCallback) {
                    mutableListOf(
                        "file:///android_asset/sample_1.webp",
                        "file:///android_asset/sample_2.webp",
                        "file:///android_asset/sample_3.webp",
                    ).map {
                        SampleMediaItem().apply {
                            filePath = it
                        }
                    }.filter { it.filePath != null }.apply { sampleItems.addAll(this) }
                }
            }
        }
        // Seeding both trackers with the starting values keeps the first observed result in
        // setupViews from clearing the grid.
        appliedMediaType = mediaType
        lastAlbumItem = albumItem
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setupViews() {
        // Each paged result updates the empty-state view, replaces mediaItems and submits rows
        // shaped by groupRows.
        mediaViewModel.pagedItems.observe(viewLifecycleOwner) { mediaPagedItems ->
            mediaPagedItems?.let {
                setNoPhotosVisible(mediaPagedItems.result.isEmpty())
                mediaItems = it.mediaList
                // Clear the list first when the media type or the album has changed
                if (appliedMediaType != mediaType
                    || albumItem?.albumId != lastAlbumItem?.albumId
                ) {
                    // Submitting null empties the grid before the new rows arrive. Updating the
                    // trackers here means later results for the same album and type skip this
                    // step.
                    adapter.submitList(null)
                    appliedMediaType = mediaType
                    lastAlbumItem = albumItem
                }
                adapter.submitList(groupRows(it.result))
            }
        }
    }

    /** The rows as the grid shows them; the "with time" picker puts date headings between them. */
    open fun groupRows(rows: List<ListItem>): List<ListItem> = rows

    /**
     * The trailing lambda clears the loading flag on the activity-scoped GalleryViewModel whenever
     * the adapter calls it.
     */
    override fun createAdapter() = SelectListAdapter(
        inflater = layoutInflater,
        selectionListener = mSelectionListener,
        itemClickListener = mItemClickListener,
        selectionCallback = selectionCallback
    ) { viewModel.setLoading(false) }

    override fun onLayoutCompleted() {
    }

    /**
     * Does nothing for this picker; loading is started by refresh.
     */
    override fun loadData() {
    }

    override fun canSelect(mediaItem: MediaItem): Boolean {
        if (!containVideo4K) { // 过滤4K
            if (mediaItem is VideoItem) {
                val width = mediaItem.width
                val height = mediaItem.height
                // Example: a 3840x2160 video gives a max of 3840 and is refused with a toast,
                // while 2560x1440 gives 2560 and passes. Items that are not videos always pass.
                if (max(width, height) >= 3840) {
                    Toast.makeText(
                        requireContext(), R.string.video_editor_import_video_failed_content, Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
        }
        return true
    }

    override fun publishSelectedItems() {
        // Publishes the whole list from the latest paged result, not only the selected items.
        RepositoryLiveData.mediaList.value = mediaItems
    }

    override fun setCurrentPosition(position: Int) {
        var currentPosition = position
        adapter.getItem(position)?.let {
            if (it is MediaItem) {
                // Adapter positions can include rows that are not in mediaItems, so the item is
                // looked up there instead. binarySearch needs mediaItems sorted by
                // MediaItem.COMPARATOR and returns a negative value when the item is absent.
                currentPosition = Collections.binarySearch(mediaItems, it, MediaItem.COMPARATOR)
            }
        }
        // Values out of range fall back to 0. A binarySearch miss returns -(insertion point) - 1,
        // for example -3, and a non-media row at position 40 with 30 media items also ends up as
        // 0.
        RepositoryLiveData.currentPosition.value =
            if (currentPosition !in 0 until mediaItems.size) 0 else currentPosition
    }

    override fun getMaxSelectCount() = maxSelectCount

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Back from app settings: if every camera permission is now granted, captureToUri
            // runs; otherwise nothing happens and the user has to press the button again.
            SETTINGS_CAMERA_REQUEST -> context?.let { context ->
                val grantCameraCallback = {
                    this@SelectListFragment.captureToUri()?.let {
                        capturedFilePath = it.first
                        capturedUri = it.second
                    }
                }
                val deniedPermissions = ArrayList<String>()
                for (permission in CAMERA_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(
                            context, permission
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        deniedPermissions.add(permission)
                    }
                }

                if (deniedPermissions.size == 0) {
                    grantCameraCallback.invoke()
                }
            }
            ACTION_CAMERA_CAPTURE_REQUEST -> {
                // Both values exist only if captureToUri returned a pair earlier in this fragment
                // instance.
                if (capturedFilePath != null && capturedUri != null) {
                    val file = File(capturedFilePath!!)
                    context?.let {
                        var shouldRemoveContent = false
                        // A successful result with an existing file is scanned as image/jpeg so
                        // that it enters the media store, and MediaScanCompletedListener receives
                        // the completion.
                        if (resultCode == Activity.RESULT_OK && file.exists()) {
                            // Yes. We need to update the media store.
                            MediaScannerConnection.scanFile(
                                it, arrayOf(capturedFilePath), arrayOf("image/jpeg"),
                                MediaScanCompletedListener(this@SelectListFragment)
                            )
                        } else shouldRemoveContent = true
                        // A cancelled or failed capture deletes the entry behind capturedUri, and
                        // any SecurityException from that delete is ignored.
                        if (shouldRemoveContent) {
                            try {
                                it.contentResolver.delete(capturedUri!!, null, null)
                            } catch (e: SecurityException) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of onSaveInstanceState. Missing keys read as 0, false or null, so maxSelectCount
     * becomes 0 if the bundle lacks it.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        val className = javaClass.simpleName
        maxSelectCount = savedInstanceState.getInt("${className}key-max-select-count")
        containVideo4K = savedInstanceState.getBoolean("${className}key-contain-video-4K")
        albumItem = savedInstanceState.getParcelable("${className}key-album-item")
        mediaType = savedInstanceState.getInt("${className}key-media-type")
        containCameraButton = savedInstanceState.getBoolean("${className}key-contain-camera-btn")
        containSample = savedInstanceState.getBoolean("${className}key-contain-sample")
    }

    /** The picker chose another album or media type: the grid reloads with it. */
    fun updateAlbumMediaItem(album: AlbumItem?, type: Int) {
        albumItem = album
        mediaType = type
        refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refresh() {
        // hideAd is true only when PremiumChecker.isPremium() holds and
        // PermissionUtils.hasPermission(context, false) does not. requireContext throws when the
        // fragment is detached, so refresh must run while it is attached.
        val hideAd =
            PremiumChecker.isPremium() && !PermissionUtils.hasPermission(requireContext(), false)
        val selectViewModel = mediaViewModel
        // The load runs in the media view model's scope, so it is cancelled with that view model
        // rather than with this fragment's view.
        selectViewModel.viewModelScope.launch {
            selectViewModel.loadMediaCoroutine(albumItem, mediaType, sampleItems, containCameraButton, hideAd, spanCount, columnCount, singleSelectMode)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // Only the visible rows are rebound: first 6 and last 20 give 15 items. Without a layout
        // manager both positions are 0, and a single item is refreshed.
        val firstVisible = mLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisible = mLayoutManager?.findLastVisibleItemPosition() ?: 0
        adapter.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1)
    }
}
