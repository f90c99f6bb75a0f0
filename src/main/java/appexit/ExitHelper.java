package appexit;

import android.app.Activity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

/** What runs before the app exits: the ads let go of what they hold. */
public final class ExitHelper {
    private ExitHelper() {
    }

    public static void prepareExit(Activity activity) {
        AdsHelper.Companion.getInstance(activity.getApplication()).release();
    }
}
