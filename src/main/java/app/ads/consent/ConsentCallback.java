/*
 * Serves two unrelated callbacks through one stored target whose type depends on the role. As an
 * image callback, the target must be an ExitRateLoader item holder. As a consent-info failure
 * listener, it must be a ConsentListener. Using a target in the wrong role fails with a class
 * cast.
 */
package app.ads.consent;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import app.consentapi.ConsentError;
import app.consentapi.OnInfoUpdateFailureListener;

import app.exit.ExitRateLoader;

import kotlin.jvm.internal.Intrinsics;

import promotion.ImageLoader;

import app.support.ClassPair;

public final class ConsentCallback implements OnInfoUpdateFailureListener, ImageLoader.BitmapCallback {
    public final Object target;

    public ConsentCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ExitRateLoader.ItemHolder itemHolder = (ExitRateLoader.ItemHolder)this.target;
        // A null bitmap leaves the image view's current image in place.
        if (bitmap != null) {
            itemHolder.imageView.setImageBitmap(bitmap);
        }

    }

    @Override
    public final void onConsentInfoUpdateFailure(ConsentError error) {
        ConsentListener listener = (ConsentListener)this.target;
        ClassPair<AdsHelper, Application> holder = AdsHelper.HOLDER;
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Log.e("UMP", "onConsentInfoUpdateFailure: " + error.message);
        listener.onError(error.message);
    }
}
