package listener;

import androidx.fragment.app.Fragment;

import app.callback.EditorCallback;
import app.callback.StickerController;

/** The editor as its sheets and screens reach it. */
public interface FilterHost {
    FilterCallback getFilterCallback();

    EditorCallback getEditorCallback();

    StickerController getStickerController();

    /** The sticker panel's OK: the panel closes. */
    void onStickerConfirmed(Fragment fragment);
}
