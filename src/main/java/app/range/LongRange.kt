package app.range

// Empty by construction: the first value lies past the last one
open class LongRange : Iterable<Long> {

    /**
     * The first value in the range.
     */
    val first: Long = 1L

    /**
     * The last value in the range.
     */
    val last: Long = 0L

    /**
     * The step of the range.
     */
    val step: Long = 1

    /**
     * The iterator yields nothing because 1 lies past 0 with step 1.
     */
    override fun iterator(): Iterator<Long> = LongRangeIterator(first, last, step)
}
