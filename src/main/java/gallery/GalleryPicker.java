package gallery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Opens the app's own gallery picker for one image; the path comes back as "key-select-paths" with
 * request code 4.
 */
public final class GalleryPicker {
    public static final AtomicReference<GalleryPicker> instance = new AtomicReference<>(new GalleryPicker());

    public Application application;

    public static void open(Activity activity) {
        open(activity, 4);
    }

    /** The same picker for a screen that takes the result under its own request code. */
    public static void open(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    /** Keeps the application for the picker once storage may be read. */
    public static void preload(GalleryPicker picker, Application application) {
        picker.application = application;
    }
}
