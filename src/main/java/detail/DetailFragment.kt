/*
 * Shows one media item in a detail screen on top of BaseDetailFragment, with a toolbar title and
 * date and a bottom bar for edit, share, delete and a more menu. In mode 0 it copies the
 * repository's media list and position into the image-list and album-count LiveData before the
 * base class starts observing. Delete and rename either call the shared view model directly or, in
 * the premium case, first run requestDelete or requestWrite and finish in onActivityResult once
 * the result is OK. A rename that waits on requestWrite keeps its name and path in fragment fields
 * until that result arrives. ItemUpdateListener then copies the renamed fields into the current
 * item and refreshes the header.
 */
package detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.animation2.createThemedContext
import app.animation2.notifyGalleryCallback
import app.animation2.requestDelete
import app.animation2.requestWrite
import app.animation2.shareMedia
import app.detail.BaseDetailFragment
import app.gallery.data.RepositoryLiveData
import app.gallery.ui.GiftViewHelper
import app.gallery.datasync.StateListener
import app.gallery.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import promotion.GiftManager
import android.view.MenuInflater
import listener.ActionListener
import listeners.ItemChangeListener
import model.MediaItem
import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import permission.checkDeletePermission
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import popup.MenuDismissListener
import app.premium.PremiumChecker.isPremium
import promoutils.PromotionUtils
import java.text.DateFormat

class DetailFragment : BaseDetailFragment() {

    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var subtitleView: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar

    /**
     * Set only by RenameHandler just before requestWrite and read in the request-code 3 branch of
     * onActivityResult; being lateinit, they throw if read before a rename has set them.
     */
    private lateinit var mNewItemName: String
    private lateinit var mNewItemPath: String
    /**
     * Read from the "key-file-source-type" argument in onCreate, so it stays 0 when the argument
     * is absent; it picks the more-menu layout and the delete path.
     */
    private var fileSourceType: Int = 0

    /** 0: opened from a grid (the cut-out album), whose items and opened position it shows. */
    var mode = 0

    companion object {}

    override val isTransitionEnabled = true

    override val hasDetailOverlay = true

    /**
     * Both views are lateinit fields assigned in setupChildViews, so these getters throw if the
     * base class reads them earlier.
     */
    override val controlsContainer: ViewGroup
        get() = mToolbar


    override val transitionGroup: ViewGroup
        get() = mBottomControlBar

    override val layoutId = R.layout.fragment_detail_cutout

    /**
     * Scoped to the host activity, so the fragment shares this view model with the activity and
     * its other fragments.
     */
    private val viewModel: SimpleDetailViewModel by activityViewModels()

    private val handler2 = Handler(Looper.getMainLooper())

    private val itemUpdateListener: ItemChangeListener = ItemUpdateListener()

    /**
     * Attached to the bottom control bar in setupChildViews; each handler acts on currentItem2 and
     * does nothing when it is null.
     */
    private val actionListener = object : ActionListener {
        override fun onEditClick() {
            currentItem2?.let { media ->
                arguments?.getInt("key-editor_code")
                notifyGalleryCallback(media)
            }
        }

        override fun onShareClick() {
            val context = context ?: return
            currentItem2?.let { media ->
                shareMedia(media.toUri(context), media.mimeType!!)
            }
        }

        override fun onDeleteClick() {
            context?.checkDeletePermission {
                currentItem2?.let { media ->
                    val itemList = arrayListOf(media)
                    // Premium with fileSourceType 0 goes through requestDelete and is finished in
                    // onActivityResult; any other combination (not premium, or a source type of 1)
                    // deletes straight away through the view model.
                    if (!isPremium() || fileSourceType != 0) {
                        viewModel.deleteForever(itemList)
                    } else {
                        requestDelete(itemList)
                    }
                }
            }
        }

        override fun showMoreMenu(view: View) {
            val currentActivity = activity ?: return
            val wrapper = currentActivity.createThemedContext()
            val popupMenu = PopupMenu(wrapper, view)

            // Source type 0 gets the camera detail menu; every other value gets the app-cache
            // menu.
            if (fileSourceType == 0) {
                MenuInflater(wrapper).inflate(
                    R.menu.menu_camera_simple_detail_more,
                    popupMenu.menu
                )
            } else {
                MenuInflater(wrapper).inflate(
                    R.menu.menu_cutout_app_cache_detail_more,
                    popupMenu.menu
                )
            }

            // Clicks on the popup go to a MenuDismissListener built with this fragment.
            popupMenu.setOnMenuItemClickListener(menuDismissListener)
            popupMenu.show()
        }
    }

    private val menuDismissListener = MenuDismissListener(this)

    private val stateListener: StateListener = object : StateListener {
        override fun onRefreshStarted() {
            handler2.post(Runnable {

            })
        }

        override fun onRefreshFinished() {
            handler2.post(Runnable {

            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fileSourceType = it.getInt("key-file-source-type")
        }
    }

    override fun observeData() {
        // Outside mode 0 the base observers run alone; in mode 0 the mirroring observers are
        // registered first, then the base ones.
        if (mode != 0) return super.observeData()
        RepositoryLiveData.mediaList.observe(viewLifecycleOwner) { list ->
            RepositoryLiveData.imageListLiveData.value = list
        }
        RepositoryLiveData.position.observe(viewLifecycleOwner) { position ->
            RepositoryLiveData.albumCountLiveData.value = position
        }
        super.observeData()
    }

    override fun onDetailShown() {
        // In full screen the bars are left as they are, so showing the detail does not bring the
        // controls back.
        if (!isFullScreen) {
            mToolbar.isVisible = true
            mBottomControlBar.isVisible = true
        }
    }

    override fun onOverlayShown() {
        // Hides the controls while the overlay is up, unless full screen already governs them.
        if (!isFullScreen) {
            mToolbar.isVisible = false
            mBottomControlBar.isVisible = false
        }
    }

    override fun setupChildViews(view: View) {
        mToolbar = view.findViewById(R.id.camera_simple_detail_toolbar)
        mToolbar.setNavigationOnClickListener {
            handleOnBackPressed()
        }

        // The gift item is set up only when promotions are allowed and at least one gift exists;
        // otherwise it keeps whatever visibility the menu resource gives it.
        if (PromotionUtils.isPromotionAllowed(mToolbar.context) && !GiftManager.gifts.isNullOrEmpty()) {
            activity?.let {
                val giftMenuItem = mToolbar.menu.findItem(R.id.ml_menu_gift)
                // The menu item's action view must be a GiftSwitchView, or this cast throws.
                val giftSwitchView = giftMenuItem.actionView as GiftSwitchView
                GiftViewHelper.setup(giftSwitchView)
                GiftManager.bindGiftMenuItem(it, giftMenuItem, giftSwitchView)
                // Visible only if the application is an AbstractApplication and checkSetUp returns
                // without an exception; any exception is printed and hides the item.
                giftMenuItem.isVisible = try {
                    val application = AbstractApplication.getApplication()
                    if (application is AbstractApplication) {
                        application.checkSetUp()
                        true
                    } else false
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }

        mTitle = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_subtitle)

        mBottomControlBar = view.findViewById(R.id.camera_simple_detail_bottom_bar)
        mBottomControlBar.mCallback = actionListener
    }

    override fun onItemSelected(item: MediaItem?) {
        item?.let { media ->
            mTitle.post {
                context?.let {
                    mTitle.text = media.getDisplayName(it)
                }

                if (media.isTimeAvailable) {
                    // Formats the date with a long date style and a medium time style in the
                    // default locale; items without a time hide the subtitle.
                    val dateFormat =
                        DateFormat.getDateTimeInstance(
                            DateFormat.LONG,
                            DateFormat.MEDIUM
                        )
                    subtitleView.text = dateFormat.format(media.date)
                    subtitleView.isVisible = true
                } else {
                    subtitleView.isVisible = false
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            currentItem2?.let { media ->
                when (requestCode) {
                    // delete request granted
                    2 -> {
                        // Only the premium path calls requestDelete, so a non-premium user has
                        // already had the item deleted directly.
                        if (isPremium()) {
                            viewModel.deleteForever(arrayListOf(media))
                        }
                    }
                    // write request granted, finish the rename
                    3 -> {
                        // Uses the name and path that RenameHandler stored before calling
                        // requestWrite.
                        viewModel.renameItem(
                            media,
                            mNewItemName,
                            mNewItemPath,
                            itemUpdateListener
                        )
                    }
                }
            }
        }
    }

    /**
     * Passed to renameItem in both rename paths, so it receives the renamed item.
     */
    inner class ItemUpdateListener : ItemChangeListener {

        override fun onItemUpdated(item: MediaItem) {
            currentItem2?.let { existingItem ->
                if (existingItem.id == item.id) {
                    existingItem.title = item.title
                    existingItem.path = item.path
                    existingItem.displayName = item.displayName
                    onItemSelected(existingItem)
                }
            }
        }
    }

    /**
     * Called with the new name and path for one item; whether the rename runs now or after a write
     * request depends on isPremium.
     */
    class RenameHandler constructor(private val fragment: DetailFragment, private val item: MediaItem) :
        (String, String) -> Unit {

        override fun invoke(newName: String, newPath: String) {
            val itemList = arrayListOf(item)
            // Premium renames need write access first, so the name and path are kept on the
            // fragment for onActivityResult to finish the rename; otherwise the rename is applied
            // immediately.
            if (isPremium()) {
                fragment.mNewItemName = newName
                fragment.mNewItemPath = newPath
                fragment.requestWrite(itemList)
            } else {
                fragment.viewModel.renameItem(item, newName, newPath, fragment.itemUpdateListener)
            }
        }
    }
}
