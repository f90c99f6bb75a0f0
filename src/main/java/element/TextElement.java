package element;

import android.graphics.Color;

/** A text placed on the canvas: the text and its colour, where it stands as any element. */
public class TextElement extends BaseElement {
    public String text = "";
    public int textColor = Color.WHITE;
}
