package app.range

import app.progression.ProgressionMath

// Empty by construction: the first value lies past the last one
open class CharRange : Iterable<Char> {

    /**
     * The first character value in the range.
     */
    val first: Char = '\u0001'

    /**
     * The last character value in the range.
     */
    val last: Char = ProgressionMath.lastElement(1, 0, 1).toChar()

    /**
     * The step of the range.
     */
    val step: Int = 1

    /**
     * The iterator yields nothing when first lies past last for a positive step.
     */
    override fun iterator(): Iterator<Char> = CharRangeIterator(first, last, step)
}
