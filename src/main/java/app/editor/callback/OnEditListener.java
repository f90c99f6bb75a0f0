package app.editor.callback;

/** The editor's side of the edge panel. */
public interface OnEditListener {
}
