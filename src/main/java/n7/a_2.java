package n7;

/**
 * The host app's hook into the gallery picker (selections, samples, edit, camera).
 */
public abstract class a_2 {
    /** The host's callback; this app sets none, so the picker returns its picks as the activity result. */
    public Object cGalleryCallback;
}
