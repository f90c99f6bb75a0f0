package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.model.ColorModel;
import edge.EdgeItem;
import model.StrokeItem;
import com.fenvaro.cutoutfilterlib.filter.ImageFilter;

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
    /** The outline around the picture (null: none) and the colour picker's colour for it. */
    public StrokeItem stroke;
    public ColorModel strokeShader;
    /** The stroke as last kept by save(). */
    public StrokeItem savedStroke;
    /** The outline drawn in its colour, strokePadding pixels larger than the picture on each side. */
    public Bitmap strokeBitmap;
    public int strokePadding;
    /** The picture strokeBitmap was made for. */
    public Bitmap strokeSource;
    public final Matrix strokeMatrix = new Matrix();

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

    public void setType(int type) {
        this.type = type;
    }

    /** Keeps the current stroke, before an edit of it. */
    public void save() {
        savedStroke = stroke;
    }

    /** The outline of the given preset and colour around the picture; null removes it. */
    public void setStroke(StrokeItem item) {
        stroke = item;
        makeStroke();
    }

    /**
     * Draws the outline from the picture's alpha: every pixel within the stroke's reach of the picture's opaque
     * pixels (Euclidean distance) takes the stroke colour. The reach is the width in hundredths of the picture's
     * longer side (at least one pixel). FILL is a band that hugs the picture; STROKE a line of that width standing
     * the same distance off it. The offset moves either further out.
     */
    public void makeStroke() {
        strokeSource = bitmap;
        if (stroke == null || bitmap == null || stroke.color == null) {
            strokeBitmap = null;
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float reach = Math.max(1f, stroke.width * Math.max(width, height) / 100f);
        float inner = stroke.offset + (stroke.style == Paint.Style.STROKE ? reach : 0);
        float outer = inner + reach;
        int pad = (int) Math.ceil(outer) + 1;
        int gridWidth = width + 2 * pad;
        int gridHeight = height + 2 * pad;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] grid = new float[gridWidth * gridHeight];
        java.util.Arrays.fill(grid, FAR);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) >= 128) {
                    grid[(y + pad) * gridWidth + x + pad] = 0;
                }
            }
        }
        squaredDistances(grid, gridWidth, gridHeight);
        int color = Color.parseColor(stroke.color);
        int[] out = new int[grid.length];
        for (int i = 0; i < grid.length; i++) {
            float distance = (float) Math.sqrt(grid[i]);
            // a half-pixel ramp at both edges of the band keeps them smooth
            float coverage = Math.min(outer + 0.5f - distance, inner <= 0 ? 1f : distance - inner + 0.5f);
            if (coverage > 0) {
                int alpha = Math.round(Math.min(1f, coverage) * stroke.alpha * Color.alpha(color) / 255f);
                out[i] = (alpha << 24) | (color & 0xFFFFFF);
            }
        }
        strokePadding = pad;
        strokeBitmap = Bitmap.createBitmap(out, gridWidth, gridHeight, Bitmap.Config.ARGB_8888);
    }

    private static final float FAR = 1e20f;

    /** Replaces 0 (inside) / FAR (outside) by the squared distance to the nearest inside cell, columns then rows. */
    private static void squaredDistances(float[] grid, int width, int height) {
        int size = Math.max(width, height);
        float[] line = new float[size];
        float[] result = new float[size];
        int[] parabolas = new int[size];
        float[] bounds = new float[size + 1];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                line[y] = grid[y * width + x];
            }
            squaredDistances1d(line, height, result, parabolas, bounds);
            for (int y = 0; y < height; y++) {
                grid[y * width + x] = result[y];
            }
        }
        for (int y = 0; y < height; y++) {
            System.arraycopy(grid, y * width, line, 0, width);
            squaredDistances1d(line, width, result, parabolas, bounds);
            System.arraycopy(result, 0, grid, y * width, width);
        }
    }

    /** The one-dimensional squared distance transform (lower envelope of parabolas, Felzenszwalb and Huttenlocher). */
    private static void squaredDistances1d(float[] f, int n, float[] d, int[] v, float[] z) {
        int k = 0;
        v[0] = 0;
        z[0] = -FAR;
        z[1] = FAR;
        for (int q = 1; q < n; q++) {
            float s = ((f[q] + q * q) - (f[v[k]] + v[k] * v[k])) / (2 * q - 2 * v[k]);
            while (s <= z[k]) {
                k--;
                s = ((f[q] + q * q) - (f[v[k]] + v[k] * v[k])) / (2 * q - 2 * v[k]);
            }
            k++;
            v[k] = q;
            z[k] = s;
            z[k + 1] = FAR;
        }
        k = 0;
        for (int q = 0; q < n; q++) {
            while (z[k + 1] < q) {
                k++;
            }
            d[q] = (q - v[k]) * (q - v[k]) + f[v[k]];
        }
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
        if (stroke != null && strokeSource != bitmap) {
            makeStroke();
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
            if (strokeBitmap != null) {
                strokeMatrix.set(matrix);
                strokeMatrix.preTranslate(-strokePadding, -strokePadding);
                canvas.drawBitmap(strokeBitmap, strokeMatrix, paint);
            }
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
