package n7;

/**
 * The host app's hook into the gallery picker (selections, samples, edit, camera).
 */
public abstract class a_2 {
}
