/*
 * Exposes one stored iterator as a Sequence, so it iterates once.
 */
package iterators

import kotlin.sequences.Sequence

class IteratorIterable(@JvmField val iterator: Iterator<Any>) : Sequence<Any> {
    override fun iterator(): Iterator<Any> = iterator
}
