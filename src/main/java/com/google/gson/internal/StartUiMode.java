package com.google.gson.internal;

/**
 * The night bits of the configuration's uiMode that the home screen started in; the editor compares
 * its own against them.
 */
public final class StartUiMode {
    public static int nightBits;

    private StartUiMode() {
    }
}
