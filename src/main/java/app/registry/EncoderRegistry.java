package app.registry;

import d4.l_2;

import java.util.ArrayList;

public final class EncoderRegistry {
    public final ArrayList entries = new ArrayList();

    public static final class Entry<T> {
        public final l_2<T> encoder;
        public final Class<T> dataClass;

        public Entry(Class<T> cls, l_2<T> encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }
    }

    /**
     * Returns the first entry whose data class is cls or a supertype of it, so earlier
     * registrations win. Returns null when none matches.
     */
    public final synchronized <Z> l_2<Z> findEncoder(Class<Z> cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            Entry entry = (Entry) this.entries.get(i);
            if (entry.dataClass.isAssignableFrom(cls)) {
                return (l_2<Z>) entry.encoder;
            }
        }
        return null;
    }
}
