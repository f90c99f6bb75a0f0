package launcher;

import android.app.Activity;

import gallery.GalleryPicker;

/**
 * Opens the gallery picker for a shop screen, whose result comes back under the given request code.
 */
public final class ShopLauncher {
    public static final ShopLauncher instance = new ShopLauncher();

    private ShopLauncher() {
    }

    public void launch(Activity activity, int requestCode) {
        GalleryPicker.open(activity, requestCode);
    }
}
