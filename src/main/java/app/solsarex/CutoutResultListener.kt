/*
 * Passes the cutout dialog's callbacks on to the hosting activity. Both save callbacks hand the
 * saved path and cutout result to CutoutHandler.showResult, adding the activity's background data
 * only when defaultSetBackground is set. Cutout completion instead hands over the sourcePath given
 * at construction, with no background. Each forwarding call needs a non-null cutoutHandler on the
 * activity and a non-null path, and otherwise does nothing.
 */
package app.solsarex

import android.graphics.Bitmap
import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity
import com.google.gson.internal.CutoutHandler
import result.CutoutResult

class CutoutResultListener(private val activity: SolsaRexLibraryActivity, private val sourcePath: String?) : SolsaRexDialogFragment.CutoutListener {

    /**
     * Same branching as onSave: the true flag always travels with backgroundData, and the false
     * flag always with null.
     */
    override fun onSaveFinished(bitmap: Bitmap?, s: String?, c: CutoutResult?) {
        if (activity.cutoutHandler != null) {
            if (activity.defaultSetBackground) {
                val backgroundData = activity.backgroundData
                if (s != null) {
                    CutoutHandler.showResult(activity, s, c, true, backgroundData)
                }
            } else {
                if (s != null) {
                    CutoutHandler.showResult(activity, s, c, false, null)
                }
            }
        }
    }

    override fun onCutoutDone(c: CutoutResult?) {
        val handler = activity.cutoutHandler
        if (handler != null) {
            // fails early when backgroundData was never set
            val backgroundData = activity.backgroundData
            if (sourcePath != null) {
                CutoutHandler.showResult(activity, sourcePath, c, false, null)
            }
        }
    }

    /**
     * The activity is finished whether or not a cutoutHandler is present.
     */
    override fun onReset() {
        val handler: CutoutHandler? = activity.cutoutHandler
        if (handler != null) {
            activity.finish()
        } else {
            activity.finish()
        }
    }

    override fun onSave(bitmap: Bitmap?, s: String?, c: CutoutResult?) {
        if (activity.cutoutHandler != null) {
            if (activity.defaultSetBackground) {
                val backgroundData = activity.backgroundData
                if (s != null) {
                    CutoutHandler.showResult(activity, s, c, true, backgroundData)
                }
            } else {
                if (s != null) {
                    CutoutHandler.showResult(activity, s, c, false, null)
                }
            }
        }
    }

    override fun onDismiss() {
    }
}
