package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gift icon of a screen's toolbar.
 */
public class GiftSwitchView extends AppCompatImageView {

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
