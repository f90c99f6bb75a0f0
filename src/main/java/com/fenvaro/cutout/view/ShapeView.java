/*
 * Lays a shape outline over the picture, shades everything outside it, and cuts the picture along
 * it. The shape's Path stays in its own coordinates. placedShape stretches it onto a box around
 * the centre and turns it, and both drawing and saving use that result. A touch starting outside
 * the box records a freehand path that replaces the shape on lift. ShapeSaveTask maps the placed
 * outline into picture pixels through the inverse matrix.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.IOException;

import bean.ShapeState;

/**
 * Shape cutout: a shape laid over the picture, moved with one finger, scaled and turned with two;
 * a finger starting outside the shape draws a shape of its own instead. The save task cuts the
 * picture along the shape and writes it as a PNG.
 */
public class ShapeView extends DetailView {

    /**
     * A listener that also implements CutoutViewListener is told onSaveDone as well.
     */
    public interface ShapeViewListener {
        void onShapeSaved(Bitmap bitmap, String path, ShapeState state);

        /** The user drew a shape of their own, so no listed shape is chosen any more. */
        void onClearShapeSelection();
    }

    /**
     * The centre and unscaled size of the shape box, in view pixels; the rotation is in degrees
     * about the centre.
     */
    public float centerX, centerY, shapeRotation, shapeWidth, shapeHeight;
    public float rectTop, rectLeft, rectBottom, rectRight;
    public float lastTouchX, lastTouchY, startX, startY, endX, endY;
    /**
     * offset is the finger's distance from the centre at touch-down, so a drag keeps the grab
     * point under the finger; control is the previous freehand point.
     */
    public float offsetX, offsetY, moveX, moveY, controlX, controlY;
    public float shapeScale = 1f, translateX, translateY;

    private ShapeViewListener listener;
    private Path shapePath;
    private Path drawing;
    private boolean moving;
    private String saveName;
    private int shapeTaskState;
    private final Paint shadePaint = new Paint();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        linePaint.setColor(Color.WHITE);
    }

    public void setShapeViewListener(ShapeViewListener listener) {
        this.listener = listener;
    }

    public void setShapePath(Path path) {
        // The path's own coordinates do not matter, because placedShape stretches its bounds onto
        // the shape box.
        shapePath = path;
        // Gives a starting box only the first time; a later shape keeps the previous centre, size,
        // scale and rotation.
        place();
        invalidate();
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    public int getShapeTaskState() {
        return shapeTaskState;
    }

    /** A new shape starts in the middle of the view. */
    private void place() {
        // shapeWidth 0 means there is no box yet. Before layout the width is 0, and onSizeChanged
        // places the box later. A 1080 by 1600 view gives a 648-pixel square centred at 540, 800.
        if (shapeWidth == 0 && getWidth() > 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            shapeWidth = shapeHeight = Math.min(getWidth(), getHeight()) * 0.6f;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The shape's outline in view coordinates. */
    private Path placedShape() {
        RectF bounds = new RectF();
        shapePath.computeBounds(bounds, true);
        float halfWidth = shapeWidth * shapeScale / 2f;
        float halfHeight = shapeHeight * shapeScale / 2f;
        rectLeft = centerX - halfWidth;
        rectTop = centerY - halfHeight;
        rectRight = centerX + halfWidth;
        rectBottom = centerY + halfHeight;
        Matrix placement = new Matrix();
        // FILL scales each axis on its own, so a shape drawn 200 by 100 in a 300 by 300 box is
        // stretched 1.5 times across and 3 times down.
        placement.setRectToRect(bounds, new RectF(rectLeft, rectTop, rectRight, rectBottom), Matrix.ScaleToFit.FILL);
        // Rotation comes after the fit, about the centre, so the box keeps its centre.
        placement.postRotate(shapeRotation, centerX, centerY);
        Path placed = new Path(shapePath);
        placed.transform(placement);
        return placed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The picture is drawn through the matrix here, so the canvas stays in view coordinates,
        // where the shape lives.
        canvas.drawBitmap(bitmap, matrix, null);
        if (shapePath == null) {
            if (drawing != null) {
                canvas.drawPath(drawing, linePaint);
            }
            return;
        }
        Path placed = placedShape();
        // An offscreen layer, so CLEAR removes only the shade and the picture beneath shows
        // through the shape.
        int layer = canvas.saveLayer(null, null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawPath(placed, clearPaint);
        canvas.restoreToCount(layer);
        canvas.drawPath(placed, linePaint);
        if (drawing != null) {
            canvas.drawPath(drawing, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                offsetX = x - centerX;
                offsetY = y - centerY;
                // The hit test uses the unrotated box from the last placedShape call, not the
                // outline itself.
                moving = shapePath != null && x >= rectLeft && x <= rectRight && y >= rectTop && y <= rectBottom;
                if (!moving) {
                    drawing = new Path();
                    drawing.moveTo(x, y);
                    controlX = x;
                    controlY = y;
                }
                break;
            // A second finger stops any drag or drawing and records both fingers as the reference
            // for scaling and turning.
            case MotionEvent.ACTION_POINTER_DOWN:
                drawing = null;
                moving = false;
                startX = event.getX(0);
                startY = event.getY(0);
                endX = event.getX(1);
                endY = event.getY(1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && shapePath != null) {
                    // Measured against the previous two-finger event: fingers moving from 100 to
                    // 150 pixels apart multiply shapeScale by 1.5.
                    float oldDistance = (float) Math.hypot(endX - startX, endY - startY);
                    double oldAngle = Math.atan2(endY - startY, endX - startX);
                    startX = event.getX(0);
                    startY = event.getY(0);
                    endX = event.getX(1);
                    endY = event.getY(1);
                    float distance = (float) Math.hypot(endX - startX, endY - startY);
                    // Skips the ratio when both fingers were at the same point, since that would
                    // divide by zero.
                    if (oldDistance > 0) {
                        shapeScale *= distance / oldDistance;
                    }
                    shapeRotation += (float) Math.toDegrees(Math.atan2(endY - startY, endX - startX) - oldAngle);
                } else if (moving) {
                    moveX = x - lastTouchX;
                    moveY = y - lastTouchY;
                    translateX += moveX;
                    translateY += moveY;
                    centerX = x - offsetX;
                    centerY = y - offsetY;
                } else if (drawing != null) {
                    // Each touch point becomes the control point of a quadratic curve ending
                    // halfway to the next point, which smooths the line.
                    drawing.quadTo(controlX, controlY, (x + controlX) / 2f, (y + controlY) / 2f);
                    controlX = x;
                    controlY = y;
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The freehand outline replaces the shape only if its bounds have area; a tap or a
                // purely horizontal or vertical stroke is dropped.
                if (drawing != null) {
                    drawing.close();
                    RectF bounds = new RectF();
                    drawing.computeBounds(bounds, true);
                    if (bounds.width() > 0 && bounds.height() > 0) {
                        // The box becomes the path's own bounds with no scale or turn, so the
                        // shape stays exactly where it was drawn.
                        shapePath = drawing;
                        centerX = bounds.centerX();
                        centerY = bounds.centerY();
                        shapeWidth = bounds.width();
                        shapeHeight = bounds.height();
                        shapeRotation = 0f;
                        shapeScale = 1f;
                        if (listener != null) {
                            listener.onClearShapeSelection();
                        }
                    }
                    drawing = null;
                }
                moving = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private ShapeState state() {
        ShapeState state = new ShapeState();
        state.centerX = centerX;
        state.centerY = centerY;
        state.shapeRotation = shapeRotation;
        state.shapeWidth = shapeWidth;
        state.shapeHeight = shapeHeight;
        state.rectTop = rectTop;
        state.rectLeft = rectLeft;
        state.rectBottom = rectBottom;
        state.rectRight = rectRight;
        state.lastTouchX = lastTouchX;
        state.lastTouchY = lastTouchY;
        state.startX = startX;
        state.startY = startY;
        state.endX = endX;
        state.endY = endY;
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.moveX = moveX;
        state.moveY = moveY;
        state.controlX = controlX;
        state.controlY = controlY;
        state.shapeScale = shapeScale;
        state.translateX = translateX;
        state.translateY = translateY;
        return state;
    }

    /**
     * Cuts the picture along the shape off the main thread and writes the part inside as a PNG,
     * cropped to the shape; the listener gets it with the shape's state (a null picture when the
     * shape lies outside the picture), then onSaveDone when it is the cutout screen.
     */
    public class ShapeSaveTask {
        public void execute() {
            // The picture, the outline and the state are taken on the calling thread, so changes
            // after execute do not affect this cut.
            shapeTaskState = 1;
            final Bitmap source = bitmap;
            // With no shape, an empty path is cut; its bounds meet nothing, so the listener gets
            // null.
            final Path cut = shapePath == null ? new Path() : placedShape();
            // Maps the view-space outline into picture pixels, the same space as source.
            cut.transform(inverse);
            final ShapeState state = state();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RectF bounds = new RectF();
                    cut.computeBounds(bounds, true);
                    Bitmap result = null;
                    String path = null;
                    // intersect clips the bounds to the picture and returns false when they do not
                    // meet; under one pixel in either direction, nothing is made.
                    if (bounds.intersect(0, 0, source.getWidth(), source.getHeight()) && bounds.width() >= 1 && bounds.height() >= 1) {
                        // The casts truncate, so bounds 10.4 wide and 20.9 high give a 10 by 20
                        // picture.
                        result = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(result);
                        canvas.translate(-bounds.left, -bounds.top);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // The outline is painted opaque first. SRC_IN then keeps the picture only
                        // where that paint lies, with anti-aliased edges.
                        canvas.drawPath(cut, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(source, 0, 0, paint);
                        try {
                            path = savePng(result, saveName);
                        } catch (IOException e) {
                            // A failed write reports a null picture as well as a null path.
                            result = null;
                        }
                    }
                    final Bitmap shape = result;
                    final String file = path;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            shapeTaskState = 0;
                            if (listener != null) {
                                listener.onShapeSaved(shape, file, state);
                            }
                            if (listener instanceof CutoutViewListener) {
                                ((CutoutViewListener) listener).onSaveDone();
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
