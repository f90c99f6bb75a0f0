/*
 * Lazily maps a source sequence through a unary function. Each iterator() call starts a new pass
 * over the source and applies the mapper to each element as it is pulled.
 */
package iterators

import app.functions.UnaryFunction
import transforms.ItemMapper
import transforms.SourceSequence

class MappingIterable<T, R>(
    source: SourceSequence,
    mapper: ItemMapper
) : ItemSequence<R> {
    @JvmField
    val source: ItemSequence<T> = source as ItemSequence<T>

    @JvmField
    val mapper: UnaryFunction<T, R> = mapper as UnaryFunction<T, R>

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        @JvmField
        val inner = this@MappingIterable.source.iterator()

        override fun hasNext(): Boolean = inner.hasNext()

        // The mapper runs once per next() call, and only then. When the source is exhausted,
        // inner.next() fails, so callers must check hasNext() first.
        override fun next(): R = this@MappingIterable.mapper.apply(inner.next())
    }
}
