/*
 * Finishes the consent flow after a form is dismissed or skipped: it logs any form error, then
 * initializes ads and completes the listener once consent allows ad requests.
 */
package app.ads.consent;

import android.app.Application;
import android.util.Log;

import com.fenvaro.promotion.ads.helper.AdsHelper;


import app.consentapi.ConsentError;
import app.consentapi.OnFormDismissedListener;

import kotlin.jvm.internal.Intrinsics;

import app.support.ClassPair;

public final class ConsentFormDismissListener implements OnFormDismissedListener {
    public final AdsHelper adsHelper;
    public final ConsentListener listener;

    public ConsentFormDismissListener(AdsHelper adsHelper, ConsentListener listener) {
        this.adsHelper = adsHelper;
        this.listener = listener;
    }

    @Override
    public final void onConsentFormDismissed(ConsentError error) {
        final AdsHelper helper = this.adsHelper;

        final ConsentListener consentListener = this.listener;
        ClassPair<AdsHelper, Application> holder = AdsHelper.HOLDER;
        Intrinsics.checkNotNullParameter(helper, "this$0");
        Intrinsics.checkNotNullParameter(consentListener, "$listener");

        if (error != null) {
            StringBuilder message = new StringBuilder("onConsentFormDismissed: ");
            message.append(error.message);
            Log.e("UMP", message.toString());
        }

        // getAndSet lets only the first qualifying call initialize ads and call onComplete.
        // Because of short-circuiting, the flag is claimed only when ads can be requested, so a
        // call made before consent leaves a later call free to initialize.
        if (helper.consentManager.canRequestAds() && !helper.adsInitialized.getAndSet(true)) {
            helper.initializeAds();

            consentListener.onComplete();
        }

    }
}
