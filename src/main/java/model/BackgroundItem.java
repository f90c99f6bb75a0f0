package model;

import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;

/**
 * One choice in the background sheet. Type 0 none, 1 the colour taken from the picture, 2 a gallery photo, 3 a
 * colour (highlighted: the swatch that opens the picker), 4 a gradient, 5 a stencil, 6 a background picture;
 * category is the index of its group.
 */
public class BackgroundItem {
    public int type;
    public int category;
    public int iconRes;
    public boolean selected;
    public boolean highlighted;
    public String color;
    public int absorbColor;
    public boolean absorbing;
    public GradientInfo gradient;
    public CutoutStencil stencil;
    public CutoutBackgroundEntity background;
}
