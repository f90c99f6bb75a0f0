/*
 * Groups decoder Entry records under string keys and keeps the keys in first-request order.
 * getEntries registers a key and returns its live list, which callers add to directly.
 * findOutputClasses scans the keys in that same order.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TransformRegistry {
    public final ArrayList keys = new ArrayList();
    public final HashMap entriesByKey = new HashMap();

    public static final class Entry<T, R> {
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> decoder;
        public final Class<T> dataClass;

        public Entry(Class<T> cls, Class<R> cls2, ResourceDecoder<T, R> decoder) {
            this.dataClass = cls;
            this.resourceClass = cls2;
            this.decoder = decoder;
        }
    }

    /**
     * An unknown key is appended to keys along with a new empty list, and later calls return that
     * same list.
     */
    public final synchronized List<Entry<?, ?>> getEntries(String str) {
        List<Entry<?, ?>> list;
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        list = (List) this.entriesByKey.get(str);
        if (list == null) {
            list = new ArrayList<>();
            this.entriesByKey.put(str, list);
        }
        return list;
    }

    public final synchronized ArrayList findOutputClasses(Class cls, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = this.keys.iterator();
        while (it.hasNext()) {
            List<Entry<?, ?>> list = (List) this.entriesByKey.get((String) it.next());
            if (list != null) {
                for (Entry<?, ?> entry : list) {
                    // Keeps entries that accept cls as input and yield a subtype of cls2, each
                    // resource class once in first-seen order. For example, InputStream-to-Bitmap
                    // and InputStream-to-Drawable entries queried with (InputStream, Object) give
                    // both classes.
                    if (entry.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.resourceClass) && !arrayList.contains(entry.resourceClass)) {
                        arrayList.add(entry.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }
}
