package listener;

import model.BackgroundState;

/** What the background sheet asks of the editor. */
public interface FilterCallback {
    void closeBackground(int backgroundType);

    void applyBlur(int radius);

    void applyState(BackgroundState state);

    void onSheetDismissed();

    void applyRatio(float ratio, boolean previousWasStencil);
}
