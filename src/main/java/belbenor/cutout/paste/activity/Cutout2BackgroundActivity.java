/*
 * Editor screen that sends images through SolsaRexDialogFragment to be cut out and then applies
 * the results. cutoutImage cuts a new image from a path and loads the result into the editor.
 * showCutoutDialog opens the dialog for imagePath with an ActivityCutoutListener, and
 * editElementCutout re-edits the current element's existing cutout. Results update shared editor
 * state: lastCutoutResult, the editor, the current element and layerAdapter. editElementCutout
 * keeps a second dialog from opening through the isCutoutDialogShowing flag, which its listener
 * clears again.
 */
package belbenor.cutout.paste.activity;

import app.solsarex.SolsaRexDialogFragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import belbenor.cutout.paste.MainActivity;

import callbacks.ActivityCutoutListener;

import com.fenvaro.cutoutfilterlib.filter.ImageEdge;
import com.fenvaro.cutoutfilterlib.filter.ImageFilterFx;
import com.google.gson.internal.StartUiMode;

import edge.EdgeItem;
import edge.ImageRequest;

import app.cutout.ui.EditorFragment;

import element.BaseElement;

import filtering.FilterTask;

import pair.ClassArgPair;

import bean.CutoutParameter;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import result.CutoutResult;

public class Cutout2BackgroundActivity extends EditorFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme flags are switched only when the night bits of uiMode differ from StartUiMode.nightBits.
        // Otherwise the inherited flags stay as they are.
        if ((this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != StartUiMode.nightBits) {
            lightTheme = false;
            nightTheme = true;
        }
    }

    @Override
    public final void openHome(){
        // Starts MainActivity without flags and without finishing this screen.
        Intent intent = new Intent(Cutout2BackgroundActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public final void showCutoutDialog(){
        SolsaRexDialogFragment dialogFragment = new SolsaRexDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SaveType", 3);
        bundle.putBoolean("isUri", false);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "NewAiCutout2DialogFragment");
        // The image path is handed to the dialog after show(); the arguments carry only the save
        // type and the isUri flag, which is false here because imagePath is a file path.
        dialogFragment.setImagePath(imagePath);
        dialogFragment.setCutoutListener(new ActivityCutoutListener(this));
    }

    @Override
    public final void editElementCutout(BaseElement baseElement){
        CutoutResult cutoutResult = baseElement.cutoutResult;
        // A stored cutout and no open dialog are both required; the flag is set at once, so a
        // second tap before the dialog closes does nothing.
        if (cutoutResult != null && !isCutoutDialogShowing) {
            isCutoutDialogShowing = true;
            SolsaRexDialogFragment dialogFragment = new SolsaRexDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("SaveType", 3);
            bundle.putBoolean("isUri", cutoutResult.isUri);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "NewAiCutout2DialogFragment");
            // isUri decides how source is read: as a Uri string passed through Uri.parse, or as a
            // plain file path.
            if (cutoutResult.isUri) {
                Uri uri = Uri.parse(cutoutResult.source);
                dialogFragment.setImageUri(uri);
            } else {
                String s = cutoutResult.source;
                dialogFragment.setImagePath(s);
            }
            CutoutResult cutoutResult1 = baseElement.cutoutResult;
            // The previous cutout settings are passed only when the stored result is a
            // CutoutParameter; any other CutoutResult type gives the dialog null.
            dialogFragment.setMCutoutParameter(cutoutResult1 instanceof CutoutParameter ? (CutoutParameter) cutoutResult1 : null);
            dialogFragment.setCutoutListener(new SolsaRexDialogFragment.CutoutListener() {
                @Override
                public void onReset() {
                    // Every listener path except onCutoutDone clears the flag, so
                    // editElementCutout can open the dialog again afterwards.
                    isCutoutDialogShowing = false;
                }

                @Override
                public void onSave(Bitmap edgeResult, String resultPath, CutoutResult parameter) {
                    isCutoutDialogShowing = false;
                    // A save with an empty path or no bitmap only clears the flag and leaves the
                    // element unchanged.
                    if (!TextUtils.isEmpty(resultPath) && edgeResult != null) {
                        lastCutoutResult = parameter;
                        //update cutout
                        if (editor != null ) {
                            // The result is applied to whichever element is current when the save
                            // arrives, not to the baseElement the dialog was opened for.
                            BaseElement element = (BaseElement) editor.currentElement;
                            if (element != null) {
                                element.setCutoutResult(parameter);
                                element.cutoutPath = resultPath;
                                element.setBitmap(edgeResult);
                                //filter
                                if (!TextUtils.isEmpty(element.filterName)) {
                                    applyFilter(element.filterName, false);
                                } else {
                                    EdgeItem edgeItem = element.edgeItem;
                                    ImageEdge.Builder edgeBuilder = edgeItem.edge;
                                    if (edgeBuilder != null) {
                                        // The builder's value is set from edgeValue before
                                        // build(), so the new edgeFilter carries the item's
                                        // current edge value; if the item has no builder,
                                        // edgeFilter keeps the value it already held.
                                        edgeBuilder.value = edgeItem.edgeValue;
                                        edgeFilter = new ClassArgPair<>(ImageFilterFx.class, edgeBuilder.build());
                                    }
                                    // The filter task runs only for a level above zero; at zero
                                    // the element just shows the new cutout bitmap.
                                    if (edgeItem.level > 0) {
                                        element.isFiltering = true;
                                        //filter image
                                        ImageRequest imageRequest = new ImageRequest(element.getSourceImage(), 0, element.cutoutPath);
                                        FilterTask filterTask = new FilterTask(imageRequest, filterCache, lastFilterResult);
                                        filterTask.filter = edgeFilter;
                                        filterTask.element = element;
                                        runFilterTask(filterTask);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSaveFinished(Bitmap edgeResult, String resultPath, CutoutResult parameter) {
                    isCutoutDialogShowing = false;
                    // Unlike onSave, the finished callback also clears isCutoutPending, and it
                    // re-applies only a named filter without rebuilding the edge filter.
                    isCutoutPending = false;
                    if (!TextUtils.isEmpty(resultPath) && edgeResult != null) {
                        lastCutoutResult = parameter;
                        //update cutout
                        if (editor != null) {
                            BaseElement element = (BaseElement) editor.currentElement;
                            if (element != null) {
                                element.setCutoutResult(parameter);
                                element.cutoutPath = resultPath;
                                element.setBitmap(edgeResult);
                                //filter
                                if (!TextUtils.isEmpty(element.filterName)) {
                                    applyFilter(element.filterName, false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCutoutDone(CutoutResult parameter) {

                }

                @Override
                public void onDismiss() {
                    isCutoutDialogShowing = false;
                }
            });
        }
    }

    @Override
    public final void cutoutImage(String path){
        SolsaRexDialogFragment dialogFragment = new SolsaRexDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SaveType", 3);
        bundle.putBoolean("isUri", false);
        dialogFragment.setArguments(bundle);
        // Uses a different tag from the other two dialogs; as in showCutoutDialog, the path is set
        // after show().
        dialogFragment.show(getSupportFragmentManager(), "SolsaRexDialogFragment");
        dialogFragment.setImagePath(path);
        dialogFragment.setCutoutListener(new SolsaRexDialogFragment.CutoutListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onCutoutDone(CutoutResult parameter) {

            }

            @Override
            public void onSave(Bitmap edgeResult, String resultPath, CutoutResult parameter) {
                // Only the path is checked here, not the bitmap, since the result is reloaded from
                // resultPath.
                if (!TextUtils.isEmpty(resultPath)) {
                    Toast.makeText(Cutout2BackgroundActivity.this, getResources().getText(R.string.saving), Toast.LENGTH_SHORT).show();
                    lastCutoutResult = parameter;
                    if (editor != null) {
                        // The editor is marked as holding a cutout and given its parameters; when
                        // editor is null, only lastCutoutResult keeps them.
                        editor.hasCutout = true;
                        editor.cutoutResult = parameter;
                    }
                    loadImage(resultPath, false, false);
                    // showResult is set before refresh, so the layer list redraws with the result
                    // shown.
                    layerAdapter.showResult = true;
                    layerAdapter.refresh();
                }
            }

            @Override
            public void onSaveFinished(Bitmap edgeResult, String resultPath, CutoutResult parameter) {
                if (!TextUtils.isEmpty(resultPath)) {
                    Toast.makeText(Cutout2BackgroundActivity.this, getResources().getText(R.string.fenvaro_saved), Toast.LENGTH_SHORT).show();
                    lastCutoutResult = parameter;
                    if (editor != null) {
                        editor.hasCutout = true;
                        editor.cutoutResult = parameter;
                    }
                    // Unlike in onSave, the previous filter result is dropped before the final
                    // image loads, so a later FilterTask is not handed the old result.
                    lastFilterResult = null;
                    loadImage(resultPath, false, false);
                    layerAdapter.showResult = true;
                    layerAdapter.refresh();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }
}
