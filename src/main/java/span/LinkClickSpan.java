package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A link inside a text: a click on it goes to the listener, with the text view as the clicked view.
 */
public final class LinkClickSpan extends ClickableSpan {
    private final View.OnClickListener listener;
    private final TextView textView;

    public LinkClickSpan(View.OnClickListener listener, TextView textView) {
        this.listener = listener;
        this.textView = textView;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(textView);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(true);
    }
}
