package pair;

/** A filter: the filter class and what it runs with (the filter built from its settings). */
public class ClassArgPair<A> {
    public final Class<?> filterClass;
    public final A args;

    public ClassArgPair(Class<?> filterClass, A args) {
        this.filterClass = filterClass;
        this.args = args;
    }
}
