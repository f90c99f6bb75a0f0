/*
 * Carries a cutout dialog's outcome back into the editor fragment. Every callback clears the
 * dialog-shown flag. A save with a non-empty path records the result on the fragment and its
 * editor, reloads the picture from that path, and gives the result to the selected element.
 */
package callbacks;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.cutout.ui.EditorFragment;
import app.solsarex.SolsaRexDialogFragment;
import result.CutoutResult;

/** The editor's picture cut out again: its new cut-out takes the element's place; a close lets another cut open. */
public final class ActivityCutoutListener implements SolsaRexDialogFragment.CutoutListener {
    public final EditorFragment activity;

    public ActivityCutoutListener(EditorFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(Bitmap bitmap, String path, CutoutResult parameter) {
        // Cleared first, so the flag drops even when the save brought no file.
        activity.isCutoutDialogShowing = false;
        // A null or empty path means nothing was written, so the editor keeps its current picture
        // and result.
        if (!TextUtils.isEmpty(path)) {
            activity.lastCutoutResult = parameter;
            activity.editor.hasCutout = true;
            activity.editor.cutoutResult = parameter;
            activity.loadImage(path, false, false);
            if (activity.editor.currentElement != null) {
                ((element.BaseElement) activity.editor.currentElement).setCutoutResult(parameter);
            }
        }
    }

    @Override
    public void onSaveFinished(Bitmap bitmap, String path, CutoutResult parameter) {
        activity.isCutoutPending = false;
        onSave(bitmap, path, parameter);
    }

    @Override
    public void onCutoutDone(CutoutResult parameter) {
        activity.isCutoutDialogShowing = false;
    }

    @Override
    public void onReset() {
        activity.isCutoutDialogShowing = false;
    }

    @Override
    public void onDismiss() {
        activity.isCutoutDialogShowing = false;
    }
}
