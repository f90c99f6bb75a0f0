/*
 * Color-picker listener for the editor fragment. Live changes and cancel write the reported color
 * into the fragment's editor session, if one exists. Confirm stores the chosen shader there
 * instead, and both cancel and confirm then close the picker.
 */
package app.cutout.ui;

import app.sticker.ColorPickerPopup;
import app.model.ColorModel;
import session.EditorSession;

public final class EditorCallback implements ColorPickerPopup.Listener {
    public final EditorFragment.EditorAction owner;

    public EditorCallback(EditorFragment.EditorAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(int color) {
        // Cancel applies the color it is handed, so the session keeps whatever color the picker
        // reports at cancel time.
        EditorSession session = owner.fragment.editorSession;
        if (session != null) {
            session.setColor(color);
        }
        owner.fragment.hideColorPicker();
    }

    @Override
    public final void onValueChanged(int color) {
        EditorSession session = owner.fragment.editorSession;
        if (session != null) {
            session.setColor(color);
        }
    }

    @Override
    public final void onConfirm(ColorModel shader) {
        EditorFragment fragment = owner.fragment;
        EditorSession session = fragment.editorSession;
        if (session != null) {
            // Confirm sets only the shader; the color comes only from onValueChanged or onCancel
            // calls.
            session.shader = shader;
        }
        fragment.hideColorPicker();
    }
}
