package p5;

import model.StrokeItem;

/** The editor as the stroke panel reaches it: a preset or a colour given to the picture being edited. */
public interface AbsorbListener {
    /** The preset at position for the selected picture; false when no picture takes an outline. */
    boolean containsTarget(int position, StrokeItem item);

    /** A colour chosen for the outline (a copy of the preset with the new colour). */
    void absorb(StrokeItem item);
}
