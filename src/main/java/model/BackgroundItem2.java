package model;

/** One ID-photo size of the ratio panel: its name, its size in pixels and its ratio (width / height). */
public class BackgroundItem2 {
    public String title;
    public float width;
    public float height;
    public float ratio;
}
