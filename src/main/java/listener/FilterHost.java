package listener;

import app.callback.EditorCallback;

/** The editor as its sheets and screens reach it. */
public interface FilterHost {
    FilterCallback getFilterCallback();

    EditorCallback getEditorCallback();
}
