package n7;

/**
 * The host app's hook into the gallery picker (selections, samples, edit, camera).
 */
public abstract class a_2 {
    /** What the gallery hands on to the host app. */
    public final CGalleryCallback cGalleryCallback = new CGalleryCallback();
}
