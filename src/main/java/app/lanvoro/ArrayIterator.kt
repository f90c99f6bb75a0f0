/*
 * Walks an array from index 0, one element per next call, and throws NoSuchElementException once
 * the array is exhausted.
 */
package app.lanvoro

import java.util.NoSuchElementException

class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size

    override fun next() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        // The postfix increment has already advanced the index when the access fails. Stepping it
        // back keeps hasNext false.
        index--
        throw NoSuchElementException(e.message)
    }
}
