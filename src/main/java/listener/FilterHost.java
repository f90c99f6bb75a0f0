package listener;

import androidx.fragment.app.Fragment;

import app.callback.EditorCallback;
import app.host.DataSource;
import p5.AbsorbListener;
import app.editor.callback.AlphaCallback;
import app.editor.callback.OnEditListener;
import session.FilterSession;
import app.callback.StickerController;

/** The editor as its sheets and screens reach it. */
public interface FilterHost {
    FilterCallback getFilterCallback();

    EditorCallback getEditorCallback();

    /** Closes one of the editor's panels. */
    void closeFragment(Fragment fragment);

    AbsorbListener getAbsorbListener();

    DataSource getDataSource();

    FilterSession getFilterSession();

    OnEditListener getEditListener();

    AlphaCallback getCallback();

    void onTransparentDone(Fragment fragment);

    StickerController getStickerController();

    /** The sticker panel's OK: the panel closes. */
    void onStickerConfirmed(Fragment fragment);
}
