/*
 * Wraps a Java Class as a ke.c_2. Equality and hash follow the wrapped class, and toString reports
 * the class without reflection.
 */
package app.lanvoro

internal class ClassReference(private val jClass: Class<*>) : ke.c_2 {

    override fun a(): Class<*> = jClass

    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
