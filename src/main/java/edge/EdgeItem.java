package edge;

import com.fenvaro.cutoutfilterlib.filter.ImageEdge;

/**
 * An element's edge effect: the edge filter's settings, the chosen value and its level (0: no edge); also a row of
 * the edge panel (its title, the level's number).
 */
public class EdgeItem {
    public ImageEdge.Builder edge;
    public int edgeValue;
    public int level;
    public int title;

    public EdgeItem() {
    }

    public EdgeItem(int title, int edgeValue) {
        this.title = title;
        this.edgeValue = edgeValue;
    }
}
