package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A view that shows a picture fitted to its size, zooms it with two fingers and maps touches onto
 * the picture; the base of the cutout screen's mask and shape views.
 */
public abstract class DetailView extends View {

    /** What the cutout screen hears from its views. */
    public interface CutoutViewListener {
        void onScaleChanged(float scale);

        void onCutoutSaved(Bitmap bitmap, String path);

        void onSaveFinished(boolean isSave);

        void onSaveDone();

        void onCutoutCropped(Bitmap originalCrop, Bitmap kept);

        /** state: 0 undo and redo possible, 1 only redo, 2 only undo, 3 neither. */
        void onStepChanged(int state, int backStep, int forwardStep);

        void onCutoutSavedWithoutResult(Bitmap bitmap, String path);
    }

    protected Bitmap bitmap;
    /** Picture to view coordinates, and back. */
    protected final Matrix matrix = new Matrix();
    protected final Matrix inverse = new Matrix();
    protected float scale = 1f;
    /** Outlines and the brush point; each view gives it its colour. */
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                matrix.invert(inverse);
                scale *= factor;
                onScaleChanged(scale);
                invalidate();
                return true;
            }
        });
    }

    /** Fits the picture into the view, centred, at scale 1. */
    protected void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
        scale = 1f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Two-finger touches zoom; returns true when the event was one. */
    protected boolean handleScale(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return event.getPointerCount() > 1 || scaleDetector.isInProgress();
    }

    /** A view point in picture coordinates. */
    protected float[] toBitmap(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    protected void onScaleChanged(float scale) {
    }

    /** Writes a PNG under the app's cutout folder; returns its path. */
    protected String savePng(Bitmap result, String saveName) throws IOException {
        File dir = new File(getContext().getFilesDir(), "cutout");
        dir.mkdirs();
        String name = saveName == null || saveName.isEmpty() ? "cutout_" + System.currentTimeMillis() : saveName;
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
