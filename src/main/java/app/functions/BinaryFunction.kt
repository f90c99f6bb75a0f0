/*
 * Function type that combines two inputs into a nullable result.
 */
package app.functions

interface BinaryFunction<in P1, in P2, out R> : Function<R> {

    fun combine(p1: P1, p2: P2): R?
}
