/*
 * Holds an ExitRateActivity for an ExitRateLoader callback and declares no methods besides its
 * constructor.
 */
package app.splash;

import exitrate.ExitRateLoader;

import net.fenvaro.android.xmlparser.activity.ExitRateActivity;

public final class ExitRateCallback implements ExitRateLoader.Callback {
    public final ExitRateActivity activity;

    public ExitRateCallback(ExitRateActivity exitRateActivity) {
        this.activity = exitRateActivity;
    }
}
