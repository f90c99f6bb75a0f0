package app.host;

/** The editor as the ratio panel reaches it (EditorFragment.ScaleChangeListener). */
public interface DataSource {
    /** The canvas takes the ratio (width / height). */
    void onScaleChanged(float ratio);
}
