package bean;

import java.util.ArrayList;

import result.CutoutResult;

/**
 * Everything needed to reopen a cutout where it was left: the mode, the chosen shape and its
 * placement, the background switch, whether AI was used and the strokes made on the mask.
 */
public class CutoutParameter extends CutoutResult {
    public ShapeState shapeState;
    public boolean isShape;
    public boolean isWhiteBackground;
    public int operateMode;
    public int shapePosition;
    public int shapeTitlePosition;
    public ArrayList<Object> pathList = new ArrayList<>();
    public boolean isAiUsed;
    /** Set once the parameter has been handed back to a cutout view. */
    public boolean isRestored;
}
