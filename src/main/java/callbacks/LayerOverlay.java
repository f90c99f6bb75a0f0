package callbacks;

/** A layer drawn over the editor that follows the editor's size. */
public interface LayerOverlay {
    void update();
}
