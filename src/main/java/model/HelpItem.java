package model;

/**
 * One page of the help: its kind and the picture it shows.
 */
public class HelpItem {
    public final int type;
    public final int imageRes;

    public HelpItem(int type, int imageRes) {
        this.type = type;
        this.imageRes = imageRes;
    }
}
