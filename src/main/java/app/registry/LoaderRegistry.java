/*
 * Holds shared state only: a static emptyFactory built from Object.class types, an empty list and
 * a fresh i_2, a loaderFactories table keyed by l_2, and an atomically updated pendingKey.
 */
package app.registry;

import app.solsarex.i_2;

import f4.k_2;
import f4.v_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import y4.l_2;

public final class LoaderRegistry {
    public static final v_2<?, ?, ?> emptyFactory = new v_2<>(Object.class, Object.class, Object.class, Collections.singletonList(new k_2(Object.class, Object.class, Object.class, Collections.emptyList(), new i_2(), null)), null);
    public final r.b_2<l_2, v_2<?, ?, ?>> loaderFactories = new r.b_2<>();
    public final AtomicReference<l_2> pendingKey = new AtomicReference<>();
}
