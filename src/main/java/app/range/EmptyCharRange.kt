/*
 * Gives a char range value equality, a hash and a first..last text form; any two instances whose
 * first exceeds last compare equal and hash to -1.
 */
package app.range

class EmptyCharRange : CharRange() {

    companion object {
        // One instance is created when the class is loaded
        init {
            EmptyCharRange()
        }
    }

    override fun equals(other: Any?): Boolean = (other is EmptyCharRange) && ((first > last && other.first > other.last) || (first == other.first && last == other.last))
    override fun hashCode(): Int = if (first > last) -1 else 31 * first.code + last.code
    override fun toString(): String = "$first..$last"
}
