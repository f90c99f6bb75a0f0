// Stand-in for Firebase Analytics' registrar (not served): the component it makes is the container's
// analytics connector, which this stand-in keeps as the container itself. Only what the code calls.
package com.google.firebase.analytics.connector.internal;

import fd.u_2;

public final class AnalyticsConnectorRegistrar {
    private AnalyticsConnectorRegistrar() {
    }

    public static Object _lambda$getComponents$0(u_2 container) {
        return container;
    }
}
