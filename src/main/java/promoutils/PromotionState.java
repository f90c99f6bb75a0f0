package promoutils;

import android.app.Application;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

/**
 * Promotion runs only in an application built on the promotion library's base application.
 */
public final class PromotionState {
    private PromotionState() {
    }

    public static boolean isEnabled(Application application) {
        return application instanceof AbstractApplication;
    }
}
