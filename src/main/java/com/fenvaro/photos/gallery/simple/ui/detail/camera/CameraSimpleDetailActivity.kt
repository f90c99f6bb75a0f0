/*
 * Camera-side detail viewer that builds its list from the intent URI and album path. loadMedia
 * asks SimpleDetailViewModel for the album's children. Each childrenResult pair publishes the list
 * to RepositoryLiveData, and the first pair also shows the detail fragment and publishes the start
 * index. A MemoryUpdatedEvent re-runs the load around the item now on screen, and EventBus
 * registration spans onCreate to onDestroy.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import app.detail.DetailActivity
import app.events.MemoryUpdatedEvent
import app.gallery.data.RepositoryLiveData
import app.gallery.viewmodel.SimpleDetailViewModel
import app.gallery.ui.CameraDetailFragment
import app.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class CameraSimpleDetailActivity : DetailActivity() {

    private val viewModel by viewModels<SimpleDetailViewModel>()
    /**
     * Anchor item for loading: it starts as the intent data and later follows the fragment's
     * current item.
     */
    private var currentUri: Uri? = null
    private var albumPath: String? = null
    /**
     * A plain field rather than saved state, so it resets whenever the activity is recreated.
     */
    private var initialLoadDone = false

    override fun applyTheme(isDarkTheme: Boolean) {
        setTheme(if (isDarkTheme) R.style.CGallery_Camera_Simple_Detail_Dark else R.style.CGallery_Camera_Simple_Detail_Light)
    }

    override fun createDetailFragment(extra: Bundle?) = CameraDetailFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBusUtils.register(this)

        currentUri = intent.data
        // Loading only starts when the intent has extras, and albumPath may still be null inside
        // them.
        intent.extras?.let {
            albumPath = it.getString("key-album-path")
            loadMedia()
        }

        viewModel.childrenResult.observe(this) { (first, second) ->
            RepositoryLiveData.imageListLiveData.value = second

            //初次进入Activity的时候加载 监听
            if (!initialLoadDone) {
                initialLoadDone = true
                showDetailFragment()
                // A negative position such as -1 is published as 0.
                val index = if (first < 0) 0 else first
                RepositoryLiveData.albumCountLiveData.value = index
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        // If the fragment shows no item, the previous URI is kept for the reload.
        detailFragment.currentItem?.let {
            currentUri = it.uri()
        }
        loadMedia()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadMedia() {
        // With no URI nothing is requested, so the detail fragment is never shown.
        currentUri?.let {
            viewModel.albumChildrenByPath(it, albumPath)
        }
    }
}
