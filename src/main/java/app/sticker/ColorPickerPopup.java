/*
 * Shows a screen-wide popup, 265 dp tall, with a colour wheel, a picker square, and cancel and OK
 * buttons, and reports through Listener. Hue changes on the wheel are forwarded to the picker, and
 * picker changes replace initialColor and are previewed through onValueChanged. OK hands onConfirm
 * the latest initialColor, cancel hands onCancel the untouched startValue, and both dismiss.
 * listener is assigned after construction and may stay null, in which case the buttons only
 * dismiss.
 */
package app.sticker;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.model.ColorModel;
import util.CutoutConstants;

import com.fenvaro.cutoutbackgroud.view.BackgroundColorPickerView;
import com.fenvaro.cutoutbackgroud.view.ColorWheelView;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class ColorPickerPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Null is allowed here; the wheel and picker are then not seeded, and OK confirms null until
     * the picker reports a colour.
     */
    public ColorModel initialColor;
    public int startValue;
    public int popupWidth;
    public View contentView;
    public AppCompatImageView cancelButton;
    public AppCompatImageView okButton;
    public BackgroundColorPickerView colorPicker;
    public ColorWheelView colorWheel;
    public Listener listener;

    public ColorPickerPopup(FragmentActivity activity, int i, ColorModel color) {
        super(activity);
        new ColorModel();
        this.initialColor = color;
        this.startValue = i;
        this.popupWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        View inflate = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.popup_color, null);
        this.contentView = inflate;
        setContentView(inflate);
        setFocusable(true);
        // Being focusable and outside-touchable with a background set lets a touch outside close
        // the popup. That path skips onClick, so neither onCancel nor onConfirm runs.
        setOutsideTouchable(true);
        update();
        setWidth(this.popupWidth);
        setHeight(CutoutConstants.dpToPx(activity, 265.0f));
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.ColorPopupAnimStyle);
        this.cancelButton = (AppCompatImageView) this.contentView.findViewById(R.id.iv_color_cancel);
        this.okButton = (AppCompatImageView) this.contentView.findViewById(R.id.iv_color_ok);
        this.colorPicker = (BackgroundColorPickerView) this.contentView.findViewById(R.id.color_picker);
        this.colorWheel = (ColorWheelView) this.contentView.findViewById(R.id.color_wheel);
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.colorPicker.setOnColorChangedListener(new ColorPickerListener(this));
        ColorModel currentColor = this.initialColor;
        if (currentColor != null) {
            this.colorWheel.setHue(currentColor.hue);
            this.colorPicker.setInit(this.initialColor);
        }
        this.colorWheel.setOnColorChangedListener(new ColorWheelListener(this));
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_color_cancel) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onCancel(this.startValue);
            }
            dismiss();
        } else if (id == R.id.iv_color_ok) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onConfirm(this.initialColor);
            }
            dismiss();
        }
    }

    /**
     * onValueChanged gets the int colour on every picker change, onConfirm gets the ColorModel,
     * and onCancel gets the startValue passed to the constructor.
     */
    public interface Listener {
        void onCancel(int i);

        void onValueChanged(int i);

        void onConfirm(ColorModel color);
    }
}
