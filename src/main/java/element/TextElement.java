package element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

/**
 * A text placed on the editor's canvas: its words (one line per line break) drawn with a Paint in its font, colour
 * and style over its background, and where it stands (centre, scale, rotation about its pivot).
 */
public class TextElement {
    /** The styles of the text panel's style strip, in its order. */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINE = 3;

    public String text = "";
    public int textColor = Color.WHITE;
    /** The font file the text is drawn in; null for the default font. */
    public String fontPath;
    public Typeface typeface = Typeface.DEFAULT;
    public int style = STYLE_NORMAL;
    /** Drawn behind the text, over its box; null for none. */
    public Drawable background;
    public int backgroundPosition = -1;
    public float textSize = 60f;
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    /** The text's box about its centre, before the matrix. */
    public final RectF box = new RectF();
    /** The element's box on the canvas. */
    public final RectF bounds = new RectF();
    public float pivotX;
    public float pivotY;
    public float scale = 1f;
    public float rotation;
    /** Size the text to the canvas and centre it the next time the canvas is laid out. */
    public boolean centerOnLoad = true;
    public int visibility = View.VISIBLE;

    public TextElement() {
        applyPaint();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        refresh();
    }

    public void setTextColor(int color) {
        textColor = color;
        applyPaint();
    }

    /** The font file at path (a .ttf), or the default font for null. */
    public void setFont(String path) {
        fontPath = path;
        typeface = path == null ? Typeface.DEFAULT : Typeface.createFromFile(path);
        applyPaint();
        refresh();
    }

    public void setStyle(int style) {
        this.style = style;
        applyPaint();
        refresh();
    }

    public void setBackground(Drawable background, int position) {
        this.background = background;
        this.backgroundPosition = position;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void applyPaint() {
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(style == STYLE_BOLD);
        paint.setTextSkewX(style == STYLE_ITALIC ? -0.25f : 0f);
        paint.setUnderlineText(style == STYLE_UNDERLINE);
    }

    /** Sizes the text to an eighth of the canvas's width and centres it. */
    public void fit(RectF canvas) {
        if (canvas.isEmpty()) {
            return;
        }
        textSize = canvas.width() / 8f;
        scale = 1f;
        rotation = 0;
        pivotX = canvas.centerX();
        pivotY = canvas.centerY();
        centerOnLoad = false;
        applyPaint();
        refresh();
    }

    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
        refresh();
    }

    public String[] lines() {
        return text.split("\n", -1);
    }

    /** Rebuilds the box from the lines, then the matrix and the bounds from the pivot, scale and rotation. */
    public void refresh() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, paint.measureText(line));
        }
        float height = lineHeight * lines().length;
        float padding = textSize / 4f;
        box.set(-width / 2f - padding, -height / 2f - padding, width / 2f + padding, height / 2f + padding);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(pivotX, pivotY);
        bounds.set(box);
        matrix.mapRect(bounds);
    }

    /** Whether the canvas point (x, y) falls on the text's box. */
    public boolean contains(float x, float y) {
        if (text.isEmpty()) {
            return false;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return box.contains(point[0], point[1]);
    }

    public void draw(Canvas canvas) {
        if (visibility != View.VISIBLE || text.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            background.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
            background.draw(canvas);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        String[] lines = lines();
        float top = -lineHeight * lines.length / 2f;
        for (int i = 0; i < lines.length; i++) {
            float width = paint.measureText(lines[i]);
            canvas.drawText(lines[i], -width / 2f, top + lineHeight * i - metrics.ascent, paint);
        }
        canvas.restore();
    }
}
