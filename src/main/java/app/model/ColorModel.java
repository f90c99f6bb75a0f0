package app.model;

import android.graphics.Color;

/**
 * A colour picked in the colour popup: hue in degrees (0 to 360) from its wheel, saturation and
 * value (0 to 1) from its square.
 */
public class ColorModel {
    public float hue;
    public float saturation = 1f;
    public float value = 1f;

    public int getColor() {
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }
}
