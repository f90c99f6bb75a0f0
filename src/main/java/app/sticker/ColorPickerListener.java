package app.sticker;

import com.fenvaro.cutoutbackgroud.view.BackgroundColorPickerView;

/**
 * ColorPickerPopup registers this on its picker view and keeps a back reference to the popup.
 */
public final class ColorPickerListener implements BackgroundColorPickerView.OnColorChangedListener {
    public final ColorPickerPopup popup;

    public ColorPickerListener(ColorPickerPopup colorPickerPopup) {
        this.popup = colorPickerPopup;
    }
}
