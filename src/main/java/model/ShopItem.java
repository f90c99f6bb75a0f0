package model;

import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;

/**
 * One tile of the shop's mixed page: a stencil (type 0) or a background (type 1).
 */
public class ShopItem {
    public int type;
    public CutoutStencil stencil;
    public CutoutBackgroundEntity background;
}
