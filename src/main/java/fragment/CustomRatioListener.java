package fragment;

import app.sticker.RadioFragment;
import model.RadioItem;

/** The custom ratio dialog's answer: the custom item and the ratio panel take the size, the canvas its ratio. */
public class CustomRatioListener {
    public final RadioFragment fragment;
    public final RadioItem item;

    public CustomRatioListener(RadioFragment fragment, RadioItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    public void onSizeChosen(float width, float height) {
        item.width = width;
        item.height = height;
        item.ratio = width / height;
        fragment.radioWidth = width;
        fragment.radioHeight = height;
        fragment.ratio = item.ratio;
        if (fragment.dataSource != null) {
            fragment.dataSource.onScaleChanged(fragment.ratio);
        }
    }
}
