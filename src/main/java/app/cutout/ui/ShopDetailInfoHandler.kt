/*
 * Receives a cutout stencil for ShopDetailActivity and stores it. It loads the stencil's preview
 * once, then switches between the download and apply controls.
 */
package app.cutout.ui

import android.view.View
import com.fenvaro.cutoutbackgroud.activity.ShopDetailActivity
import kotlin.jvm.internal.Lambda
import app.download.model.CutoutStencil
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class ShopDetailInfoHandler(val activity: ShopDetailActivity) : Lambda<Unit>(1), (CutoutStencil?) -> Unit {

    override fun invoke(ans: CutoutStencil?) {
        ans?.let { cutoutEntity ->
            activity.stencilEntity = cutoutEntity
            // active is a one-shot flag: only the first stencil after it is set loads the high
            // thumbnail from baseUrl.
            if (activity.active) {
                activity.active = false
                ShopDetailActivity.loadShopImage(activity, "${activity.baseUrl}${activity.stencilEntity!!.cutoutThumbHigh}")
            }
            activity.downloading = false
            // A needDownload of 1 shows the download text and hides apply and use; any other value
            // shows apply and use instead.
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
