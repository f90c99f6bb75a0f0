/*
 * Copies a WorkManager download's WorkInfo into ShopDetailActivity's background entity and apply
 * button. Each update starts pendingState from the entity's saved progress and overwrites it
 * according to the state. It then writes pendingState back to the entity, so states other than
 * running, succeeded or failed leave progress unchanged.
 */
package app.cutout.ui

import android.view.View
import android.widget.Toast
import androidx.work.WorkInfo
import com.fenvaro.cutoutbackgroud.activity.ShopDetailActivity
import kotlin.jvm.internal.Lambda
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class DownloadProgressHandler(
    val activity: ShopDetailActivity,
) : Lambda<Unit>(1), (WorkInfo?) -> Unit {

    override fun invoke(info: WorkInfo?) {
        info?.let { workInfo ->
            val data = workInfo.progress
            // Updates are dropped entirely while the activity has no background entity.
            val backgroundEntity = activity.backgroundEntity ?: return
            activity.pendingState = backgroundEntity.progress
            when (workInfo.state) {
                WorkInfo.State.RUNNING -> {
                    activity.downloading = true
                    // A missing progress value reads as 0; for example, a reported 42 shows as
                    // "42%".
                    activity.pendingState = data.getInt("key-download-multiple-progress", 0)
                    // downloadState is 1 while running, 2 after success and 0 after failure.
                    activity.backgroundEntity!!.downloadState = 1
                    activity.mShopDetailApply.visibility = View.VISIBLE
                    activity.mDownloadText.visibility = View.GONE
                    activity.mShopDetailApply.setProgress(activity.pendingState)
                    activity.mShopDetailApply.text = "${activity.pendingState}%"
                }
                WorkInfo.State.SUCCEEDED -> {
                    activity.downloading = false
                    activity.pendingState = 100
                    backgroundEntity.needDownload = 0
                    activity.backgroundEntity!!.downloadState = 2
                    activity.mShopDetailApply.setProgress(activity.pendingState)
                    activity.mShopDetailApply.text = activity.resources.getString(R.string.background_apply)
                    activity.mShopDetailApply.visibility = View.GONE
                    activity.ivDetailUse.visibility = View.VISIBLE
                    // The entity is marked downloaded even when launchForResult is skipped for a
                    // finishing or destroyed activity.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.launchForResult()
                    }
                }
                WorkInfo.State.FAILED -> {
                    activity.mShopDetailApply.visibility = View.GONE
                    activity.mDownloadText.visibility = View.VISIBLE
                    activity.mShopDetailApply.setProgress(0)
                    activity.downloading = false
                    // Failure resets the entity so the download text shows again and progress
                    // restarts at 0.
                    activity.backgroundEntity!!.needDownload = 1
                    activity.backgroundEntity!!.progress = 0
                    activity.backgroundEntity!!.downloadState = 0
                    activity.pendingState = 0
                    Toast.makeText(activity, "Download failed ", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
            activity.backgroundEntity!!.progress = activity.pendingState
        }
    }
}
