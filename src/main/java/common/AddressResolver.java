package common;

/**
 * When a guarded button was last tapped, shared by the screens that debounce taps.
 */
public final class AddressResolver {
    private AddressResolver() {
    }

    public static long lastClickTime;
}
