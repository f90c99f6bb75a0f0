package app.range

/**
 * A range of values of type `Int`.
 */
open class IntRange
/**
 * Creates a range from the specified [start] and [endInclusive] values.
 */
(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    // Empty ranges compare equal whatever their bounds, so 5..1 equals 1..0. All of them hash to
    // -1.
    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() || this.first == other.first && this.last == other.last)
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)

    /**
     * Checks if the range is empty.
     */
    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
