package com.google.gson.internal;

/**
 * The night bits of the configuration's uiMode that the home screen started in; the editor compares
 * its own against them.
 */
public final class g_2 {
    public static int r;

    private g_2() {
    }
}
