package config;

/**
 * The background the cutout screen was opened with (a shop stencil or background, its title and
 * ratio) and how the background editor is to show it; handed on with the cutout.
 */
public class BackgroundData {
    public String shopFileName;
    public String backgroundTitle;
    public int stencilBackgroundPosition;
    public float backgroundRadio;
    public boolean showBackgroundFragment;
    public boolean defaultSetBackground;
    public boolean hideEdge;
    public boolean immediatelyBackground;
    public boolean fromBackground;

    public BackgroundData(String shopFileName, String backgroundTitle, int stencilBackgroundPosition, float backgroundRadio,
                          boolean showBackgroundFragment, boolean defaultSetBackground, boolean hideEdge,
                          boolean immediatelyBackground, boolean fromBackground) {
        this.shopFileName = shopFileName;
        this.backgroundTitle = backgroundTitle;
        this.stencilBackgroundPosition = stencilBackgroundPosition;
        this.backgroundRadio = backgroundRadio;
        this.showBackgroundFragment = showBackgroundFragment;
        this.defaultSetBackground = defaultSetBackground;
        this.hideEdge = hideEdge;
        this.immediatelyBackground = immediatelyBackground;
        this.fromBackground = fromBackground;
    }
}
