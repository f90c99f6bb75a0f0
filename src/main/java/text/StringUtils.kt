/*
 * Concatenates two strings around a separator, adding nothing else.
 */
package text

object StringUtils {
    /** "a" + "/" + "b". */
    @JvmStatic
    fun joinPath(first: String, separator: String, second: String): String = first + separator + second
}
