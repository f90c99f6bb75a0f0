package concat;

/**
 * String building helpers.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** Appends each part to the builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
