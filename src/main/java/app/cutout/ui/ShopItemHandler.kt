/*
 * Does for a background entity what ShopDetailInfoHandler does for a stencil: stores it, loads its
 * preview once and toggles the download or apply controls.
 */
package app.cutout.ui

import android.text.TextUtils
import android.view.View
import com.fenvaro.cutoutbackgroud.activity.ShopDetailActivity
import kotlin.jvm.internal.Lambda
import app.download.model.CutoutBackgroundEntity
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class ShopItemHandler(val activity: ShopDetailActivity) : Lambda<Unit>(1), (CutoutBackgroundEntity?) -> Unit {

    override fun invoke(ans: CutoutBackgroundEntity?) {
        ans?.let { cutoutEntity ->
            activity.backgroundEntity = cutoutEntity
            // Clearing active means later emissions only refresh the controls, not the image.
            if (activity.active) {
                activity.active = false
                // An empty or null high thumbnail falls back to the full image path.
                if (!TextUtils.isEmpty(cutoutEntity.thumbHigh)) {
                    // The URL is plain concatenation, so baseUrl must supply any separating slash.
                    ShopDetailActivity.loadShopImage(activity, "${activity.baseUrl}${cutoutEntity.thumbHigh}")
                } else {
                    ShopDetailActivity.loadShopImage(activity, "${activity.baseUrl}${cutoutEntity.downloadPath}")
                }
            }
            // A needDownload of exactly 1 leaves only the download text visible; any other value
            // shows apply and use. Unlike ShopDetailInfoHandler, this does not reset downloading.
            if (cutoutEntity.needDownload == 1) {
                activity.mShopDetailApply.text = activity.resources.getString(R.string.background_apply)
                activity.mShopDetailApply.visibility = View.GONE
                activity.mDownloadText.visibility = View.VISIBLE
                activity.ivDetailUse.visibility = View.GONE
            } else {
                activity.mShopDetailApply.text = activity.resources.getString(R.string.background_apply)
                activity.mShopDetailApply.visibility = View.VISIBLE
                activity.mDownloadText.visibility = View.GONE
                activity.ivDetailUse.visibility = View.VISIBLE
            }
        }
    }
}
