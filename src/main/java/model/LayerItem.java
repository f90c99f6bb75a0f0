package model;

import tools.CanvasTool;

/**
 * One row of the layer list: the canvas layer (tool), its element, what its thumbnail is loaded from (model),
 * whether it is shown, and the canvas that redraws when it changes (zoom).
 */
public class LayerItem<T> {
    public CanvasTool tool;
    public T element;
    public Object model;
    public boolean visible = true;
    public Object zoom;
}
