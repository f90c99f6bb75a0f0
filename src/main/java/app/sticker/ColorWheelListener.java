package app.sticker;

import com.fenvaro.cutoutbackgroud.view.ColorWheelView;

/**
 * ColorPickerPopup registers this on its colour wheel and keeps a back reference to the popup.
 */
public final class ColorWheelListener implements ColorWheelView.OnColorChangedListener {
    public final ColorPickerPopup popup;

    public ColorWheelListener(ColorPickerPopup colorPickerPopup) {
        this.popup = colorPickerPopup;
    }

    /** A new hue recolours the picker's square, which then reports the colour under its thumb. */
    @Override
    public final void onHueChanged(float hue) {
        popup.colorPicker.setHue(hue);
    }
}
