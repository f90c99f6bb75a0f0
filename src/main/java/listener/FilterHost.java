package listener;

import androidx.fragment.app.Fragment;

import app.callback.EditorCallback;
import app.editor.callback.AlphaCallback;
import app.editor.callback.OnEditListener;
import session.FilterSession;

/** The editor as its sheets and screens reach it. */
public interface FilterHost {
    FilterCallback getFilterCallback();

    EditorCallback getEditorCallback();

    void closeFragment(Fragment fragment);

    FilterSession getFilterSession();

    OnEditListener getEditListener();

    AlphaCallback getCallback();

    void onTransparentDone(Fragment fragment);
}
