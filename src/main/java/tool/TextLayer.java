package tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import element.TextElement;
import tools.CanvasTool;

/** The layer that holds one text element: the text drawn centred on the element's pivot at its scale and angle. */
public class TextLayer extends CanvasTool {
    public TextElement element;
    public float textSize = 48f;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextLayer(TextElement element) {
        this.element = element;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (element == null || element.visibility != View.VISIBLE) {
            return;
        }
        textPaint.setColor(element.textColor);
        textPaint.setTextSize(textSize);
        canvas.save();
        canvas.translate(element.pivotX, element.pivotY);
        canvas.rotate(element.rotation);
        canvas.scale(element.scale, element.scale);
        canvas.drawText(element.text, 0, -(textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
