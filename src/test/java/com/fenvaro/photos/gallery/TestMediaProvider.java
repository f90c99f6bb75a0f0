package com.fenvaro.photos.gallery;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import app.gallery.data.GalleryDataSourceHolder;
import app.gallery.data.GalleryRepository;

/**
 * The device's MediaStore for tests (Robolectric has none): the images and video tables of the
 * "media" authority, rows with MediaStore's column names, and change notifications as MediaProvider
 * sends them. Registered by freshLibrary().
 */
public class TestMediaProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, datetaken INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, title TEXT, _display_name TEXT, mime_type TEXT, width INTEGER, height INTEGER,"
            + " _size INTEGER, _data TEXT, bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER,"
            + " relative_path TEXT, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE video (" + COLUMNS + ", duration INTEGER, resolution TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** A new, empty device library, and no gallery index left built over an earlier one. */
    static void freshLibrary() {
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        GalleryRepository.Companion.setInstance(null);
        GalleryDataSourceHolder.Companion.setInstance(null);
        // The bus outlives a test; its main-thread poster stays stuck once the looper reset between
        // tests drops its pending message, so each test starts on a new bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The path of the item row's file; null without a row or a path. */
    private String dataOf(Uri uri) {
        try (Cursor c = db.query(table(uri), new String[]{"_data"}, "_id = " + ContentUris.parseId(uri), null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = selection;
        String[] args = selectionArgs;
        if (uri.getPathSegments().size() > 3) {
            where = "_id = " + ContentUris.parseId(uri) + (selection != null ? " AND (" + selection + ")" : "");
        }
        Cursor cursor = db.query(table(uri), projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        String relative = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (path == null && relative != null) {
            // Scoped storage: MediaProvider places the file from RELATIVE_PATH and DISPLAY_NAME.
            java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), relative);
            dir.mkdirs();
            path = new java.io.File(dir, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getAbsolutePath();
            row.put(MediaStore.MediaColumns.DATA, path);
        }
        if (path != null && !row.containsKey(MediaStore.MediaColumns.BUCKET_ID)) {
            String parent = new java.io.File(path).getParent();
            row.put(MediaStore.MediaColumns.BUCKET_ID, parent.toLowerCase().hashCode());
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, new java.io.File(parent).getName());
        }
        long id = db.insert(table(uri), null, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // MediaProvider deletes the row's file with the row.
        String path = dataOf(uri);
        if (path != null) {
            new java.io.File(path).delete();
        }
        int n = db.delete(table(uri), "_id = " + ContentUris.parseId(uri), null);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // MediaProvider moves the row's file, and its _data, to a new display name.
        String path = dataOf(uri);
        if (values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME) && !values.containsKey("_data") && path != null) {
            java.io.File file = new java.io.File(path);
            java.io.File moved = new java.io.File(file.getParent(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.renameTo(moved);
            values.put("_data", moved.getPath());
        }
        int n = db.update(table(uri), values, "_id = " + ContentUris.parseId(uri), null);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** The row's file (MediaStore.setRequireOriginal's query part is ignored). */
    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        String path = dataOf(uri);
        if (path == null) {
            throw new java.io.FileNotFoundException(uri.toString());
        }
        return android.os.ParcelFileDescriptor.open(new java.io.File(path), android.os.ParcelFileDescriptor.parseMode(mode));
    }

    /** MediaStore.createDeleteRequest / createWriteRequest: a PendingIntent standing for the system's consent screen. */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        android.os.Bundle result = new android.os.Bundle();
        result.putParcelable(MediaStore.EXTRA_RESULT, android.app.PendingIntent.getActivity(getContext(), 0,
                new android.content.Intent(method), android.app.PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
