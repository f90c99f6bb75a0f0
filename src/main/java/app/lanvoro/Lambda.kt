/*
 * Serializable base holding an arity; toString delegates to ke.s_2.a.
 */
package app.lanvoro

import java.io.Serializable

abstract class Lambda<out R>(override val arity: Int) : Arity<R>, Serializable {

    override fun toString(): String = ke.s_2.a(this)
}
