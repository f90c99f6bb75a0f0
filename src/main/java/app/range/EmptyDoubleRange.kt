/*
 * Every instance equals every other; hash and text form are fixed constants.
 */
package app.range

class EmptyDoubleRange {

    override fun equals(other: Any?): Boolean = (other is EmptyDoubleRange)
    override fun hashCode(): Int = if (0.0 > 0.0) -1 else (31 * 0.0.hashCode() + 0.0.hashCode())
    override fun toString(): String = "0.0..0.0"
}
