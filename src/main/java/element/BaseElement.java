package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenvaro.cutoutfilterlib.filter.ImageFilter;

import edge.EdgeItem;
import pair.ClassArgPair;
import result.CutoutResult;

/**
 * A picture placed on the editor's canvas: its bitmap (the source kept for filters), where it stands (centre,
 * scale, rotation about its pivot) and what made it (the cut-out and its path, filter and edge).
 */
public class BaseElement {
    public Bitmap bitmap;
    public Bitmap sourceImage;
    public final Matrix matrix = new Matrix();
    /** The element's box on the canvas. */
    public final RectF bounds = new RectF();
    public float pivotX;
    public float pivotY;
    public float scale = 1f;
    public float rotation;
    /** Fit and centre the picture in the canvas the next time the canvas is laid out. */
    public boolean centerOnLoad = true;
    public int visibility = View.VISIBLE;
    public int type;
    public CutoutResult cutoutResult;
    public String cutoutPath;
    public String filterName;
    public EdgeItem edgeItem = new EdgeItem();
    public boolean isFiltering;
    /** The filter panel's choice: its cell (0: no filter), group and strength (0..1), and the filter built from it. */
    public int filterIndex;
    public int groupIndex;
    public float intensity = 1f;
    public ImageFilter.Builder filterBuilder;
    public ClassArgPair filterPair;
    public boolean filterApplied;
    public boolean edited;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** A new picture for the element, and the source its filters start from. */
    public void setBitmap(Bitmap bitmap) {
        this.sourceImage = bitmap;
        this.bitmap = bitmap;
        refresh();
    }

    public Bitmap getSourceImage() {
        return sourceImage;
    }

    public void setCutoutResult(CutoutResult cutoutResult) {
        this.cutoutResult = cutoutResult;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
        refresh();
    }

    /** Fits the picture into the canvas (at most 80 % of either side) about its centre. */
    public void fit(RectF canvas) {
        if (bitmap == null || canvas.isEmpty()) {
            return;
        }
        scale = Math.min(canvas.width() * 0.8f / bitmap.getWidth(), canvas.height() * 0.8f / bitmap.getHeight());
        rotation = 0;
        pivotX = canvas.centerX();
        pivotY = canvas.centerY();
        centerOnLoad = false;
        refresh();
    }

    /** Rebuilds the matrix and the box from the pivot (the picture's centre on the canvas), scale and rotation. */
    public void refresh() {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(pivotX, pivotY);
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
    }

    /** Whether the canvas point (x, y) falls on the picture. */
    public boolean contains(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && visibility == View.VISIBLE) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
