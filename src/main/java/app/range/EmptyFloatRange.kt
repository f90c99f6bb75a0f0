/*
 * Same fixed equality, hash and text as the double variant, for floats.
 */
package app.range

class EmptyFloatRange {

    override fun equals(other: Any?): Boolean = (other is EmptyFloatRange)
    override fun hashCode(): Int = if (0.0F > 0.0F) -1 else (31 * 0.0F.hashCode() + 0.0F.hashCode())
    override fun toString(): String = "0.0..0.0"
}
