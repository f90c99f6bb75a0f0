/*
 * The inherited first is 1 and last is 0, so every instance is empty: all instances are equal,
 * hash to -1 and print as 1..0.
 */
package app.range

class EmptyLongRange : LongRange() {

    override fun equals(other: Any?): Boolean = (other is EmptyLongRange) && ((first > last && other.first > other.last) || (first == other.first && last == other.last))
    override fun hashCode(): Int = if (first > last) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()
    override fun toString(): String = "$first..$last"
}
