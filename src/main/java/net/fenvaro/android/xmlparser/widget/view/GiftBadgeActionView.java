package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import promotion.GiftManager;

/**
 * The gift icon of the home screen's bar, shown while there are promoted apps to offer.
 */
public class GiftBadgeActionView extends AppCompatImageView {

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGiftImage(int resId) {
        setImageResource(resId);
    }

    public void updateBadge() {
        setVisibility(GiftManager.gifts != null && !GiftManager.gifts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
