package app.storage;

/**
 * Helpers for file paths and remote paths.
 */
public final class PathHelper {
    private PathHelper() {
    }

    /** The last segment of a path: "STICKER/pets/thumb.png" gives "thumb.png". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A folder as the start of a path inside it: "DCIM/Camera" gives "DCIM/Camera/". */
    public static String folderPrefix(String folder) {
        return folder.endsWith("/") ? folder : folder + "/";
    }
}
