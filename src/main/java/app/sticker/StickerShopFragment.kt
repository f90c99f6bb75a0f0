/*
 * Lists sticker groups vertically, loads their images through Glide and passes a tapped row to the
 * registered listener. onViewCreated builds the adapter and sets the fragment as its item
 * listener. It then observes getNonZeroTypeStickerGroups for the view's lifetime through
 * FunctionObserver2 wrapping a StickerShopObserver, which fills the list or shows the tip.
 * newInstance stores a request code and a position in the arguments.
 */
package app.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.dao.CutoutStickerViewModel
import app.editor.adapter.StickerShopAdapter
import app.download.model.StickerGroup
import com.bumptech.glide.Glide
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * Sticker shop tab.
 */
class StickerShopFragment : Fragment(), StickerShopAdapter.ShopItemListener {

    /**
     * While this is null, row taps are dropped by the safe call in onItemClick.
     */
    var listener: OnStickerSelectedListener? = null

    lateinit var stickerShopRecycler: RecyclerView

    lateinit var stickerShopTips: AppCompatTextView

    /**
     * Assigned in onViewCreated. StickerShopObserver uses it with !! for a non-empty list, so the
     * list must not arrive before this is set.
     */
    var stickerShopAdapter: StickerShopAdapter? = null

    /**
     * Forwards the tapped group and its position unchanged.
     */
    override fun onItemClick(group: StickerGroup?, position: Int) {
        listener?.onStickerSelected(group, position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stickerShopTips = view.findViewById(R.id.sticker_shop_tips)
        stickerShopRecycler = view.findViewById(R.id.sticker_shop_recycler)

        // Glide.with(this) ties image requests to this fragment's lifecycle, so they stop when it
        // stops.
        val requestManager = Glide.with(this)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        stickerShopRecycler.setLayoutManager(layoutManager)
        stickerShopAdapter = StickerShopAdapter(activity, requestManager)
        stickerShopRecycler.setAdapter(stickerShopAdapter)
        // Set after the adapter is attached; from then on row taps reach onItemClick.
        stickerShopAdapter!!.listener = this

        StickerShopObserver(this).also {
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().getApplication()
            ).create(CutoutStickerViewModel::class.java)
                .getNonZeroTypeStickerGroups().observe(viewLifecycleOwner, FunctionObserver2(it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sticker_shop, container, false)
    }

    fun setOnStickerSelectedListener(listener: OnStickerSelectedListener?) {
        this.listener = listener
    }

    /**
     * As a fun interface, it can be passed as a lambda to setOnStickerSelectedListener.
     */
    fun interface OnStickerSelectedListener {
        fun onStickerSelected(stickerGroup: StickerGroup?, position: Int)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** The shop's list of sticker groups; the request code and the position go along as its arguments. */
        @JvmStatic
        fun newInstance(requestCode: Int, position: Int): StickerShopFragment {
            val fragment = StickerShopFragment()
            val args = Bundle()
            args.putInt("key_shop_request_code", requestCode)
            args.putInt("key_shop_sticker_position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
