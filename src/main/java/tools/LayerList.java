/*
 * Holds the canvas's layers in draw order plus a selected reference, which only select and remove
 * change.
 */
package tools;

import java.util.ArrayList;
import java.util.Iterator;

/** The canvas's layers from the bottom (index 0, the background) up, and the selected one. */
public class LayerList implements Iterable<CanvasTool> {
    public final ArrayList<CanvasTool> tools = new ArrayList<>();
    public CanvasTool selected;

    public int size() {
        return tools.size();
    }

    public CanvasTool getLayer(int index) {
        return tools.get(index);
    }

    /**
     * An index out of range, such as the -1 that indexOf gives for an absent layer, clears the
     * selection instead of throwing.
     */
    public void select(int index) {
        selected = index >= 0 && index < tools.size() ? tools.get(index) : null;
    }

    public void add(CanvasTool tool) {
        tools.add(tool);
    }

    public void remove(CanvasTool tool) {
        tools.remove(tool);
        // This way selected never names a removed layer.
        if (selected == tool) {
            selected = null;
        }
    }

    @Override
    public Iterator<CanvasTool> iterator() {
        return tools.iterator();
    }
}
