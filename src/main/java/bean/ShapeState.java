package bean;

/**
 * Where a shape stood on the shape view when it was cut: centre, size, rotation, scale and the
 * last touch and control points.
 */
public class ShapeState {
    public float centerX, centerY, shapeRotation, shapeWidth, shapeHeight;
    public float rectTop, rectLeft, rectBottom, rectRight;
    public float lastTouchX, lastTouchY, startX, startY, endX, endY;
    public float offsetX, offsetY, moveX, moveY, controlX, controlY;
    public float shapeScale, translateX, translateY;
}
