package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import java.util.ArrayList;

/**
 * The application base of the maker's apps: it keeps the running application, the app's ad placement
 * registries (j()) and whether ads were set up, and the hooks each app fills in.
 */
public abstract class AbstractApplication extends Application {
    private static Application application;
    private ArrayList registries;
    private boolean adsInitialized;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /** The app's ad placement registries. */
    public abstract ArrayList j();

    public abstract void n();

    public abstract void b();

    /** The address of the app's privacy policy. */
    public abstract String o();

    /** Checks that the app is set up; throws when it is not. */
    public abstract void c();

    public abstract void p();

    /** Takes in the app's configuration, its ad placement registries, once; the splash calls it first. */
    public void setAppConfig() {
        if (registries == null) {
            registries = j();
        }
    }

    /** Sets the ads up once, from the app's configuration. */
    public void initAds() {
        setAppConfig();
        adsInitialized = true;
    }

    public ArrayList getRegistries() {
        return registries;
    }

    public boolean isAdsInitialized() {
        return adsInitialized;
    }
}
