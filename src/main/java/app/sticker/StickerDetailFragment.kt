/*
 * Shows the stickers of one group, named by the "groupName" argument, in a grid. It also offers a
 * download button that opens ShopStickerActivity. onCreate reads the group name and builds the
 * Glide manager before onViewCreated uses both. onViewCreated then observes the group record,
 * which drives the background color and the button's visibility, and the group's sticker list,
 * which fills the adapter. A connectivity receiver is registered there and unregistered in
 * onDestroyView. It can move downloadState to 3 when the network drops.
 */
package app.sticker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.fenvaro.cutoutbackgroud.activity.ShopStickerActivity
import app.util.ContextInitializer
import app.download.model.Sticker
import app.download.dao.CutoutStickerViewModel
import app.editor.adapter.StickerDetailAdapter
import app.callback.StickerHost
import app.util.UiUtils
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class StickerDetailFragment : Fragment(), StickerHost, View.OnClickListener {

    /**
     * Set in onCreate; if the argument is absent, toString on null stores the text "null".
     */
    private var groupName: String = ""

    private var requestManager: RequestManager? = null
    private var stickerAdapter: StickerDetailAdapter? = null

    private lateinit var tvStickerDownload: AppCompatTextView
    private lateinit var stickerDetailMain: ConstraintLayout
    private lateinit var stickerDetailRecycler: RecyclerView

    /**
     * Request code for the shop launch; it is passed to the activity's startActivityForResult, so
     * the result arrives in the activity, not this fragment.
     */
    private val REQUEST_SHOP = 22

    /**
     * 下载状态
     */
    private var downloadState:Int = NO_FLAG

    /**
     * 网络状态
     */
    private var networkAvailable = true

    /**
     * Last list pushed to the adapter, kept to skip refreshes when the same data is emitted again.
     */
    private var stickerList:List<Sticker>? = null

    /**
     * 网络广播接收者
     */
    private var networkReceiver: NetworkReceiver? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        tvStickerDownload = view.findViewById(R.id.tv_sticker_download)
        stickerDetailRecycler = view.findViewById(R.id.sticker_detail_recycler)
        stickerDetailMain = view.findViewById(R.id.sticker_detail_main)

        tvStickerDownload.setOnClickListener(this)

        // Four columns per row.
        stickerDetailRecycler.layoutManager = GridLayoutManager(context, 4)
        (stickerDetailRecycler.itemAnimator as DefaultItemAnimator?)?.apply {
            // Changed rows are rebound in place, without the cross-fade animation.
            supportsChangeAnimations = false
            changeDuration = 0
        }

        /**
         * 加载条贴纸adapter
         */
        stickerAdapter = StickerDetailAdapter(requireActivity(), requestManager).apply {
            setup()
        }

        stickerDetailRecycler.adapter = stickerAdapter

        // If the host activity implements StickerHost, sticker clicks go to it rather than to this
        // fragment's empty onStickerSelected.
        if (requireContext() is StickerHost) {
            stickerAdapter!!.clickListener = requireContext() as StickerHost
        }
        /**
         * 加载贴纸组信息
         */
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
            .create(CutoutStickerViewModel::class.java)
            .getStickerGroupByFileName(groupName)
            .observe(viewLifecycleOwner) { data ->
                data?.bgColor?.let {
                    // Color.parseColor accepts forms such as "#FF8800" and throws
                    // IllegalArgumentException on an unparseable string.
                    stickerDetailMain.setBackgroundColor(Color.parseColor(it))
                }
                if (data?.downloaded == true) {
                    // State 4 means the group is downloaded; the adapter receives the same value
                    // as its mode.
                    downloadState = 4
                    tvStickerDownload.visibility = View.GONE
                    stickerAdapter!!.mode = downloadState
                } else {
                    tvStickerDownload.visibility = View.VISIBLE
                }
            }

        /**
         * 加载对应的贴纸信息
         */
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
            .create(CutoutStickerViewModel::class.java)
            .getStickerDao()
            .getDatabaseStickerList(groupName)
            .observe(viewLifecycleOwner) { data ->
                data?.let {
                    // Reads as 0 if the grid has not been laid out yet; otherwise, for example,
                    // 1080 px gives an itemSize of 216.
                    val width = stickerDetailRecycler.width
                    stickerAdapter?.let {
                        // Only the first element's downloaded flag is checked; an empty or
                        // undownloaded list leaves the adapter unchanged.
                        if (data.isNotEmpty() && data[0].downloaded) {
                            it.itemSize = width / 5
                            // List inequality compares element by element with equals, so an equal
                            // list emitted again causes no refresh.
                            if (stickerList != data) {
                                stickerList = data
                                it.items.clear()
                                it.items.addAll(data)
                                it.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        if (activity != null) {
            // Baseline connectivity that the receiver compares against.
            networkAvailable = UiUtils.isNetworkAvailable(context)
            networkReceiver = NetworkReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            // This receiver is unregistered in onDestroyView.
            requireActivity().registerReceiver(networkReceiver, intentFilter)
        }
    }



    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.tv_sticker_download -> {
                // Guards against a click arriving after the fragment has been detached.
                if (context == null) {
                    return
                }
                val intent = Intent(requireActivity(), ShopStickerActivity::class.java).apply {
                    putExtra("key_group_name", groupName)
                }
                requireActivity().startActivityForResult(intent, REQUEST_SHOP)
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        ContextInitializer.initialize(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupName = requireArguments().getString("groupName").toString()
        // Tied to this fragment's lifecycle; it must exist before onViewCreated hands it to
        // StickerDetailAdapter.
        requestManager = Glide.with(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sticker_detail, container, false)
    }

    override fun onStickerSelected(item: Sticker) {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the receiver stops when the view goes
        // away.
        requireActivity().unregisterReceiver(networkReceiver)
    }

    companion object {
        const val NO_FLAG = 0
    }

    /**
     * Inner, so onReceive can read and change the fragment's downloadState and networkAvailable.
     */
    inner class NetworkReceiver:BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let { action ->
                if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    if (!UiUtils.isNetworkAvailable(context)) {
                        if (networkAvailable) {
                            // On a connectivity loss while the flag is still true, state 1 or 2
                            // becomes 3 and the flag is cleared. In any other state, neither value
                            // changes.
                            if (downloadState == 2||downloadState == 1) {
                                downloadState = 3
                                networkAvailable = false
                            }
                        }
                    }
                }
            }
        }

    }
}
