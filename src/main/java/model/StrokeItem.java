package model;

import android.graphics.Paint;

/**
 * One outline preset of the stroke panel and, once chosen, an element's outline: its preview icon, its style
 * (STROKE: a line standing off the picture, FILL: a band hugging it), its width, its colour ("#rrggbb") and that
 * colour's place in the palette. hasBorder marks a colour chosen in the colour picker rather than the palette.
 */
public class StrokeItem {
    public int index;
    public int preview;
    public Paint.Style style = Paint.Style.FILL;
    public int width;
    /** Extra distance between the picture and its outline, in the picture's pixels. */
    public float offset;
    public int alpha = 255;
    public String color;
    public int colorPosition;
    public boolean hasBorder;
    public boolean isDefault;
}
