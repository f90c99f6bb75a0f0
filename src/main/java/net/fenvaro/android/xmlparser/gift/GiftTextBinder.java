package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.widget.TextView;

import androidx.activity.SharedHelpers;

import java.util.HashMap;

/**
 * Puts a promoted app's texts on screen: the text downloaded for the key (see StringsXmlHandler), or the
 * given default.
 */
public final class GiftTextBinder {
    private GiftTextBinder() {
    }

    public static HashMap<String, String> getTitleMap(Context context) {
        return SharedHelpers.cache;
    }

    public static HashMap<String, String> getDescriptionMap(Context context) {
        return SharedHelpers.cache;
    }

    public static void bindTitle(TextView view, HashMap<String, String> texts, String key, String defaultText) {
        view.setText(texts != null && key != null && texts.containsKey(key) ? texts.get(key) : defaultText);
    }

    public static void bindDescription(TextView view, HashMap<String, String> texts, String key, String defaultText) {
        bindTitle(view, texts, key, defaultText);
    }
}
