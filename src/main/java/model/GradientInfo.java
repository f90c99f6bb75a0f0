package model;

/** A gradient background: its colours, their stops and its direction ("left", "center" or "right"). */
public class GradientInfo {
    public int[] colors;
    public float[] positions;
    public String alignment;
}
