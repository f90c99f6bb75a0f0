package result;

/**
 * The image a cutout was made from: a path, or a content URI when isUri is set, and the cutout's data.
 */
public class CutoutResult {
    public boolean isUri;
    public String source;
    public Object cutoutData;
}
