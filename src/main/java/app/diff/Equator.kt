package app.diff

/**
 * Whether two elements stand for the same thing (the diff's notion of "kept").
 */
interface Equator<T> {
    fun equate(a: T, b: T): Boolean
}
