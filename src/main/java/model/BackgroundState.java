package model;

/** What the background sheet had chosen, handed back to it the next time it opens. */
public class BackgroundState {
    public int backgroundPosition;
    public int titlePosition;
    public int backgroundType;
    public int width;
    public int height;
    public String absorbColor;

    public BackgroundState() {
    }

    public BackgroundState(int backgroundPosition, int titlePosition, int backgroundType, int width, int height, String absorbColor) {
        this.backgroundPosition = backgroundPosition;
        this.titlePosition = titlePosition;
        this.backgroundType = backgroundType;
        this.width = width;
        this.height = height;
        this.absorbColor = absorbColor;
    }
}
