/*
 * Function type that exposes an integer arity value for implementers to supply.
 */
package app.lanvoro

interface Arity<out R> : Function<R> {
    val arity: Int
}
