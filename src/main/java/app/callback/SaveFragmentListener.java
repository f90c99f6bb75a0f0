package app.callback;

import java.io.File;

/** The save screen as the editor reaches it once the picture is written. */
public interface SaveFragmentListener {
    void loadSavedImage(int size);

    void showSaveFailure(int size, File file);
}
