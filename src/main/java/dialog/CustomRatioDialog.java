/*
 * Asks for a custom canvas width and height and reports them to the listener on OK. onCreate fills
 * both fields from the item when it has a size; onClick reads each field through size, which caps
 * it at maxSize, and only two positive sizes reach the listener. The caller sets listener after
 * construction; with none, OK just closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import fragment.CustomRatioListener;
import model.RadioItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * Asks for a custom canvas size (width and height in pixels, each from 1 to maxSize), starting from the custom
 * item's size; OK hands the size to the listener.
 */
public class CustomRatioDialog extends Dialog implements View.OnClickListener {
    public final int maxSize;
    public final RadioItem item;
    public CustomRatioListener listener;
    public EditText widthEdit;
    public EditText heightEdit;

    public CustomRatioDialog(FragmentActivity activity, int maxSize, RadioItem item) {
        super(activity);
        this.maxSize = maxSize;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_ratio);
        widthEdit = findViewById(R.id.et_custom_ratio_width);
        heightEdit = findViewById(R.id.et_custom_ratio_height);
        // Both sides must be positive; for example, a 0 × 0 custom item leaves both fields empty
        // for the user to fill.
        if (item.width > 0 && item.height > 0) {
            widthEdit.setText(String.valueOf((int) item.width));
            heightEdit.setText(String.valueOf((int) item.height));
        }
        findViewById(R.id.tv_custom_ratio_cancel).setOnClickListener(this);
        findViewById(R.id.tv_custom_ratio_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_custom_ratio_ok) {
            int width = size(widthEdit);
            int height = size(heightEdit);
            // An empty or invalid field keeps the dialog open so it can be corrected; Cancel skips
            // this branch and only dismisses.
            if (width <= 0 || height <= 0) {
                return;
            }
            if (listener != null) {
                listener.onSizeChosen(width, height);
            }
        }
        dismiss();
    }

    /** The number typed, at most maxSize; 0 when nothing is typed. */
    public int size(EditText edit) {
        String text = edit.getText().toString().trim();
        // isDigitsOnly rejects signs and decimals, and the six-digit limit keeps parseInt from
        // overflowing. With maxSize 4096, "5000" gives 4096, "0012" gives 12, "9999999" gives 0,
        // and "0" also gives 0, which onClick rejects.
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || text.length() > 6) {
            return 0;
        }
        return Math.min(Integer.parseInt(text), maxSize);
    }
}
