package iterators

import kotlin.sequences.Sequence as ItemSequence

/**
 * Returns the same iterator on every call, so it can be walked only once.
 */
class IteratorIterable(@JvmField val iterator: Iterator<Any>) : ItemSequence<Any> {
    override fun iterator(): Iterator<Any> = iterator
}
