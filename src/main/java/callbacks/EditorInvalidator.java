package callbacks;

/** Asks the view that shows the editor to draw it again; may be called from any thread. */
public interface EditorInvalidator {
    void invalidateView();
}
