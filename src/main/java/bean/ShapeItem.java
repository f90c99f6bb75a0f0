package bean;

import android.graphics.Path;

/**
 * One cut shape: its outline and its icon's drawable resource.
 */
public class ShapeItem {
    public Path path;
    public int index;
}
