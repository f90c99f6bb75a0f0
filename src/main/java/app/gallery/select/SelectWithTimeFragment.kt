/*
 * Runs the picker screen around a child TimeListFragment. onCreate turns the arguments into the
 * picker's media type, its first tab filter and its pick limits. onCreateView wires the album
 * card, the tabs and the multi-pick bar. onViewCreated adds or recovers the grid and starts the
 * album load. A tab change or an album tap ends in notifySelectListFragment, which hands the
 * chosen album and filter to the grid. Picks come back as MediaItemChangeEvent on the main thread
 * into selectedItems, which drives the multi-pick bar and the finish. Event bus registration lasts
 * from onViewCreated to onDestroyView.
 */
package app.gallery.select

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.eventbus.EventBusUtils
import app.events.MediaItemChangeEvent
import app.events.MemoryUpdatedEvent
import app.gallery.album.AlbumAdapter
import app.gallery.listener.OnItemClickListener
import app.gallery.model.ListItem
import app.gallery.model.SectionItem
import app.gallery.viewmodel.SelectViewModel
import com.google.android.material.tabs.TabLayout
import model.AlbumItem
import model.MediaItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * The "with time" picker (CGallerySelectWithTimeActivity): the same pick as MediaSelectFragment (album
 * card, All/Photo/Video tabs, the multi-pick bar, the same result) over a grid grouped under the date
 * labels the media index gives each item.
 */
class SelectWithTimeFragment : Fragment(), View.OnClickListener {
    /**
     * Public so the animator listeners built in toggleAlbumCard can reach the card and its mask.
     */
    lateinit var mAlbumCard: View
    lateinit var mAlbumCardMask: View
    /**
     * Gates both ways of opening or closing the album card in onClick.
     */
    var upDownEnabled = true

    /** The tab's media type: 1 all, 2 photos, 4 videos. */
    var mediaTypeFilter = 1

    /**
     * 1 means a mixed picker with tabs; otherwise the single media type the picker is limited to.
     */
    private var mediaType = 1
    private var minSelectCount = 1
    private var maxSelectCount = 9
    private var selectedAlbum: AlbumItem? = null
    /**
     * Kept in pick order; every pick and unpick arrives through onSelectedChangedEvent.
     */
    private val selectedItems = ArrayList<MediaItem>()

    private lateinit var listFragment: TimeListFragment
    private lateinit var albumAdapter: AlbumAdapter
    private lateinit var popupText: TextView
    private lateinit var upDownImg: View
    private lateinit var multiCount: TextView
    private lateinit var multiNext: View

    private val albumViewModel: SelectViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As MediaSelectFragment: an odd type is mixed, with the rest of its bits as the first tab.
        val args = arguments ?: Bundle()
        val type = args.getInt("args-media-type", 1)
        // Example: type 3 has bit 1 set, so mediaType is 1 and the filter is 3 xor 1 = 2, which
        // opens the Photo tab. Type 4 gives 4 for both, and type 1 gives 1 for both.
        mediaType = if ((type and 1) == 1) 1 else type
        mediaTypeFilter = if (mediaType == 1 && type > 1) type xor 1 else mediaType
        minSelectCount = args.getInt("args-min-select-count", 1)
        maxSelectCount = args.getInt("args-max-select-count", 9)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_select, container, false)
        mAlbumCard = root.findViewById(R.id.select_album_card)
        // The card starts hidden and is only brought in through toggleAlbumCard.
        mAlbumCard.visibility = View.GONE
        mAlbumCardMask = root.findViewById(R.id.select_album_card_mask)
        upDownImg = root.findViewById(R.id.select_up_down)
        popupText = root.findViewById(R.id.select_popup_txt_single)
        multiCount = root.findViewById(R.id.select_multi_count)
        multiNext = root.findViewById(R.id.cgallery_select_multi_next)
        root.findViewById<View>(R.id.select_lottie_animation).visibility = View.GONE
        // All four targets share onClick, which tells them apart by view id.
        for (id in intArrayOf(R.id.select_close, R.id.select_album_card_mask, R.id.select_up_down_layout, R.id.cgallery_select_multi_next)) {
            root.findViewById<View>(id).setOnClickListener(this)
        }

        // Tabs only make sense for a mixed picker, so a photo-only or video-only picker shows
        // none.
        if (mediaType == 1) {
            val tabLayout = root.findViewById<TabLayout>(R.id.select_tab_layout)
            tabLayout.visibility = View.VISIBLE
            for (text in intArrayOf(R.string.cgallery_all, R.string.cgallery_video_edit_picker_photo, R.string.cgallery_video_edit_picker_video)) {
                // Each tab's id is its string resource, so tabText(mediaTypeFilter) picks the tab
                // that starts selected.
                tabLayout.addTab(tabLayout.newTab().setId(text).setText(text), text == tabText(mediaTypeFilter))
            }
            tabLayout.addOnTabSelectedListener(TabSelectedListener(this))
        }
        // A picker of one item never shows the bar, because a single pick finishes at once in
        // onSelectedChangedEvent.
        if (maxSelectCount != 1) {
            root.findViewById<View>(R.id.select_multi_layout).visibility = View.VISIBLE
            multiNext.visibility = View.VISIBLE
        }
        // With no picks yet, this hides the count and disables Next.
        updateMultiUi()

        albumAdapter = AlbumAdapter(layoutInflater, object : OnItemClickListener {
            override fun onItemClick(view: View, index: Int) {
                // An index with no album behind it is ignored, and the card stays open.
                val album = albumAdapter.getAlbum(index) ?: return
                selectedAlbum = album
                popupText.text = album.displayName(view.context)
                notifySelectListFragment()
                toggleAlbumCard(false)
            }

            override fun onItemsChanged() {
            }
        })
        val albums = root.findViewById<RecyclerView>(R.id.album_recycler_view)
        albums.layoutManager = LinearLayoutManager(root.context)
        albums.adapter = albumAdapter
        return root
    }

    private fun tabText(type: Int) = when (type) {
        2 -> R.string.cgallery_video_edit_picker_photo
        4 -> R.string.cgallery_video_edit_picker_video
        else -> R.string.cgallery_all
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        // Only a first creation builds the grid. After recreation the child fragment manager has
        // already restored it, so it is looked up rather than added twice.
        if (savedInstanceState == null) {
            val args = arguments
            // Copied first because, inside apply below, maxSelectCount and mediaType resolve to
            // the child's own properties.
            val maxCount = maxSelectCount
            val type = mediaTypeFilter
            listFragment = TimeListFragment().apply {
                arguments = args
                maxSelectCount = maxCount
                mediaType = type
            }
            // commit(true) allows state loss, so the replace still goes through if state was
            // already saved.
            childFragmentManager.commit(true) { replace(R.id.select_list_container, listFragment) }
        } else {
            listFragment = childFragmentManager.fragments.filterIsInstance<TimeListFragment>().first()
        }
        // Bound to the view's lifecycle, so a recreated view observes again. Each emission
        // replaces the adapter's albums as a whole.
        albumViewModel.albums.observe(viewLifecycleOwner) { list ->
            albumAdapter.albums.clear()
            albumAdapter.albums.addAll(list)
            albumAdapter.notifyAlbumsChanged()
        }
        // Starts the first album load directly rather than waiting for a memory update event.
        onMemoryUpdatedEvent(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    /** The tab or the album changed: the grid reloads with both. */
    fun notifySelectListFragment() {
        listFragment.updateAlbumMediaItem(selectedAlbum, mediaTypeFilter)
    }

    /** The card slides in from above its place (or back out) and fades, the mask darkens behind it. */
    private fun toggleAlbumCard(toShow: Boolean) {
        // Example: a card 600 px high animates its slide value from -600 to 0 to show, or from 0
        // to -600 to hide, with alpha running 0 to 1 and the mask 0 to 0.9 (reversed to hide),
        // each over 500 ms.
        val h = mAlbumCard.height.toFloat()
        val slide = ValueAnimator.ofFloat(if (toShow) -h else 0f, if (toShow) 0f else -h)
        slide.addUpdateListener(AlbumCardSlideListener(this, h, toShow))
        val alpha = ValueAnimator.ofFloat(if (toShow) 0f else 1f, if (toShow) 1f else 0f)
        alpha.addUpdateListener(AlbumCardAlphaListener(this))
        val mask = ValueAnimator.ofFloat(if (toShow) 0f else 0.9f, if (toShow) 0.9f else 0f)
        mask.addUpdateListener(AlbumCardMaskListener(this, toShow))
        for (animator in listOf(slide, alpha, mask)) {
            animator.duration = 500
            animator.start()
        }
        // This state is what the up/down button toggles against in onClick.
        upDownImg.isSelected = toShow
    }

    private fun updateMultiUi() {
        val count = selectedItems.size
        multiCount.text = count.toString()
        multiCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Example: with minSelectCount 3, two picks leave Next disabled. With minSelectCount 0,
        // Next still needs one pick.
        multiNext.isEnabled = count > 0 && count >= minSelectCount
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.select_close -> activity?.onBackPressed()
            R.id.select_album_card_mask -> if (upDownEnabled) toggleAlbumCard(false)
            // The arrow's selected state says whether the card is open, so this click flips it.
            R.id.select_up_down_layout -> if (upDownEnabled) toggleAlbumCard(!upDownImg.isSelected)
            R.id.cgallery_select_multi_next -> finishWithPicks(activity, selectedItems)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent?) {
        // Loads by the picker's mediaType, not the tab filter, so the album list stays the same
        // across tabs.
        albumViewModel.loadAlbums(mediaType)
    }

    /** Position 0: picked (a single pick ends the picker at once), otherwise unpicked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemChangeEvent) {
        // Position 0 marks a pick; any other position marks an unpick.
        if (event.position == 0) {
            selectedItems.add(event.mediaItem)
            // A one-item picker finishes at once with the single-element list.
            if (maxSelectCount == 1) finishWithPicks(activity, selectedItems)
        } else {
            selectedItems.remove(event.mediaItem)
        }
        // Runs after both add and remove, so the count and Next follow every change.
        updateMultiUi()
    }

    /** The picker's grid with a date heading before each run of items of one date label. */
    class TimeListFragment : SelectListFragment() {
        /**
         * Example: dates A, A, B become Section(A), A, A, Section(B), B. A label that comes back
         * after another one gets a new heading. Rows that are not MediaItem pass through and do
         * not change the label. Because label starts as null, leading items with a null dateLabel
         * get no heading.
         */
        override fun groupRows(rows: List<ListItem>): List<ListItem> {
            val grouped = ArrayList<ListItem>()
            var label: String? = null
            for (row in rows) {
                if (row is MediaItem && row.dateLabel != label) {
                    label = row.dateLabel
                    grouped.add(SectionItem(label))
                }
                grouped.add(row)
            }
            return grouped
        }
    }
}
