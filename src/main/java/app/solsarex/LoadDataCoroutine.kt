/*
 * Loads the shape catalog and the source image, then refreshes the UI. loadData runs loadImageData
 * on the IO dispatcher and only then updateShapeList on the main thread, so the adapter is filled
 * from the shapeGroups built in the first step. loadImageData builds groups from parallel resource
 * arrays, flattens them into shapeList, resolves a file path, decodes a downscaled bitmap with
 * Glide and runs segmentation. updateShapeList then reports failure, starts a background
 * loadBitmap run, or re-enables operations.
 */
package app.solsarex

import adapter.CutoutShapeGroupAdapter
import android.content.ContentUris
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import kotlin.math.max
import bean.ShapeGroup
import bean.ShapeItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import shape.ShapeParser
import util.CutoutConstants
import util.PathUtils.queryPath

internal suspend fun SolsaRexDialogFragment.loadData() {
    withContext(Dispatchers.IO) {
        loadImageData()
    }
    withContext(Dispatchers.Main) {
        updateShapeList()
    }
}

private suspend fun SolsaRexDialogFragment.loadImageData() {
    lastAiTime = System.currentTimeMillis()
    // Operations stay blocked until updateShapeList or loadBitmap sets canOperate back to true.
    canOperate = false
    val shapeBase = resources.getStringArray(R.array.cutout_shape_base)
    val shapeAnimal = resources.getStringArray(R.array.cutout_shape_animal)
    val shapePlant = resources.getStringArray(R.array.cutout_shape_plant)
    val shapeLetter = resources.getStringArray(R.array.cutout_shape_letter)
    val shapeVehicle = resources.getStringArray(R.array.cutout_shape_vehicle)
    val shapeFruit = resources.getStringArray(R.array.cutout_shape_fruit)
    // shapeAll is indexed with the same i as shapeResIds and titleResIds, so each group needs a
    // name array with at least as many entries as its index array.
    val shapeAll = arrayOf(shapeBase, shapeAnimal, shapePlant, shapeLetter, shapeVehicle, shapeFruit)
    shapeGroups.clear()
    var position = 0
    for (i in shapeResIds.indices) {
        val indexes = shapeResIds[i]
        val group = ShapeGroup()
        group.iconId = titleResIds[i]
        val items = mutableListOf<ShapeItem>()
        val names = shapeAll[i]
        for (j in indexes.indices) {
            val item = ShapeItem()
            item.path = ShapeParser.parse(names[j])
            item.index = indexes[j]
            items.add(item)
        }
        // startPosition is the group's first offset in the flattened shapeList; groups of 10 and 8
        // items get 0 and 10. ShapeScrollListener compares scroll positions against it.
        group.startPosition = position
        position += indexes.size
        group.items = items
        shapeGroups.add(group)
    }
    shapeList.clear()
    for (shapeGroup in shapeGroups) {
        shapeList.addAll(shapeGroup.items)
    }
    // Path resolution and decoding are skipped when a bitmap is already present.
    if (originalBitmap == null) {
        var filePath: String? = null
        if (imageUri != null) {
            val uri = imageUri
            if (DocumentsContract.isDocumentUri(activity, uri)) {
                val wholeID = DocumentsContract.getDocumentId(uri)
                if ("com.android.providers.media.documents" == uri!!.authority) {
                    // The part of the document ID after the colon is used as the MediaStore _ID.
                    val id = wholeID.split(":")[1]
                    val selection = MediaStore.Images.Media._ID + "=?"
                    val selectionArgs = arrayOf(id)
                    filePath = queryPath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs)
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(wholeID))
                    filePath = queryPath(activity, contentUri, null, null)
                }
            } else if ("content".equals(uri!!.scheme, ignoreCase = true)) {
                filePath = queryPath(activity, uri, null, null)
            } else if ("file" == uri.scheme) {
                filePath = uri.path
            }
        }
        // A non-empty imagePath overrides any path resolved from imageUri.
        if (!TextUtils.isEmpty(imagePath)) {
            filePath = imagePath
        }
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val exifInterface = ExifInterface(filePath!!)
                // A missing or non-numeric attribute raises NumberFormatException, which is
                // caught, leaving imageWidth and imageHeight at their previous values.
                imageWidth = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
                imageHeight = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            val width = imageWidth
            val height = imageHeight
            val mode = deviceLevel
            var maxLen = screenWidth
            val value = CutoutConstants.value
            // Unknown dimensions keep 1080; otherwise the longer side is bucketed, e.g. 2000x1500
            // gives maxSide 2000 and targetSize 1920.
            var targetSize = 1080
            if (width > 0 && height > 0) {
                val maxSide = max(width, height)
                targetSize = when {
                    maxSide < 720 -> 720
                    maxSide < 1080 -> 1080
                    maxSide < 1920 -> 1440
                    maxSide < 3000 -> 1920
                    else -> 3000
                }
            }
            // Level 1 caps targets above 1080 at 1080; other non-zero levels take the target as
            // is; level 0 takes it only when it fits screenWidth. E.g. level 0, screen 1080,
            // target 1440 keeps 1080; level 2, target 3000 becomes 3000, then 1920 below.
            if (mode == 1 && targetSize > 1080) {
                maxLen = 1080
            } else if (mode != 0 || targetSize <= maxLen) {
                maxLen = targetSize
            }
            if (maxLen > 1920) {
                maxLen = 1920
            }
            val options = RequestOptions.centerInsideTransform()
            val glideEngine = Glide.with(activity!!).asBitmap().apply(options)
            val requestOptions = RequestOptions.centerInsideTransform().override(maxLen, maxLen)
            val finalOptions = requestOptions.fitCenter()
            // get() blocks until Glide finishes decoding, which here happens on the IO dispatcher;
            // the result fits within a maxLen square.
            val futureTarget = glideEngine.load(filePath).apply(finalOptions).submit()
            originalBitmap = futureTarget.get()
            mSolsaRexView.setBitmap(originalBitmap)
        }
    }
    val seg = portraitSeg
    if (seg != null) {
        seg.prepare(requireContext())
        // Requires originalBitmap to be set by now; prepare is called before each process.
        aiBitmap = seg.process(originalBitmap!!)
    }
}

private fun SolsaRexDialogFragment.updateShapeList() {
    val adapter: CutoutShapeGroupAdapter = titleAdapter!!
    val localGroups = shapeGroups
    if (localGroups != null) {
        adapter.groups.clear()
        adapter.groups.addAll(localGroups)
        adapter.refresh()
    }
    val handler: Handler? = hideHandler
    if (handler != null) {
        // Any pending message 2 on hideHandler is dropped before the next state is chosen.
        handler.removeMessages(2)
    }
    if (!aiButtonEnabled) {
        onSolsaRexFailed()
    } else if (aiBitmap == null) {
        canOperate = false
        // loadBitmap runs on the Default dispatcher and switches to Main itself to publish its
        // result.
        lifecycleScope.launch(Dispatchers.Default) {
            loadBitmap()
        }
    } else {
        val updatedHandler: Handler? = hideHandler
        if (updatedHandler != null) {
            canOperate = true
            updatedHandler.sendEmptyMessageDelayed(1, 100L)
        }
    }
}
