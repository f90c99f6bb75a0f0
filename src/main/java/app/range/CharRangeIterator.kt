package app.range

import kotlin.collections.CharIterator

class CharRangeIterator
/**
 * Creates an iterator for iterating between the specified [first] and [last] characters with the specified [step] increment.
 */
(first: Char, private val last: Char, private val step: Int) : CharIterator() {

    // The iterator starts exhausted when step points away from last, for example 'a' to 'c' with
    // step -1.
    private var hasRemaining = if (step > 0) first <= last else first >= last
    private var next = if (hasRemaining) first.code else last.code

    override fun hasNext(): Boolean = hasRemaining

    override fun nextChar(): Char {
        val value = next
        // Iteration ends on last, so the step must land exactly on it. A further call throws.
        if (value == last.code) {
            if (!hasRemaining) throw kotlin.NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
