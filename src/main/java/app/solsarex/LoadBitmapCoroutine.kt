/*
 * Runs segmentation on originalBitmap in the caller's context, then on the main thread publishes
 * the result to the view and re-enables operations.
 */
package app.solsarex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SolsaRexDialogFragment.loadBitmap() {
    val bitmap = portraitSeg?.process(originalBitmap!!)
    withContext(Dispatchers.Main) {
        aiBitmap = bitmap
        mSolsaRexView.setAiBitmap(aiBitmap)
        SolsaRexDialogFragment.refreshSolsaRex(this@loadBitmap)
        canOperate = true
    }
}
