/*
 * Holds Entry pairs that tie a data class to a Glide Encoder, kept in list order. findEncoder
 * returns the encoder of the first entry whose dataClass is cls or a supertype of it, so earlier
 * entries win, and returns null when none match.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

public final class EncoderRegistry {
    public final ArrayList entries = new ArrayList();

    public static final class Entry<T> {
        public final Encoder<T> encoder;
        public final Class<T> dataClass;

        public Entry(Class<T> cls, Encoder<T> encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }
    }

    public final synchronized <Z> Encoder<Z> findEncoder(Class<Z> cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            Entry entry = (Entry) this.entries.get(i);
            if (entry.dataClass.isAssignableFrom(cls)) {
                return (Encoder<Z>) entry.encoder;
            }
        }
        return null;
    }
}
