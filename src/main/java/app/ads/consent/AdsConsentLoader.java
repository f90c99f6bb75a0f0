/*
 * Handles a successful consent-info update by deciding whether a consent form must come before
 * ads. When the shared store flag is off and ads have not been removed, it either calls the
 * dismissal handler at once, if consent already allows ad requests, or loads the pending form
 * through the form provider and presenter. Both callbacks given to the form are built around the
 * same dismissal listener.
 */
package app.ads.consent;

import android.app.Activity;
import android.app.Application;

import com.fenvaro.promotion.ads.helper.AdsHelper;


import app.adsdk.FormGraph;
import app.adsdk.ShowFormCallback;

import app.builder.FormBuilder;

import app.callbacks.SwitchCallback;

import app.consentapi.OnInfoUpdateSuccessListener;

import app.consentsdk.CachedProvider;
import app.consentsdk.ConsentSdk;
import app.consentsdk.FormConfig;
import app.consentsdk.FormDependencies;
import app.consentsdk.FormException;
import app.consentsdk.FormPresenter;
import app.consentsdk.FormProvider;
import app.consentsdk.ThreadChecks;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

import promotion.AdsLoadWrapper;
import promotion.GiftManager;

import app.support.ClassPair;

public final class AdsConsentLoader implements OnInfoUpdateSuccessListener {
    /**
     * This shared mutable flag is read when the callback fires, not when the loader is built, so
     * changes made in between take effect.
     */
    public final BooleanRef isMainlandStore;
    public final AdsHelper adsHelper;
    public final Activity activity;

    public final ConsentListener listener;

    public AdsConsentLoader(BooleanRef isMainlandStore, AdsHelper adsHelper, Activity activity, AdsLoadWrapper listener) {
        this.isMainlandStore = isMainlandStore;
        this.adsHelper = adsHelper;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        final BooleanRef mainlandStore = this.isMainlandStore;
        final AdsHelper helper = this.adsHelper;
        final Activity hostActivity = this.activity;
        final ConsentListener consentListener = this.listener;
        ClassPair<AdsHelper, Application> holder = AdsHelper.HOLDER;
        Intrinsics.checkNotNullParameter(mainlandStore, "$isMainlandStore");
        Intrinsics.checkNotNullParameter(helper, "this$0");
        Intrinsics.checkNotNullParameter(hostActivity, "$activity");
        Intrinsics.checkNotNullParameter(consentListener, "$listener");
        // When the flag is set or ads were removed, nothing happens: the listener gets neither
        // onComplete nor onError from this path.
        if (!mainlandStore.element && !GiftManager.isAdsRemoved(helper.application)) {
            ConsentFormDismissListener dismissListener = new ConsentFormDismissListener(helper, consentListener);
            if (ConsentSdk.get(hostActivity).consentInfo().canRequestAds()) {
                // Consent already allows ad requests, so the form is skipped and the dismissal
                // handler runs at once with no error, which may then initialize ads.
                dismissListener.onConsentFormDismissed(null);
            } else {
                FormProvider formProvider = ConsentSdk.get(hostActivity).formProvider();
                ThreadChecks.checkMainThread();
                ShowFormCallback loadCallback = new ShowFormCallback(hostActivity, dismissListener);
                SwitchCallback errorCallback = new SwitchCallback(17, dismissListener);
                ThreadChecks.checkMainThread();
                FormConfig form = (FormConfig) formProvider.pendingForm.get();
                // Without a pending form, the error callback receives a form exception and the
                // method returns before any presenter is built.
                if (form == null) {
                    errorCallback.onFailure(new FormException("No available form can be built.", 3).toError());
                    return;
                }

                // A fresh builder takes the form, and its dependencies plus the form feed a
                // FormGraph whose cached presenter provider yields the presenter that loads the
                // form with both callbacks.
                FormBuilder builder = (FormBuilder)formProvider.builderFactory.create();
                builder.form = form;
                ((FormPresenter)((CachedProvider)new FormGraph((FormDependencies)builder.dependencies, form).presenterProvider).get()).load(loadCallback, errorCallback);
            }
        }
    }
}
