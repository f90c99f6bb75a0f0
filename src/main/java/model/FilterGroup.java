package model;

/** A group of the filter panel: its title, its icon and where its first filter stands in the strip. */
public class FilterGroup {
    public int title;
    public int iconId;
    public int startIndex;
}
