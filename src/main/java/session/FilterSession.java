package session;

/** The editor's side of the filter panel: it keeps the panel's choice for the next time it opens. */
public interface FilterSession {
    void addBackgroundFilter(int filterPosition, int titlePosition);
}
