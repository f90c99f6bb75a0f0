package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Where downloads live: the local folders on this device, and the two remote roots they come from
 * (the primary server and its CDN mirror). The remote roots are settings: the system properties
 * storage.primary.root and storage.cdn.root point them elsewhere, e.g. at a server on this machine.
 */
public final class StorageDirs {
    private StorageDirs() {
    }

    public static String primaryRoot() {
        return System.getProperty("storage.primary.root", "https://photo.vendor.example/photolib/");
    }

    public static String secondaryRoot() {
        return System.getProperty("storage.cdn.root", "https://assets-mirror.example/photolib/");
    }

    public static String getBaseUrl() {
        return primaryRoot();
    }

    public static String getBackupBaseUrl() {
        return secondaryRoot();
    }

    public static String getFallbackBaseUrl() {
        return secondaryRoot();
    }

    /** The primary root, under which the catalogue's files lie. */
    public static String getDirectory() {
        return primaryRoot();
    }

    /** The folder downloaded items are kept under, or null while external storage is missing. */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir("download");
        return dir == null ? null : dir.getPath();
    }

    /** The app's own external folder, or null while external storage is missing. */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getPath();
    }
}
