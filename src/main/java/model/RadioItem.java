package model;

/**
 * One canvas ratio of the ratio panel: type 0 the default portrait, 1 the custom size, 2 the screen's, 3 a fixed
 * ratio; its size and ratio (width / height), its title and its two icons.
 */
public class RadioItem {
    public int type;
    public int title;
    public int normalIcon;
    public int selectedIcon;
    public float width;
    public float height;
    public float ratio;
}
