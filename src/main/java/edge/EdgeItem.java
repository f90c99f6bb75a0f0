package edge;

import com.fenvaro.cutoutfilterlib.filter.ImageEdge;

/** An element's edge effect: the edge filter's settings, the chosen value and its level (0: no edge). */
public class EdgeItem {
    public ImageEdge.Builder edge;
    public int edgeValue;
    public int level;
}
