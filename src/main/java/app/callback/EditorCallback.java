package app.callback;

/** The editor's side of its save screen. */
public interface EditorCallback {
}
