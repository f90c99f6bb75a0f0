package app.editor.callback;

/** The editor's side of the opacity panel. */
public interface AlphaCallback {
}
