package session;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.model.ColorModel;
import callbacks.EditorInvalidator;
import tools.CanvasTool;

/**
 * The canvas's bottom layer, the background under the cut-out: nothing (fill mode 0), a colour (1), a picture (2,
 * fitted to cover the canvas) or a gradient (3) in paint; a stencil adds its cover picture over every layer.
 */
public class EditorSession extends CanvasTool {
    public final EditorInvalidator invalidator;
    public int fillMode;
    public boolean fillEnabled;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint picturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public int initialColor = Color.WHITE;
    public ColorModel defaultColor = new ColorModel();
    public ColorModel shader;
    public Bitmap picture;
    public Bitmap cover;
    public boolean saved;

    public EditorSession(EditorInvalidator invalidator) {
        this.invalidator = invalidator;
    }

    public void setColor(int color) {
        fillMode = 1;
        initialColor = color;
        paint.setShader(null);
        paint.setColor(color);
        apply();
    }

    /** A picture under the cut-out, with a stencil's cover over it (null for none). */
    public void setPicture(Bitmap picture, Bitmap cover) {
        this.picture = picture;
        this.cover = cover;
        fillMode = picture != null ? 2 : 0;
        apply();
    }

    public void apply() {
        fillEnabled = fillMode != 0;
        if (fillMode != 2) {
            picture = null;
            cover = null;
        }
        refresh();
    }

    public float getBackgroundWidth() {
        return editorRect.width();
    }

    public float getBackgroundHeight() {
        return editorRect.height();
    }

    public void refresh() {
        invalidator.invalidateView();
    }

    @Override
    public void draw(Canvas canvas) {
        if (fillMode == 2 && picture != null) {
            drawCovering(canvas, picture);
        } else if (fillEnabled) {
            canvas.drawRect(editorRect, paint);
        }
    }

    /** The stencil's cover, drawn over all the layers. */
    public void drawCover(Canvas canvas) {
        if (fillMode == 2 && cover != null) {
            drawCovering(canvas, cover);
        }
    }

    private void drawCovering(Canvas canvas, Bitmap bitmap) {
        float scale = Math.max(editorRect.width() / bitmap.getWidth(), editorRect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(editorRect.centerX() - bitmap.getWidth() * scale / 2, editorRect.centerY() - bitmap.getHeight() * scale / 2);
        canvas.save();
        canvas.clipRect(editorRect);
        canvas.drawBitmap(bitmap, matrix, picturePaint);
        canvas.restore();
    }

    /** The background layer is never picked by a press. */
    @Override
    public boolean onDown(android.view.MotionEvent event) {
        return false;
    }
}
