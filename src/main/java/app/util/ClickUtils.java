package app.util;

import common.AddressResolver;

/** Debounces taps on a timestamp shared by the screens that guard their buttons. */
public final class ClickUtils {
    private ClickUtils() {
    }

    /** Whether at least interval ms passed since the last guarded tap; a refused tap moves the timestamp too. */
    public static boolean isClickAllowed(int interval) {
        long now = System.currentTimeMillis();
        boolean allowed = now - AddressResolver.lastClickTime >= interval;
        AddressResolver.lastClickTime = now;
        return allowed;
    }
}
