/*
 * Builds the leading area of a TextInputLayout: a horizontal row holding a checkable start icon
 * followed by a prefix text view, both set up once in the constructor from the m1 attributes.
 * Changing the icon drawable goes through setStartIconVisible, which reruns updatePrefixPadding
 * and then updateVisibility. updateVisibility derives the prefix and row visibility from
 * prefixText and hasError, then calls textInputLayout.p(). updatePrefixPadding copies padding from
 * the TextView held in textInputLayout.u and reruns after every measure pass.
 */
package app.inputlayout;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.m1;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import materialres.MaterialResourceHelper;
import viewsupport.MarginSupport;
import viewsupport.ViewSupport;
import viewtools.ViewTools;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

@SuppressLint("ViewConstructor")
public final class StartIconView extends LinearLayout {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton startIcon;
    public CharSequence prefixText;
    public final AppCompatTextView prefixView;

    /**
     * When true, updateVisibility hides the prefix even while prefixText holds text.
     */
    public boolean hasError;

    public ColorStateList iconTint;
    public PorterDuff.Mode iconTintMode;

    /**
     * Starts at 0; the constructor changes the icon's minimum size only when the configured size
     * differs from the stored one.
     */
    public int startIconSize;

    public ImageView.ScaleType iconScaleType;

    public View.OnLongClickListener longClickListener;

    public StartIconView(TextInputLayout textInputLayout, m1 attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;

        // The row starts hidden; the updateVisibility call at the end of the constructor shows it
        // once the icon or the prefix is visible.
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params with START gravity pin the row to the start edge of a FrameLayout
        // parent and let it span that parent's full height.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));

        startIcon =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.design_text_input_start_icon, this, false);

        prefixView = new AppCompatTextView(getContext());

        // With a large font scale the icon's end margin drops to zero, so the prefix sits directly
        // beside the icon.
        if (MaterialResourceHelper.isFontScaleLarge(getContext())) {
            MarginSupport.setMarginEnd((ViewGroup.MarginLayoutParams) startIcon.getLayoutParams(), 0);
        }

        startIcon.setOnClickListener(null);
        IconSupport.setIconClickable(startIcon, longClickListener);
        longClickListener = null;
        startIcon.setOnLongClickListener(null);
        IconSupport.setIconClickable(startIcon, null);

        if (attributes.l(67)) {
            iconTint =
                    MaterialResourceHelper.getColorStateList(
                            getContext(),
                            attributes,
                            67);
        }
        if (attributes.l(68)) {
            iconTintMode =
                    ViewTools.parseTintMode(
                            attributes.h(68, -1),
                            null);
        }

        if (attributes.l(64)) {
            setStartIconDrawable(attributes.e(64));
            if (attributes.l(63)) {
                CharSequence contentDescription = attributes.k(63);
                if (startIcon.getContentDescription() != contentDescription) {
                    startIcon.setContentDescription(contentDescription);
                }
            }
            startIcon.setCheckable(attributes.a(62, true));
        }

        // The default is the minimum touch target dimension, and a negative value is rejected.
        // Example: a stored size of 0 and a read value of 0 skip the update, leaving the button's
        // minimum width and height untouched.
        int iconSize =
                attributes.d(
                        65,
                        getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        if (iconSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (iconSize != startIconSize) {
            startIconSize = iconSize;
            startIcon.setMinimumWidth(iconSize);
            startIcon.setMinimumHeight(iconSize);
        }
        if (attributes.l(66)) {
            iconScaleType = IconSupport.toScaleType(attributes.h(66, -1));
            startIcon.setScaleType(iconScaleType);
        }

        // The prefix starts GONE; updateVisibility sets its real state from prefixText and
        // hasError.
        prefixView.setVisibility(GONE);
        prefixView.setId(R.id.textinput_prefix_text);
        prefixView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewSupport.AccessibilityImpl.setAccessibilityLiveRegion(prefixView, 1);
        prefixView.setTextAppearance(attributes.i(58, 0));
        if (attributes.l(59)) {
            prefixView.setTextColor(attributes.b(59));
        }
        CharSequence text = attributes.k(57);
        // An empty string stores null in prefixText, so the prefix stays hidden even though the
        // empty text is still set on the view.
        prefixText = TextUtils.isEmpty(text) ? null : text;
        prefixView.setText(text);
        updateVisibility();

        // The icon is added first, so in start-to-end order it sits before the prefix.
        addView(startIcon);
        addView(prefixView);
    }

    /**
     * Ties the icon's visibility to the drawable. A non-null drawable is tinted with iconTint and
     * iconTintMode, shown, and has its state refreshed. A null drawable hides the icon and clears
     * its click and long-click listeners, longClickListener and its content description.
     */
    public final void setStartIconDrawable(Drawable startIconDrawable) {
        startIcon.setImageDrawable(startIconDrawable);
        if (startIconDrawable != null) {
            IconSupport.applyIconTint(textInputLayout, startIcon, iconTint, iconTintMode);
            setStartIconVisible(true);
            IconSupport.refreshIconState(textInputLayout, startIcon, iconTint);
        } else {
            setStartIconVisible(false);

            startIcon.setOnClickListener(null);
            IconSupport.setIconClickable(startIcon, longClickListener);
            longClickListener = null;
            startIcon.setOnLongClickListener(null);
            IconSupport.setIconClickable(startIcon, null);
            if (startIcon.getContentDescription() != null) {
                startIcon.setContentDescription(null);
            }
        }
    }

    /**
     * Acts only when the visibility actually flips, so repeated calls with the same value skip the
     * padding and visibility work.
     */
    public final void setStartIconVisible(boolean visible) {
        if ((startIcon.getVisibility() == VISIBLE) != visible) {
            startIcon.setVisibility(visible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    /**
     * Aligns the prefix with the edit text. Start padding is 0 beside a visible icon and otherwise
     * matches the TextView's own start padding. Top and bottom padding copy its compound padding,
     * and end padding is a fixed gap before the typed text.
     */
    public final void updatePrefixPadding() {
        TextView editText = textInputLayout.u;
        // Nothing is padded while textInputLayout.u is null; onMeasure tries again on the next
        // pass.
        if (editText == null) {
            return;
        }
        int startPaddingDefault =
                startIcon.getVisibility() == VISIBLE
                        ? 0
                        : ViewSupport.PaddingImpl.getPaddingStart(editText);
        AppCompatTextView prefixTextView = this.prefixView;
        int paddingTop = editText.getCompoundPaddingTop();
        int paddingSpacing =
                getContext()
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.material_input_text_to_prefix_suffix_padding);
        int paddingBottom = editText.getCompoundPaddingBottom();

        ViewSupport.PaddingImpl.setPaddingRelative(
                prefixTextView, startPaddingDefault, paddingTop, paddingSpacing, paddingBottom);
    }

    /**
     * The prefix shows only when prefixText is non-null and hasError is false, and the row goes
     * GONE only when both the icon and the prefix are hidden. Example: icon GONE, prefixText set
     * and hasError true give prefix GONE and row GONE; with the icon VISIBLE the row stays
     * VISIBLE.
     */
    public final void updateVisibility() {
        int newPrefixTextViewVisibility = prefixText == null || hasError ? GONE : VISIBLE;
        setVisibility(
                startIcon.getVisibility() != VISIBLE && newPrefixTextViewVisibility == GONE ? GONE
                        : VISIBLE);
        prefixView.setVisibility(newPrefixTextViewVisibility);
        textInputLayout.p();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePrefixPadding();
    }
}
