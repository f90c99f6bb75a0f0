package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of cut shapes: its title, its shapes, and where its first shape stands in the list
 * of all shapes.
 */
public class ShapeGroup {
    /** The title's string resource. */
    public int iconId;
    public int startPosition;
    public List<ShapeItem> items = new ArrayList<>();
}
