package app.model;

import model.BackgroundItem2;
import model.RadioItem;

/**
 * What the ratio panel chose, kept by the editor to open the panel on it again: the list shown (style 0 ratios,
 * 1 ID photos), the chosen row of each (-1: none), the item and the ratio.
 */
public class RadioResult {
    public int style;
    public int scalePosition = -1;
    public int idPosition = -1;
    public float ratio;
    public RadioItem radioItem;
    public BackgroundItem2 backgroundItem;
}
