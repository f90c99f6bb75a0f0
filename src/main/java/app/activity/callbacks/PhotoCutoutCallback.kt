/*
 * Starts the cutout screen for one selected photo and reports failures when used as a result
 * callback. The companion launch reads the chosen paths from the incoming Intent and passes on the
 * first path. It then adds fixed flags and, from a stencil or else from a background entity, a
 * file name, title, position and aspect ratio. onFailure reports the error under tag, and
 * onSuccess does nothing.
 */
package app.activity.callbacks

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity
import ads.AdsRuntime
import app.download.model.CutoutBackgroundEntity
import app.download.model.CutoutStencil
import adscore.ResultCallback

class PhotoCutoutCallback : ResultCallback {

    @JvmField
    var tag = "PhotoCutoutCallback"

    constructor()

    /**
     * Passing any Int switches the tag under which onFailure reports errors.
     */
    constructor(i: Int) {
        tag = "ActiveViewListener.callActiveViewJs"
    }

    companion object {
        /**
         * 扣背景
         */
        @JvmStatic
        fun launch(
            activity: Activity?,
            cutoutStencil: CutoutStencil?,
            cutoutBackgroundEntity: CutoutBackgroundEntity?,
            data: Intent,
            fragmentManager: FragmentManager,
            isImmediatelyBackground: Boolean
        ) {
            // The selected-paths list must hold at least one entry, since only imagePaths[0] is
            // forwarded.
            val imagePaths = arrayListOf<String>()
            if (data.hasExtra("key-select-paths")) {
                val paths = data.getStringArrayListExtra("key-select-paths")
                if (paths != null) {
                    imagePaths.addAll(paths)
                }
            }

            val intent = Intent(activity, SolsaRexLibraryActivity::class.java)
            intent.putExtra("SaveType", 3)
            intent.putExtra("isUri", false)
            intent.putExtra("imagePath", imagePaths[0].toString())
            intent.putExtra("isImmediatelyBackground", isImmediatelyBackground)
            intent.putExtra("key_background_hide_edge", false)
            intent.putExtra("key_is_show_background_fragment", false)
            intent.putExtra("key_background_default_set_background", true)
            intent.putExtra("isFromBackground", true)

            // A stencil takes precedence over a background entity; when both are null, no file
            // name, title, position or ratio extras are set.
            if (cutoutStencil != null) {
                // Multiplying by 1.0f makes the division floating point if the sizes are integers,
                // so a 1080 by 1920 stencil gives 0.5625 rather than 0.
                val fl = 1.0f * cutoutStencil.cutoutWidth / cutoutStencil.cutoutHeight
                intent.putExtra("key_shop_fileName", cutoutStencil.fileName)
                intent.putExtra("key_background_title", cutoutStencil.cutoutGroupName)
                intent.putExtra("key_stencil_background_position", cutoutStencil.position)
                intent.putExtra("key_background_radio", fl)
            } else if (cutoutBackgroundEntity != null) {
                // Background entities always get a fixed portrait ratio, 9 / 16 = 0.5625.
                val fl = 9f / 16f
                intent.putExtra("key_shop_fileName", cutoutBackgroundEntity.fileName)
                intent.putExtra("key_background_title", cutoutBackgroundEntity.cutoutGroupName)
                intent.putExtra("key_stencil_background_position", cutoutBackgroundEntity.position)
                intent.putExtra("key_background_radio", fl)
            }
            // The activity must be non-null here, because the Intent is started from it.
            activity!!.startActivity(intent)
        }
    }

    override fun onFailure(e: Throwable) {
        AdsRuntime.instance.errorReporter.report(tag, e)
    }

    override fun onSuccess(result: Any?) {
        // DO NOTHING
    }
}
