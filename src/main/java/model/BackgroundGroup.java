package model;

import java.util.List;

/** A row of the background sheet: its title, its kind (0 colours, 5 stencils, 6 pictures) and its choices. */
public class BackgroundGroup {
    public int nameRes;
    public int type;
    public String title;
    public List<BackgroundItem> items;
    public int scrollPosition;
}
