package files;

import java.io.File;

/**
 * File helpers of the download workers.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** Deletes a file, or a folder with everything in it; true when it is gone. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
