/*
 * Hosts the sticker shop as two stacked frames: a list fragment that is always present and a
 * detail frame that is filled on demand. Picking a group in the list calls onStickerSelected. That
 * swaps the frames and replaces the detail fragment. Closing, the back button and system back all
 * swap the frames back without removing that fragment. When launched with a group file name, the
 * activity also observes that group's lookup in the sticker view model for as long as it lives.
 * Gift data changes are pushed into GiftManager and trigger a menu rebuild.
 */
package com.fenvaro.cutoutbackgroud.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.cutout.ui.ShopStickerHandler
import app.cutout.ui.ShopStickerObserver
import app.download.dao.CutoutStickerViewModel
import app.sticker.StickerDetailFragment2
import app.sticker.StickerShopFragment
import app.util.UiUtils
import promotion.DataListener
import promotion.GiftManager
import app.download.model.StickerGroup
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class ShopStickerActivity : AppCompatActivity(), DataListener, View.OnClickListener,
    StickerShopFragment.OnStickerSelectedListener, StickerDetailFragment2.CloseListener {
    private var backButton: AppCompatImageView? = null
    private lateinit var flStickerShopFragment: FrameLayout
    private lateinit var flStickerDownload: FrameLayout
    private lateinit var fragmentTransaction: FragmentTransaction
    /**
     * Set from the intent extra, falling back to -1 when the extra is absent, and later
     * overwritten by the position reported on each selection.
     */
    internal var stickerPosition = 0
    private var groupName: String? = null
    internal var visible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_sticker)
        if (intent != null) {
            stickerPosition =
                intent.getIntExtra("key_shop_sticker_position", -1)
            groupName = intent.getStringExtra("key_group_name")
            intent.getStringExtra("key_shop_style_type")
        }
        backButton = findViewById(R.id.iv_sticker_shop_back)
        val title = findViewById<AppCompatTextView>(R.id.tv_sticker_shop_title)
        val gismenu = findViewById<GiftSwitchView>(R.id.cutout_sticker_setting_gif)
        val llmain = findViewById<LinearLayoutCompat>(R.id.ll_sticker_shop_cutout_main)
        flStickerShopFragment = findViewById(R.id.cutout_sticker_shop_fragment)
        flStickerDownload = findViewById(R.id.cutout_sticker_download)
        backButton!!.setOnClickListener(this)
        val backgroundColor = ContextCompat.getColor(this, R.color.bg_view_background_color)
        UiUtils.setSystemBars(
            this, backgroundColor,
            backgroundColor
        )
        // A FragmentTransaction can be committed only once, so this field is reassigned to a fresh
        // transaction before every use.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        // A recreated activity gets its shop fragment back from the fragment manager.
        val restored = supportFragmentManager.findFragmentById(R.id.cutout_sticker_shop_fragment) as? StickerShopFragment
        val fragment = restored ?: StickerShopFragment.newInstance(
            DEFAULT_REQUEST_CODE,
            stickerPosition
        )
        // Set on both new and restored instances, because after recreation this is a new activity
        // object that the restored fragment would not otherwise call back.
        fragment.setOnStickerSelectedListener(this)
        // Adding only when nothing was restored avoids stacking a second shop fragment into the
        // same container.
        if (restored == null) fragmentTransaction.add(R.id.cutout_sticker_shop_fragment, fragment).commit()
        // The observer is bound to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        if (null != groupName) {
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                .create(CutoutStickerViewModel::class.java)
                .getStickerGroupByFileName(
                    groupName!!
                ).observe(
                    this, ShopStickerObserver(ShopStickerHandler(this), 0)
                )
        }
    }

    override fun onStickerSelected(stickerGroup: StickerGroup?, position: Int) {
        this.stickerPosition = position
        // A null group throws here, before any frame or fragment is changed.
        this.groupName = stickerGroup!!.fileName
        flStickerDownload.visibility = View.VISIBLE
        flStickerShopFragment.visibility = View.GONE
        fragmentTransaction = supportFragmentManager.beginTransaction()
        val detailFragment = StickerDetailFragment2.newInstance(
            stickerGroup.fileName
        )
        detailFragment.closeListener = this
        // Replace rather than add keeps at most one detail fragment in the download frame across
        // repeated selections.
        fragmentTransaction.replace(R.id.cutout_sticker_download, detailFragment).commit()
    }

    /**
     * Only visibility is swapped; the detail fragment stays attached until the next selection
     * replaces it.
     */
    override fun onClose() {
        flStickerDownload.visibility = View.GONE
        flStickerShopFragment.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The menu is invalidated after the gift state and badge are refreshed, so the rebuilt menu
     * reflects the new SKU list.
     */
    override fun onDataChanged(skuIds: ArrayList<*>?) {
        GiftManager.updateGifts(skuIds)
        GiftManager.refreshBadge(this)
        invalidateOptionsMenu()
    }

    /**
     * The detail view is not on the fragment back stack, so back is handled here: the first press
     * returns to the list and the next finishes the activity.
     */
    override fun onBackPressed() {
        if (flStickerDownload.visibility == View.VISIBLE) {
            flStickerDownload.visibility = View.GONE
            flStickerShopFragment.visibility = View.VISIBLE
        } else {
            finish()
        }
    }

    /**
     * Mirrors onBackPressed for the toolbar back icon; clicks from any other view are ignored.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.iv_sticker_shop_back) {
            if (flStickerDownload.visibility == View.VISIBLE) {
                flStickerDownload.visibility = View.GONE
                flStickerShopFragment.visibility = View.VISIBLE
            } else {
                finish()
            }
        }
    }

    companion object {
        private const val DEFAULT_REQUEST_CODE = 0
    }
}
