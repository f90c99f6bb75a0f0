package app.range

import kotlin.collections.IntIterator

class IntRangeIterator
/**
 * Creates an iterator for iterating between the specified [first] and [last] integers with the specified [step] increment.
 */
(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    // The iterator starts exhausted when step points away from last, for example 1 to 3 with step
    // -1.
    private var hasRemaining = if (step > 0) first <= last else first >= last
    private var next = if (hasRemaining) first else last

    override fun hasNext(): Boolean = hasRemaining

    override fun nextInt(): Int {
        val value = next
        // Iteration ends on last, so the step must land exactly on it. A further call throws.
        if (value == last) {
            if (!hasRemaining) throw kotlin.NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return value
    }
}
