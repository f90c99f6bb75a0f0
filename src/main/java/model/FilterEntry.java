package model;

/** A cell of the filter panel's strip: the filter's id (0: no filter), its group and its thumbnail. */
public class FilterEntry {
    public int filterId;
    public int groupIndex;
    /** What the thumbnail loads (a path, an address or a drawable id). */
    public Object imageUrl;

    public FilterEntry() {
    }

    public FilterEntry(int filterId) {
        this.filterId = filterId;
    }
}
