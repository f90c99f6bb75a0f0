package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.util.ArrayList;

/**
 * The application base of the maker's apps: it keeps the running application and the app's ad placement
 * registries (createAdRegistries()), sets the ads up, and declares the hooks each app fills in.
 */
public abstract class AbstractApplication extends Application {
    private static Application application;
    private ArrayList registries;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /** The app's ad placement registries. */
    public abstract ArrayList createAdRegistries();

    public abstract void n();

    public abstract void b();

    /** The address of the app's privacy policy. */
    public abstract String getPrivacyPolicyUrl();

    /** Checks that the app is set up; throws when it is not. */
    public abstract void checkSetUp();

    public abstract void p();

    /** Takes in the app's configuration, its ad placement registries, once; the splash calls it first. */
    public void setAppConfig() {
        if (registries == null) {
            registries = createAdRegistries();
        }
    }

    /** Sets the ads up, from the app's configuration. */
    public void initAds() {
        setAppConfig();
        AdsHelper.initialize(this);
    }
}
