/*
 * Copies a WorkManager download's WorkInfo into ShopDetailActivity's stencil entity and apply
 * button, as DownloadProgressHandler does for the background entity.
 */
package app.cutout.ui

import android.view.View
import android.widget.Toast
import androidx.work.WorkInfo
import com.fenvaro.cutoutbackgroud.activity.ShopDetailActivity
import kotlin.jvm.internal.Lambda
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class WorkStateHandler(val activity: ShopDetailActivity) : Lambda<Unit>(1), (WorkInfo?) -> Unit {

    override fun invoke(wi: WorkInfo?) {
        wi?.let { workInfo ->
            val data = workInfo.progress
            // Without a stencil entity the update is ignored. Otherwise pendingState starts at the
            // stored progress and is written back at the end, so unhandled states keep it.
            val stencilEntity = activity.stencilEntity ?: return
            activity.pendingState = stencilEntity.progress
            when (workInfo.state) {
                WorkInfo.State.RUNNING -> {
                    activity.downloading = true
                    // Progress comes from the worker's progress data, defaults to 0, and is shown
                    // as a percentage label.
                    activity.pendingState = data.getInt("key-download-multiple-progress", 0)
                    activity.stencilEntity!!.downloadState = 1
                    activity.mShopDetailApply.visibility = View.VISIBLE
                    activity.mDownloadText.visibility = View.GONE
                    activity.mShopDetailApply.setProgress(activity.pendingState)
                    activity.mShopDetailApply.text = "${activity.pendingState}%"
                }
                // Failure sets needDownload back to 1 and clears progress, so the download text
                // reappears.
                WorkInfo.State.FAILED -> {
                    activity.mShopDetailApply.visibility = View.GONE
                    activity.mDownloadText.visibility = View.VISIBLE
                    activity.mShopDetailApply.setProgress(0)
                    activity.downloading = false
                    activity.stencilEntity!!.needDownload = 1
                    activity.stencilEntity!!.progress = 0
                    activity.stencilEntity!!.downloadState = 0
                    activity.pendingState = 0
                    Toast.makeText(activity, "Download failed ", Toast.LENGTH_SHORT).show()
                }
                WorkInfo.State.SUCCEEDED -> {
                    activity.downloading = false
                    activity.pendingState = 100
                    stencilEntity.needDownload = 0
                    activity.stencilEntity!!.downloadState = 2
                    // On success, the apply button is hidden and its bar is reset to 0, while
                    // stored progress becomes 100. Unlike the background path, ivDetailUse is not
                    // made visible.
                    activity.mShopDetailApply.visibility = View.GONE
                    activity.mShopDetailApply.setProgress(0)
                    activity.mShopDetailApply.text = activity.resources.getString(R.string.background_apply)
                    // launchForResult runs only while the activity is neither finishing nor
                    // destroyed.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.launchForResult()
                    }
                }
                else -> {}
            }
            activity.stencilEntity!!.progress = activity.pendingState
        }
    }
}
