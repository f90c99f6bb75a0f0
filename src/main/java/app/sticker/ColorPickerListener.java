package app.sticker;

import com.fenvaro.cutoutbackgroud.view.BackgroundColorPickerView;

import app.model.ColorModel;

/**
 * ColorPickerPopup registers this on its picker view and keeps a back reference to the popup.
 */
public final class ColorPickerListener implements BackgroundColorPickerView.OnColorChangedListener {
    public final ColorPickerPopup popup;

    public ColorPickerListener(ColorPickerPopup colorPickerPopup) {
        this.popup = colorPickerPopup;
    }

    /** The picked colour becomes the one OK confirms, and the listener previews it at once. */
    @Override
    public final void onColorChanged(ColorModel color) {
        popup.initialColor = color;
        if (popup.listener != null) {
            popup.listener.onValueChanged(color.getColor());
        }
    }
}
