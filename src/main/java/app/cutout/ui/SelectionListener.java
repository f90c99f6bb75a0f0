/*
 * Color-picker listener bound to one element and one stroke item. Live changes and cancel turn the
 * picked color into a hex string and apply it as the element's stroke. Confirm stores the chosen
 * shader on the element.
 */
package app.cutout.ui;

import android.text.TextUtils;

import app.model.ColorModel;
import app.sticker.ColorPickerPopup;
import app.util.UiUtils;
import element.BaseElement;
import model.StrokeItem;

public final class SelectionListener implements ColorPickerPopup.Listener {
    public final StrokeItem item;
    public final EditorFragment.EditorCallbackImpl owner;
    public final BaseElement editor;

    public SelectionListener(EditorFragment.EditorCallbackImpl owner, BaseElement editor, StrokeItem item) {
        this.owner = owner;
        this.editor = editor;
        this.item = item;
    }

    @Override
    public final void onCancel(int color) {
        String hex = UiUtils.toHexColor(color);
        // A null element or an empty hex string makes the call do nothing.
        if (editor != null && !TextUtils.isEmpty(hex)) {
            // Elements of type 8 always take the stroke color; other types take it only while the
            // canvas editor is in mode 1.
            if (editor.type != 8) {
                EditorFragment fragment = owner.fragment;
                if (fragment.canvasEditor.getMode() != 1) {
                    return;
                }
            }
            StrokeItem item = this.item;
            // The same StrokeItem instance is changed and passed back on every call, so each
            // update replaces the color in place.
            item.color = hex;
            editor.setStroke(item);
        }
    }

    @Override
    public final void onValueChanged(int color) {
        // Same rules as onCancel, applied on every live change of the picker.
        String hex = UiUtils.toHexColor(color);
        if (editor != null && !TextUtils.isEmpty(hex)) {
            if (editor.type != 8) {
                EditorFragment fragment = owner.fragment;
                if (fragment.canvasEditor.getMode() != 1) {
                    return;
                }
            }
            StrokeItem item = this.item;
            item.color = hex;
            editor.setStroke(item);
        }
    }

    @Override
    public final void onConfirm(ColorModel shader) {
        // Confirm stores only the shader; the stroke color stays as the last change or cancel set
        // it.
        editor.strokeShader = shader;
    }
}
