package tools;

/** A canvas made of layers, with the bounds the layers were last sized to. */
public abstract class CanvasGroup extends CanvasBase {
    public final LayerList layers = new LayerList();
    public float boundsLeft;
    public float boundsTop;
    public float boundsRight;
    public float boundsBottom;
}
